// Stand-in for blankj utilcode (com.blankj.utilcode.util): starts activities from the top activity (or the
// application in a new task) and finishes the others.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class ActivityUtils {
    private ActivityUtils() {}

    private static Context starter(Intent intent) {
        if (!Utils.ACTIVITIES.isEmpty()) return Utils.ACTIVITIES.getLast();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Utils.getApp();
    }

    public static void startActivity(Class<? extends Activity> clz) {
        Intent intent = new Intent();
        Context context = starter(intent);
        context.startActivity(intent.setClass(context, clz));
    }

    public static void startActivity(Intent intent) {
        starter(intent).startActivity(intent);
    }

    public static void finishOtherActivities(Class<? extends Activity> clz) {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            if (!activity.getClass().equals(clz)) activity.finish();
        }
    }
}
