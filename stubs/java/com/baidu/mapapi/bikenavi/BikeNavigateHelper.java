// Stand-in for the Baidu bike-navigation SDK's BikeNavigateHelper (com.baidu.mapapi.bikenavi). The navigation
// engine and its routing server are not rebuilt: the engine reports a successful start, and every route
// plan reports failure (SERVER_UNUSUAL), so no guidance screen opens; the guidance view is a blank View.
// Answers come on the main looper.
package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;

public class BikeNavigateHelper {
    private static final BikeNavigateHelper INSTANCE = new BikeNavigateHelper();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static BikeNavigateHelper getInstance() {
        return INSTANCE;
    }

    public void initNaviEngine(Activity activity, final IBEngineInitListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.engineInitSuccess();
            }
        });
    }

    public void routePlanWithParams(BikeNaviLaunchParam param, final IBRoutePlanListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRoutePlanStart();
                listener.onRoutePlanFail(BikeRoutePlanError.SERVER_UNUSUAL);
            }
        });
    }

    /** The guidance view: blank, as nothing is navigated. */
    public View onCreate(Activity activity) {
        return new View(activity);
    }

    public void startBikeNavi(Activity activity) {
    }

    public void quit() {
    }
}
