// Stand-in for Baidu location (com.baidu.location.LocationClientOption), not served. The app sets
// it through obfuscated names. The stand-in client only reads b(boolean) (open GPS, by its place
// in the usual set-up order): with it the GPS provider is asked too. The other settings
// (coordinate type, scan span, time-out, address/POI/description wishes, cache and simulation
// switches) have nothing to act on here and are accepted as given.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;

    public void setLocationMode(LocationMode mode) {
    }

    public void a(String coorType) {
    }

    public void a(int value) {
    }

    public void b(int value) {
    }

    public void a(boolean value) {
    }

    public void b(boolean value) {
        openGps = value;
    }

    public void c(boolean value) {
    }

    public void e(boolean value) {
    }

    public void g(boolean value) {
    }

    public void i(boolean value) {
    }

    public void j(boolean value) {
    }

    public void k(boolean value) {
    }
}
