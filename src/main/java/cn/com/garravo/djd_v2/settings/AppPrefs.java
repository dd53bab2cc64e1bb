/*
 * Lazily created singleton that keeps small pieces of app state in one named SharedPreferences
 * file. It reads and writes them through PreferenceHelper's typed get and put methods. Flags are
 * stored as ints and compared with VALUE_TRUE, so any other stored value reads as false. Each
 * getter passes a default that is returned while its key has never been written.
 */
package cn.com.garravo.djd_v2.settings;

import android.content.SharedPreferences;

import cn.com.garravo.library_master.handler.session.PreferenceHelper;

/**
 * 应用设置：保存在SharedPreferences中的零散状态
 */
public class AppPrefs extends PreferenceHelper {
    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_QIXI_SKIN = "qixi_skin";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_LOGIN_FLAG = "login_flag";
    private static final String KEY_PROVINCE_CODE = "province_code";
    private static final String KEY_LOCATION_DATE = "location_date";
    private static final String KEY_LAST_IMEI_DATE = "last_imei_date";
    private static final String KEY_LAST_IMEI = "last_imei";
    private static final String KEY_OCR_STATUS = "ocr_status";

    private static AppPrefs instance;

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    /**
     * Every getter and setter goes through this same named file.
     */
    private SharedPreferences prefs() {
        return getNamedPreferences(PREFS_NAME);
    }

    public boolean isQixiSkin() {
        return getInt(prefs(), KEY_QIXI_SKIN, VALUE_FALSE) == VALUE_TRUE;
    }

    /** 最近一次看过的活动id */
    public int getAccountId() {
        // Stored under the account_id key, although documented as the last viewed activity id.
        // Returns 0 when never set.
        return getInt(prefs(), KEY_ACCOUNT_ID, 0);
    }

    public void setAccountId(Integer id) {
        // A null id is stored as 0, so it reads back the same as a value that was never set.
        putInt(prefs(), KEY_ACCOUNT_ID, id == null ? 0 : id);
    }

    public boolean isLoginFlag() {
        // Reads false until setLoginFlag has been called. This class has no method that sets it
        // back to false.
        return getInt(prefs(), KEY_LOGIN_FLAG, VALUE_FALSE) == VALUE_TRUE;
    }

    public void setLoginFlag() {
        putInt(prefs(), KEY_LOGIN_FLAG, VALUE_TRUE);
    }

    public String getProvinceCode() {
        // Returns null while no province has been saved.
        return getString(prefs(), KEY_PROVINCE_CODE, null);
    }

    public void setProvinceCode(String code) {
        putString(prefs(), KEY_PROVINCE_CODE, code);
    }

    public void setLocationDate(long time) {
        putLong(prefs(), KEY_LOCATION_DATE, time);
    }

    public void setLastImeiDate(long time) {
        putLong(prefs(), KEY_LAST_IMEI_DATE, time);
    }

    public void setLastImei(String imei) {
        putString(prefs(), KEY_LAST_IMEI, imei);
    }

    public String getOcrStatus() {
        // Returns null while no OCR status has been saved.
        return getString(prefs(), KEY_OCR_STATUS, null);
    }

    public void setOcrStatus(String status) {
        putString(prefs(), KEY_OCR_STATUS, status);
    }
}
