// Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode). The Baidu search server is
// not rebuilt: a reverse geocode answers with the address Android's Geocoder gives for the point, or
// RESULT_NOT_FOUND (empty address) where it has none; with the point asked about, on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PlatformGeocoder;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        android.location.Address place = PlatformGeocoder.at(SDKInitializer.getContext(),
                option.location.latitude, option.location.longitude);
        if (place != null) {
            result.address = PlatformGeocoder.line(place);
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
