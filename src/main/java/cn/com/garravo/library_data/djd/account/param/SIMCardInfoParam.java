/*
 * One SIM card's imei, simIMSI, simIsp and simPhone strings; SyncDeviceInfoParameter holds a list
 * of these.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

public class SIMCardInfoParam extends BaseParameter {
    public String imei;
    public String simIMSI;
    public String simIsp;
    public String simPhone;
}
