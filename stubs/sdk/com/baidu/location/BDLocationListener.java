// Stand-in for Baidu location (com.baidu.location.BDLocationListener), not served. The app calls
// the obfuscated name: a(BDLocation) is the listener's onReceiveLocation.
package com.baidu.location;

public interface BDLocationListener {

    void a(BDLocation location);
}
