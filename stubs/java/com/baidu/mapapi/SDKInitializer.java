// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): there is no map engine or key check
// to start (the renderer and its servers are not rebuilt); initialize keeps the application context, which
// the search stand-ins hand to Android's Geocoder.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** Stand-in internal: the context that initialize was given. */
    public static Context getContext() {
        return context;
    }
}
