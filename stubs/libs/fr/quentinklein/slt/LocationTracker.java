// Stand-in for the simple-location-tracker library (not served): only the members the app calls.
package fr.quentinklein.slt;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * startListening asks Android's LocationManager for updates from the enabled providers the
 * settings allow; every fix goes to onLocationFound, and onTimeout is called when no fix came
 * within the timeout.
 */
public abstract class LocationTracker {

    private final LocationManager locationManager;
    private final TrackerSettings settings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean found = false;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            found = true;
            onLocationFound(location);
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

    public LocationTracker(Context context, TrackerSettings settings) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.settings = settings;
    }

    public abstract void onLocationFound(Location location);

    public abstract void onTimeout();

    /**
     * 没有定位权限时抛出 SecurityException
     */
    public final void startListening() throws SecurityException {
        // Nothing here guards against a second call while updates are already requested, so each
        // call registers the providers again; the library instead ignores startListening while it
        // is already listening.
        found = false;
        request(LocationManager.GPS_PROVIDER, settings.useGPS);
        request(LocationManager.NETWORK_PROVIDER, settings.useNetwork);
        request(LocationManager.PASSIVE_PROVIDER, settings.usePassive);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!found) {
                    onTimeout();
                }
            }
        }, settings.timeout);
    }

    public final void stopListening() {
        locationManager.removeUpdates(listener);
        handler.removeCallbacksAndMessages(null);
    }

    private void request(String provider, boolean use) {
        if (use && locationManager.isProviderEnabled(provider)) {
            locationManager.requestLocationUpdates(provider, settings.timeBetweenUpdates,
                    settings.metersBetweenUpdates, listener, Looper.getMainLooper());
        }
    }
}
