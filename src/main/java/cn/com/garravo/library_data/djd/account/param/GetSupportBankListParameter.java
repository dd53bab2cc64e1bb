/*
 * Supported-bank query using the same two filters as GetCardListBycidParameter, declared in
 * reverse order.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取支持银行列表
 */
public class GetSupportBankListParameter extends BaseParameter {
    public Double singleRepaymentAmount;
    public Integer payMethodId;
}
