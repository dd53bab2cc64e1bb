/*
 * Real-name audit status request whose one own field is CUSTOMER_ID.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取实名认证状态
 */
public class GetRealNameAuditStatusParameter extends BaseParameter {
    public String CUSTOMER_ID;
}
