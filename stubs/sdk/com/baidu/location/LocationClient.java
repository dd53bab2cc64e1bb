// Stand-in for Baidu location (com.baidu.location.LocationClient), not served. A device: it asks
// the platform's LocationManager for its last known fix (network, and GPS when the option opens
// it; the newest wins) and hands it to the registered listeners on the main thread after start.
// No fix gives locType 62, a refused location permission 167. Obfuscated names as the app calls
// them: b(listener) register, h() start, i() stop, c(listener) unregister.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void b(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void c(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void h() {
        if (started) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.a(location);
                }
            }
        });
    }

    public void i() {
        started = false;
    }

    private BDLocation locate() {
        boolean fine = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return new BDLocation(BDLocation.TYPE_NO_PERMISSION, null);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return new BDLocation(BDLocation.TYPE_NO_FIX, null);
        }
        List<String> providers = new ArrayList<String>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        if (option.openGps && fine) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        Location best = null;
        for (String provider : providers) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            } catch (SecurityException e) {
                // this provider is not permitted: skip it
            } catch (IllegalArgumentException e) {
                // no such provider on this device: skip it
            }
        }
        return best == null ? new BDLocation(BDLocation.TYPE_NO_FIX, null) : BDLocation.of(best);
    }
}
