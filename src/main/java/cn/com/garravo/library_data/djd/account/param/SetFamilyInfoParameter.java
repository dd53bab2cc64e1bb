/*
 * Family-info parameter: an Integer marriage status with address and family city strings.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 设置家庭信息
 */
public class SetFamilyInfoParameter extends BaseParameter {
    public Integer marriageStatus;
    public String address;
    public String familyCity;
}
