/*
 * Repayment-list request taking one Integer repayment status, null unless set.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 根据用户id还款列表
 */
public class GetCustomerRepaymentListParameter extends BaseParameter {
    public Integer repaymentStatus;
}
