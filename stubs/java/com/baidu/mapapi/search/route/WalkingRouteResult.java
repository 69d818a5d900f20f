// Stand-in for the Baidu search SDK's WalkingRouteResult (com.baidu.mapapi.search.route).
package com.baidu.mapapi.search.route;

public class WalkingRouteResult extends RouteResult<WalkingRouteLine> {
}
