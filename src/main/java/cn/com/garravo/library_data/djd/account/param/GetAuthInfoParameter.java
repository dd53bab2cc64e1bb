/*
 * Auth-info request parameter carrying only a CUSTOMER_ID string field.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取认证信息
 */
public class GetAuthInfoParameter extends BaseParameter {
    public String CUSTOMER_ID;
}
