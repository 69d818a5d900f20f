// Stand-in for the Weibo SDK's WbShareHandler (com.sina.weibo.sdk.share). There is no Weibo client or
// server: a share is answered as failed, the way the SDK answers, by starting the calling
// activity again (CLEAR_TOP|SINGLE_TOP, so it gets onNewIntent) with the result in the intent, which
// doResultIntent hands to the app's callback.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String EXTRA_RESULT = "_weibo_resp_errcode";
    public static final int RESULT_SUCCESS = 0, RESULT_CANCEL = 1, RESULT_FAIL = 2;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void setProgressColor(int color) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_RESULT, RESULT_FAIL));
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_RESULT)) return;
        switch (intent.getIntExtra(EXTRA_RESULT, RESULT_FAIL)) {
            case RESULT_SUCCESS:
                callback.onWbShareSuccess();
                break;
            case RESULT_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
        }
    }
}
