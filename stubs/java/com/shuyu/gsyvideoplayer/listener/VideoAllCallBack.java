// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer.listener): the app only clears it.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
