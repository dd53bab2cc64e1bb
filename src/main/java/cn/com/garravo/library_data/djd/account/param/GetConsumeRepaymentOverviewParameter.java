/*
 * Overview request with investorCode and consumeId; here consumeId is a String, not a Long.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 消费-还款概览信息
 */
public class GetConsumeRepaymentOverviewParameter extends BaseParameter {
    public String investorCode;
    public String consumeId;
}
