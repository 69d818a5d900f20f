// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): there is no map engine or key check
// to start (the renderer and its servers are not rebuilt), so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
