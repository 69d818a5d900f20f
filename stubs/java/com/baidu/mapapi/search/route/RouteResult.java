// Stand-in for the Baidu search SDK's route results (com.baidu.mapapi.search.route): a search's outcome with its
// route lines. The four route kinds differ only in their line's type.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.ArrayList;
import java.util.List;

public class RouteResult<L extends RouteLine> extends SearchResult {
    private final List<L> routeLines = new ArrayList<>();

    public List<L> getRouteLines() {
        return routeLines;
    }
}
