// Stand-in for the Baidu walk-navigation SDK's IWEngineInitListener (com.baidu.mapapi.walknavi.adapter).
package com.baidu.mapapi.walknavi.adapter;

public interface IWEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
