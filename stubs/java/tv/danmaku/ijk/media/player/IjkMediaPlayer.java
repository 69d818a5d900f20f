// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player): the native player is not rebuilt;
// the app only constructs it.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public IjkMediaPlayer() {
    }
}
