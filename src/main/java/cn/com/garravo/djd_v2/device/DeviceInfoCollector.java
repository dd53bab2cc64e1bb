/*
 * Builds a SyncDeviceInfoParameter describing the device, using the Context given at construction.
 * It records the build brand, model and OS release, a list with a single MAC address, and a list
 * with one SIM entry holding IMEI, subscriber ID, SIM serial and operator name. Each call to
 * collect() reads everything again and returns a new object, or null when the Context is null. The
 * MAC and SIM lists are stored both as lists and as JSON strings built by JsonUtils from those
 * same lists.
 */
package cn.com.garravo.djd_v2.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.com.garravo.library_data.djd.account.param.SIMCardInfoParam;
import cn.com.garravo.library_data.djd.account.param.SyncDeviceInfoParameter;
import cn.com.garravo.util.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DeviceInfoCollector {

    private Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    public SyncDeviceInfoParameter collect() {
        // A null Context returns before any system service is touched, so callers must handle a
        // null result.
        if (null == context) {
            return null;
        }

        // 收集手机型号、系统版本 /////////////////////////////////////////////////////////
        String model = Build.BRAND; // 手机厂商 Xiaomi
        String modelDetail = Build.MODEL;  // 手机型号MI 2S
        String version = Build.VERSION.RELEASE;  // Android系统版本号 4.1.1

        // 收集硬件信息 /////////////////////////////////////////////////////////

        // MAC地址: <android23 可以通过系统的WifiManager 获取。
        String macAddress = "";

        // sim卡信息：
        String imei = "";
        // Together with imei above, these start as empty strings and are overwritten only on the
        // pre-23 TelephonyManager path below; otherwise the SIM entry carries these empty values.
        String simIMSI = "";
        String simSerial = "";
        String simIsp = "";
        List<SIMCardInfoParam> simCardList = new ArrayList<>();

        // The MAC is read only below API 23; at 23 and above macAddress keeps its empty default.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            // 直接使用WifiManager 获取
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (null != wifiInfo) {
                macAddress = wifiInfo.getMacAddress();
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // TODO 无权限实现
            } else {
                // TODO 有权限实现。
            }
        } else {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            // These getters need READ_PHONE_STATE; below API 23 that is granted at install time,
            // so no runtime check is made on this path.
            imei = telephonyManager.getDeviceId(); // 设备IMEI
            simIMSI = telephonyManager.getSubscriberId(); // 当前登录的sim的唯一标识
            simSerial = telephonyManager.getSimSerialNumber(); // 当前sim卡的序列号
            simIsp = telephonyManager.getSimOperatorName(); // 当前登录的sim的运营商名称
        }


        // The list always holds exactly one element, even when the address is empty.
        List<String> macList = new LinkedList<>();
        macList.add(macAddress);

        SyncDeviceInfoParameter deviceInfoParameter = new SyncDeviceInfoParameter();
        deviceInfoParameter.deviceModel = modelDetail;
        deviceInfoParameter.deviceBrand = model;
        deviceInfoParameter.osVersion = version;


        deviceInfoParameter.macs = macList;

        SIMCardInfoParam cardInfoParam = new SIMCardInfoParam();
        cardInfoParam.imei = imei;
        cardInfoParam.simIMSI = simIMSI;
        // The SIM serial number goes into the simPhone field.
        cardInfoParam.simPhone = simSerial;
        cardInfoParam.simIsp = simIsp;
        // Exactly one SIM entry is produced, whatever the device has.
        simCardList.add(cardInfoParam);

        deviceInfoParameter.simCards = simCardList;
        // Both JSON strings are built from the lists as they are now, so later edits to simCards
        // or macs will not be reflected in them.
        deviceInfoParameter.simCardsJSONString = JsonUtils.toJson(simCardList);
        deviceInfoParameter.macsJSONString = JsonUtils.toJson(macList);

        return deviceInfoParameter;
    }
}
