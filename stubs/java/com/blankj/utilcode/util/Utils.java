// Stand-in for blankj utilcode (com.blankj.utilcode.util): keeps the application context that the
// other utilities use.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

public final class Utils {
    private static Application app;
    /** Activities alive now, the most recent last (for ActivityUtils and AppUtils). */
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private Utils() {}

    public static void init(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (app == application) return;
        app = application;
        ACTIVITIES.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { ACTIVITIES.remove(a); ACTIVITIES.addLast(a); }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) { ACTIVITIES.remove(a); ACTIVITIES.addLast(a); }
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) { ACTIVITIES.remove(a); }
        });
    }

    public static Application getApp() {
        if (app == null) throw new IllegalStateException("Utils.init(context) has not been called");
        return app;
    }
}
