// Stand-in for the Baidu map SDK's MyLocationData (com.baidu.mapapi.map): the own position shown on the map.
package com.baidu.mapapi.map;

/**
 * Keeps only latitude and longitude: the Builder's accuracy and direction drop their arguments,
 * which the SDK stores on the built data.
 */
public final class MyLocationData {
    public final double latitude;
    public final double longitude;

    MyLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static final class Builder {
        private double latitude, longitude;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude);
        }
    }
}
