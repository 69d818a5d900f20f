// Stand-in for the QQ SDK's Tencent (com.tencent.tauth). There is no QQ client or server: a share is
// recorded and answered through the app's listener, on the main looper, as an error (not supported here).
// No QQ activity is started, so onActivityResultData has no result to hand on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    public static final int ERROR_UNSUPPORTED = -6;

    private final String appId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Bundle lastShare;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public Bundle getLastShare() {
        return lastShare;
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        lastShare = params;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(ERROR_UNSUPPORTED, "QQ share unavailable", "no QQ client in this build"));
                }
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
