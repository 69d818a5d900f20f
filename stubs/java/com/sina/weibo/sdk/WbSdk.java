// Stand-in for the Weibo SDK's WbSdk (com.sina.weibo.sdk): the Weibo sign-in/share service is not rebuilt;
// install only records the app's AuthInfo.
package com.sina.weibo.sdk;

import android.content.Context;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
