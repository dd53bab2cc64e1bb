/*
 * Auth-status request parameter whose only own field is CUSTOMER_ID.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取认证状态
 */
public class GetAuthStatusParameter extends BaseParameter {
    public String CUSTOMER_ID;
}
