// Stand-in for JMessage (JPush IM, cn.jpush.im): the content of a location message, a place and its
// address. The map level it was picked at (scale) is taken as the SDK takes it; nothing here draws a map.
package cn.jpush.im.android.api.content;

public class LocationContent extends MessageContent {
    private final double latitude;
    private final double longitude;
    private final String address;

    public LocationContent(double latitude, double longitude, int scale, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getAddress() { return address; }
}
