package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 *@描述 授权
 */

public class GetApplyauthParameter extends BaseParameter {

    /**
     *客户ID
     */
    public String CUSTOMER_ID;
    /**
     *1 android 2 ios
     */
    public String sourceMark;
}
