// Stand-in internal, not in the Baidu SDKs: the location and search stand-ins hand their address questions
// to Android's Geocoder, as LocationClient hands positioning to LocationManager. Where the Geocoder has no
// answer (none found, or its I/O fails), the answer is empty.
package com.baidu.mapapi.search.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class PlatformGeocoder {
    private PlatformGeocoder() {
    }

    /** The address of the point, or null. */
    public static Address at(Context context, double latitude, double longitude) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    /** Up to max places found for the name. */
    public static List<Address> named(Context context, String name, int max) {
        try {
            List<Address> found = new Geocoder(context).getFromLocationName(name, max);
            return found == null ? Collections.<Address>emptyList() : found;
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    /** The address as one line ("" when it has none). */
    public static String line(Address address) {
        return address.getMaxAddressLineIndex() < 0 ? "" : address.getAddressLine(0);
    }

    /** A part the Geocoder left out reads as empty, as the SDK's own answers do. */
    public static String part(String value) {
        return value == null ? "" : value;
    }
}
