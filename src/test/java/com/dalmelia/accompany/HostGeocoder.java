package com.dalmelia.accompany;

import android.location.Address;
import android.location.Geocoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The host's Geocoder in the tests (robolectric.properties): it answers with the places a test gives it,
 * where Robolectric's own keeps its answers per instance and has no getFromLocationName(name, max).
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    private static final List<Address> places = new ArrayList<>();

    /** Gives the Geocoder a named place at a point, with its address line, district, city and province. */
    public static Address place(String name, String line, String district, String city, String province, double latitude, double longitude) {
        Address place = new Address(Locale.CHINA);
        place.setFeatureName(name);
        place.setAddressLine(0, line);
        place.setSubLocality(district);
        place.setLocality(city);
        place.setAdminArea(province);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        places.add(place);
        return place;
    }

    @Resetter
    public static void reset() {
        places.clear();
    }

    /** The places within about 100 m of the point. */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address place : places) {
            if (found.size() < maxResults && Math.abs(place.getLatitude() - latitude) < 0.001
                    && Math.abs(place.getLongitude() - longitude) < 0.001) found.add(place);
        }
        return found;
    }

    /** The places whose name holds the searched name. */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address place : places) {
            if (found.size() < maxResults && place.getFeatureName().contains(locationName)) found.add(place);
        }
        return found;
    }
}
