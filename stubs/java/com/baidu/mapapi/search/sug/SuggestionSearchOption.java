// Stand-in for the Baidu search SDK's SuggestionSearchOption (com.baidu.mapapi.search.sug).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearchOption {
    String keyword;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /**
     * City and location are dropped in this stub, unlike the Baidu SDK, which sends them with the
     * request to narrow the suggestions.
     */
    public SuggestionSearchOption city(String city) {
        return this;
    }

    public SuggestionSearchOption location(LatLng location) {
        return this;
    }
}
