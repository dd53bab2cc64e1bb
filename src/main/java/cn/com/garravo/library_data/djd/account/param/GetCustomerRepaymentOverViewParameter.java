/*
 * Repayment-overview request whose single own field is the CUSTOMER_ID string.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取用户还款信息
 */
public class GetCustomerRepaymentOverViewParameter extends BaseParameter {
    public String CUSTOMER_ID;
}
