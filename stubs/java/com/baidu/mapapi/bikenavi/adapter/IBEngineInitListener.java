// Stand-in for the Baidu bike-navigation SDK's IBEngineInitListener (com.baidu.mapapi.bikenavi.adapter).
package com.baidu.mapapi.bikenavi.adapter;

public interface IBEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
