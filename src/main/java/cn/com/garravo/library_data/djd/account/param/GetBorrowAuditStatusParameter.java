/*
 * Borrow audit status request parameter adding one CUSTOMER_ID string.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取借款审核状态
 */
public class GetBorrowAuditStatusParameter extends BaseParameter {
    public String CUSTOMER_ID;
}
