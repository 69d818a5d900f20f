// Stand-in for blankj utilcode (com.blankj.utilcode.util): leaves the app (finishes every activity, ends the process).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;

public final class AppUtils {
    private AppUtils() {}

    public static void exitApp() {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) activity.finish();
        Process.killProcess(Process.myPid());
    }
}
