// Stand-in for GSYVideoPlayer's NormalGSYVideoPlayer (com.shuyu.gsyvideoplayer.video). The video renderer
// is not rebuilt: the view shows the thumbnail the app sets, with start, back and
// fullscreen buttons; starting playback only reports the error state, and there is no fullscreen window.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * The constructor stacks a full-size thumbnail container under three gravity-placed image buttons.
 * setThumbImageView replaces whatever the container held, and the state only moves between normal
 * on setUp and error on startPlayLogic.
 */
public class NormalGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_ERROR = 7;

    private final FrameLayout thumbContainer;
    private final ImageView startButton, backButton, fullscreenButton;
    private View thumbImageView;
    private int currentState = CURRENT_STATE_NORMAL;

    public NormalGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startButton = button(context, android.R.drawable.ic_media_play, Gravity.CENTER);
        backButton = button(context, android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        fullscreenButton = button(context, android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END);
    }

    private ImageView button(Context context, int icon, int gravity) {
        ImageView view = new ImageView(context);
        view.setImageResource(icon);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        currentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbImageView = view;
        if (view != null) thumbContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageView getStartButton() {
        return startButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * Ignored here; the library uses this switch to turn its touch gestures on or off.
     */
    public void setIsTouchWiget(boolean touch) {
    }

    public int getCurrentState() {
        return currentState;
    }

    /** No player: playback goes straight to the error state. */
    public void startPlayLogic() {
        currentState = CURRENT_STATE_ERROR;
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    /** No fullscreen window is opened; returns null. */
    public NormalGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return null;
    }

    public NormalGSYVideoPlayer getFullWindowPlayer() {
        return null;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }
}
