// Stand-in for the Baidu walk-navigation SDK's WalkNavigateHelper (com.baidu.mapapi.walknavi). The navigation
// engine and its routing server are not rebuilt: the engine reports a successful start, and every route
// plan reports failure (SERVER_UNUSUAL), so no guidance screen opens; the guidance view is a blank View.
// Answers come on the main looper.
package com.baidu.mapapi.walknavi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;

public class WalkNavigateHelper {
    private static final WalkNavigateHelper INSTANCE = new WalkNavigateHelper();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static WalkNavigateHelper getInstance() {
        return INSTANCE;
    }

    public void initNaviEngine(Activity activity, final IWEngineInitListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.engineInitSuccess();
            }
        });
    }

    public void routePlanWithParams(WalkNaviLaunchParam param, final IWRoutePlanListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRoutePlanStart();
                listener.onRoutePlanFail(WalkRoutePlanError.SERVER_UNUSUAL);
            }
        });
    }

    /** The guidance view: blank, as nothing is navigated. */
    public View onCreate(Activity activity) {
        return new View(activity);
    }

    public void startWalkNavi(Activity activity) {
    }

    public void quit() {
    }
}
