// Stand-in for the Baidu walk-navigation SDK's WalkRoutePlanError (com.baidu.mapapi.walknavi.model).
package com.baidu.mapapi.walknavi.model;

public enum WalkRoutePlanError { SERVER_UNUSUAL }
