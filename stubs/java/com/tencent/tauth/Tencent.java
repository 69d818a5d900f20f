// Stand-in for the QQ SDK's Tencent (com.tencent.tauth). There is no QQ client or server: a share is
// answered through the app's listener, on the main looper, as an error (not supported here).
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

    private final Handler main = new Handler(Looper.getMainLooper());

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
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
