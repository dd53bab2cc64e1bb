/*
 * Card-list request filtered by an Integer pay method id and a Double single repayment amount.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取信用卡/借记卡列表
 */
public class GetCardListBycidParameter extends BaseParameter {
    public Integer payMethodId;
    public Double singleRepaymentAmount;
}
