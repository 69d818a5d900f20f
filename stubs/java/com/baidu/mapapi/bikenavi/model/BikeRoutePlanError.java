// Stand-in for the Baidu bike-navigation SDK's BikeRoutePlanError (com.baidu.mapapi.bikenavi.model).
package com.baidu.mapapi.bikenavi.model;

public enum BikeRoutePlanError { SERVER_UNUSUAL }
