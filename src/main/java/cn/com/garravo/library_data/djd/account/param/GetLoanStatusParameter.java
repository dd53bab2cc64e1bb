/*
 * Loan-status request parameter adding just a CUSTOMER_ID string field.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取用户申请状态
 */
public class GetLoanStatusParameter extends BaseParameter {
    public String CUSTOMER_ID;
}
