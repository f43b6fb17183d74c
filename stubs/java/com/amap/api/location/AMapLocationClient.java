// Stand-in for the map SDK's location client, over android.location.LocationManager and Geocoder.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** The newest last known fix of the GPS and network providers, null without one or without permission. */
    public AMapLocation getLastKnownLocation() {
        if (!hasPermission()) {
            return null;
        }
        // Picks among the platform providers' last fixes, unlike AMap, whose client answers with
        // the last result its own locating cached.
        Location newest = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                newest = l;
            }
        }
        return newest == null ? null : new AMapLocation(newest);
    }

    /** Asks the providers the mode names for fixes on the main looper; reports an error code when it cannot. */
    public void startLocation() {
        if (!hasPermission()) {
            report(new AMapLocation(AMapLocation.ERROR_CODE_NO_PERMISSION, "no location permission"));
            return;
        }
        List<String> providers = new ArrayList<>();
        if (option.locationMode == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.retainAll(locationManager.getProviders(true));
        if (providers.isEmpty()) {
            report(new AMapLocation(AMapLocation.ERROR_CODE_NO_PROVIDER, "no location provider enabled"));
            return;
        }
        final AMapLocation recent = option.onceLocation && !option.onceLocationLatest ? getLastKnownLocation() : null;
        if (recent != null && System.currentTimeMillis() - recent.getTime() < option.lastLocationLifeCycle) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(recent);
                }
            });
            return;
        }
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, option.interval, 0f, systemListener, Looper.getMainLooper());
        }
    }

    public void onDestroy() {
        locationManager.removeUpdates(systemListener);
        listener = null;
    }

    private void deliver(Location location) {
        if (!option.mockEnable && location.isFromMockProvider()) {
            return;
        }
        if (option.onceLocation) {
            locationManager.removeUpdates(systemListener);
        }
        AMapLocation result = new AMapLocation(location);
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result.setAddress(addresses.get(0));
                }
            } catch (Exception e) {
                // The geocoder did not answer: the fix goes on without an address.
            }
        }
        report(result);
    }

    private void report(AMapLocation result) {
        AMapLocationListener l = listener;
        if (l != null) {
            l.onLocationChanged(result);
        }
    }

    private boolean hasPermission() {
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
