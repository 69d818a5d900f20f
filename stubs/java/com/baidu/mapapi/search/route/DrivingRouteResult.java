// Stand-in for the Baidu search SDK's DrivingRouteResult (com.baidu.mapapi.search.route).
package com.baidu.mapapi.search.route;

public class DrivingRouteResult extends RouteResult<DrivingRouteLine> {
}
