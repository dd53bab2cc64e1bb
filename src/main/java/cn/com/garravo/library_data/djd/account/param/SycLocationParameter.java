/*
 * Location parameter: country, province, city, town, address and location strings, plus Integer
 * result and operateType, as on SyncDeviceInfoParameter.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取位置信息
 */
public class SycLocationParameter extends BaseParameter {
    public String country;
    public String province;
    public String city;
    public String town;
    public String address;
    public String location;
    public Integer result;
    public Integer operateType;
}
