// Stand-in for the Baidu search SDK's RoutePlanSearch (com.baidu.mapapi.search.route). The Baidu routing
// server is not rebuilt: every search answers RESULT_NOT_FOUND with no route lines, on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        return answer(option != null && option.from != null && option.to != null, 0);
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        return answer(option != null && option.from != null && option.to != null, 1);
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        return answer(option != null && option.from != null && option.to != null, 2);
    }

    private boolean answer(boolean valid, final int kind) {
        if (!valid) return false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (kind == 0) listener.onGetDrivingRouteResult(new DrivingRouteResult());
                else if (kind == 1) listener.onGetWalkingRouteResult(new WalkingRouteResult());
                else listener.onGetMassTransitRouteResult(new MassTransitRouteResult());
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
