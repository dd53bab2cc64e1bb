/*
 * Device-info parameter with brand, model, OS version, Integer result and operateType; macs and
 * simCards appear both as lists and as separate JSONString fields.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

import java.util.List;

/**
 * 同步设备信息
 */
public class SyncDeviceInfoParameter extends BaseParameter {
    public String deviceBrand;
    public String deviceModel;
    public String macsJSONString;
    public String osVersion;
    public String simCardsJSONString;
    public Integer result;
    public Integer operateType;
    public List<String> macs;
    public List<SIMCardInfoParam> simCards;
}
