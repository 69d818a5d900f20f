// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): nothing plays, so there is
// nothing to release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    public static void releaseAllVideos() {
    }
}
