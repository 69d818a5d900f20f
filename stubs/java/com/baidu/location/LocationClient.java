// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). No Baidu positioning service:
// it reads Android's LocationManager (the last known fix of the gps and network providers, then their
// updates), so a run or a test sets the place with the platform (e.g. Robolectric's ShadowLocationManager).
// The address, city and province of a fix come from Android's Geocoder (empty where it has no answer).
// Fixes reach the registered listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.search.core.PlatformGeocoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.scanSpan < 1000) unsubscribe();
            dispatch(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    /** A new option takes effect on a started client: a scan span of 1000 ms or more keeps the fixes coming. */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
        if (started && option.scanSpan >= 1000) subscribe();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        locate();
    }

    public void stop() {
        started = false;
        unsubscribe();
        main.removeCallbacksAndMessages(null);
    }

    /** Asks for a fix now: 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        locate();
        return 0;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Delivers the newest last-known fix, if any, and listens for the next ones. */
    private void locate() {
        LocationManager lm = manager();
        if (lm == null) return;
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
        if (best != null) dispatch(best);
        if (best == null || option.scanSpan >= 1000) subscribe();
    }

    private void subscribe() {
        LocationManager lm = manager();
        if (lm == null) return;
        for (String provider : PROVIDERS) {
            try {
                lm.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0f, platformListener,
                        Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
    }

    private void unsubscribe() {
        LocationManager lm = manager();
        if (lm != null) lm.removeUpdates(platformListener);
    }

    private void dispatch(Location location) {
        final BDLocation fix = toBDLocation(location);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix);
            }
        });
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation fix = new BDLocation();
        fix.latitude = location.getLatitude();
        fix.longitude = location.getLongitude();
        fix.altitude = location.getAltitude();
        fix.radius = location.getAccuracy();
        fix.speed = location.getSpeed();
        fix.direction = location.getBearing();
        fix.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        fix.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
        fix.poiList = new ArrayList<>();
        android.location.Address place = PlatformGeocoder.at(context, fix.latitude, fix.longitude);
        fix.address = place == null ? new Address("", "", "") : new Address(PlatformGeocoder.line(place),
                PlatformGeocoder.part(place.getAdminArea()), PlatformGeocoder.part(place.getLocality()));
        fix.locationDescribe = "";
        return fix;
    }
}
