/*
 * Occupation update parameter: an Integer customer type, with company name, city, address, school
 * name and email strings.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 更新职业信息
 */
public class UpdateOccupationInfoParameter extends BaseParameter {

    public Integer customerType;
    public String companyName;
    public String city;
    public String address;
    public String schoolName;
    public String email;
}
