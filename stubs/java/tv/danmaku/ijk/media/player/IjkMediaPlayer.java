// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player): the native player is not rebuilt;
// the app only constructs and releases it.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public IjkMediaPlayer() {
    }

    /** Frees the native player; this stand-in holds none. */
    public void release() {
    }
}
