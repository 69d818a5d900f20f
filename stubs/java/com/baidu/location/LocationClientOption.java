// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): the request settings.
// LocationClient reads scanSpan (under 1000 ms: one fix per start/requestLocation); the other settings
// concern the Baidu positioning service, which is not rebuilt, and are accepted as given.
package com.baidu.location;

public class LocationClientOption {
    public String coorType = "gcj02";
    public String addrType = "noaddr";
    public int scanSpan = 0;
    public boolean openGps;
    public boolean isNeedAltitude;

    public void setLocationMode(LocationMode mode) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public enum LocationMode { Hight_Accuracy }
}
