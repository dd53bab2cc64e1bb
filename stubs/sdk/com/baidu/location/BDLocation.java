// Stand-in for Baidu location (com.baidu.location.BDLocation), not served. It holds the
// platform's fix (android.location.Location) as LocationClient found it, or only a result code.
// Obfuscated names as the app calls them: s() locType, i() time, j() latitude, k() longitude,
// n() radius, m() speed, u() satellites, l() altitude, y() has altitude, w() direction,
// o() coordinate type, E() country, B() province, C() city, G() town, A() address,
// T() operators, J() location description, a() POI list. The platform fix carries no address,
// so the address parts are null.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {

    static final int TYPE_GPS = 61;
    static final int TYPE_NO_FIX = 62;
    static final int TYPE_NETWORK = 161;
    static final int TYPE_NO_PERMISSION = 167;

    private final int locType;
    private final Location fix;

    BDLocation(int locType, Location fix) {
        this.locType = locType;
        this.fix = fix;
    }

    static BDLocation of(Location fix) {
        int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TYPE_GPS : TYPE_NETWORK;
        return new BDLocation(type, fix);
    }

    public int s() {
        return locType;
    }

    public String i() {
        long time = fix == null ? System.currentTimeMillis() : fix.getTime();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public double j() {
        return fix == null ? 0 : fix.getLatitude();
    }

    public double k() {
        return fix == null ? 0 : fix.getLongitude();
    }

    public float n() {
        return fix == null ? 0 : fix.getAccuracy();
    }

    public float m() {
        return fix == null ? 0 : fix.getSpeed();
    }

    public int u() {
        if (fix == null || fix.getExtras() == null) {
            return 0;
        }
        return fix.getExtras().getInt("satellites");
    }

    public double l() {
        return fix == null ? 0 : fix.getAltitude();
    }

    public boolean y() {
        return fix != null && fix.hasAltitude();
    }

    public float w() {
        return fix == null ? 0 : fix.getBearing();
    }

    /** The platform reports WGS-84 coordinates. */
    public String o() {
        return "wgs84";
    }

    public String E() {
        return null;
    }

    public String B() {
        return null;
    }

    public String C() {
        return null;
    }

    public String G() {
        return null;
    }

    public String A() {
        return null;
    }

    public int T() {
        return 0;
    }

    public String J() {
        return null;
    }

    public List<Poi> a() {
        return null;
    }
}
