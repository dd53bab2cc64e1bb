/*
 * Runs a one-shot location request through the Baidu LocationClient and reports the outcome to a
 * LocationCallback. start() checks permissions and, on API 23 and above, that the GPS provider is
 * on. It then creates a client on HakimApp's instance, applies the options, registers this object
 * with b(this) and calls h(). The first result delivered to a() ends the request: the client is
 * stopped with i() and unregistered with c(this), the field is set to null, and the callback gets
 * a LocationInfo for codes 61, 161 and 66, or null for any other code. Because the field is
 * cleared there, each start() builds a new client.
 */
package cn.com.garravo.djd_v2.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.view.ToastHelper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationRequester implements BDLocationListener {

    private Context context;
    private LocationCallback callback;

    public interface LocationCallback {
        void onLocationResult(LocationInfo info);
    }

    /**
     * Non-null only between start() and the first delivered result.
     */
    public LocationClient locationClient = null;

    public LocationRequester(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {

        // 检测权限, 和GPS开关
        if (!hasPermissions()) {
            ToastHelper.showText("");
            return;
        }

        // The client is built on the application instance, not on the stored context.
        locationClient = new LocationClient(HakimApp.getInstance());

        // configureClient reads locationClient, so it must run after the assignment above and
        // before the listener is registered and h() is called.
        configureClient();

        locationClient.b(this);

        locationClient.h();

    }

    private void configureClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
        option.a("");

        // The int overloads a(3) and b(20000) are different calls from the boolean a(true) and
        // b(true), told apart by argument type.
        option.a(3);

        option.a(true);

        option.b(true);

        option.c(true);

        option.e(true);

        option.g(true);

        option.j(false);

        option.i(false);

        option.k(false);

        option.b(20000);

        locationClient.setLocOption(option);
    }

    // 检查定位、电话权限和GPS开关
    private boolean hasPermissions() {
        // Below API 23 nothing is checked here, including the GPS switch, so the method returns
        // true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider counts: with network location on and GPS off, the check still
            // fails.
            boolean gpsEnable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnable) {
                return false;
            }
        }
        return true;
    }

    /**
     * 接收异步返回的定位结果，参数是BDLocation类型参数。
     */
    @Override
    public void a(BDLocation bdLocation) {
        // info stays null for any code other than 61, 161 and 66; codes with no branch here also
        // show no toast.
        LocationInfo info = null;
        if (bdLocation.s() == 61) {// GPS定位结果
            // 定位成功
            info = new LocationInfo(bdLocation);
        } else if (bdLocation.s() == 161) {// 网络定位结果
            // 网络定位成功
            info = new LocationInfo(bdLocation);
        } else if (bdLocation.s() == 66) {// 离线定位结果
            // 离线定位成功，离线定位结果也是有效的
            info = new LocationInfo(bdLocation);
        } else if (bdLocation.s() == 62) {
            // 定位失败
            ToastHelper.showText("定位失败，请检查手机是否处于飞行模式，或尝试重启手机");
        } else if (bdLocation.s() == 63) {
            // 定位失败
            ToastHelper.showText("");
        } else if (bdLocation.s() == 167) {
            // 定位失败
            ToastHelper.showText("");
        }

        // Both branches stop and unregister the client before calling the callback, so a callback
        // that calls start() again gets a new client while this one is no longer active.
        if (info != null) {
            locationClient.i();
            locationClient.c(this);
            locationClient = null;

            if (null != callback) {
                callback.onLocationResult(info);
            }
        } else {
            locationClient.i();
            locationClient.c(this);
            locationClient = null;
            if (null != callback) {
                // null tells the callback that the request failed.
                callback.onLocationResult(null);
            }
        }
    }
}
