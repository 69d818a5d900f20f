// Stand-in for the Baidu search SDK's SuggestionSearch (com.baidu.mapapi.search.sug). The Baidu search
// server is not rebuilt: a request answers with the places Android's Geocoder finds for the keyword, or
// RESULT_NOT_FOUND with no suggestions where it finds none, on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.location.Address;
import android.os.Looper;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlatformGeocoder;
import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null) return false;
        final SuggestionResult result = new SuggestionResult();
        for (Address place : PlatformGeocoder.named(SDKInitializer.getContext(), option.keyword, 10)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.address = PlatformGeocoder.line(place);
            info.key = place.getFeatureName() != null ? place.getFeatureName() : info.address;
            info.city = PlatformGeocoder.part(place.getLocality());
            info.district = PlatformGeocoder.part(place.getSubLocality());
            info.pt = new LatLng(place.getLatitude(), place.getLongitude());
            result.getAllSuggestions().add(info);
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
