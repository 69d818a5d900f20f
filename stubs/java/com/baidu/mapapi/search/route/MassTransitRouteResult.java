// Stand-in for the Baidu search SDK's MassTransitRouteResult (com.baidu.mapapi.search.route).
package com.baidu.mapapi.search.route;

public class MassTransitRouteResult extends RouteResult<MassTransitRouteLine> {
}
