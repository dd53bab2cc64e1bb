package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 *@描述 芝麻信用授权
 */

public class GetZhimaAuthUrlParameter extends BaseParameter {

    /**
     * 姓名
     */
    public String name;

    /**
     * 身份类型：1.身份证;2护照;3军官证;4士兵证;5港澳居民来往内地通行证;6.台湾同胞来往内地通行证台胞证
     */
    public String identityType;

    /**
     * 证件号码
     */
    public String certNo;

    /**
     * 手机号码
     */
    public String phone;
}
