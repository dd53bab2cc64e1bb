/*
 * Repayment-detail request naming the consume by a Long id and an investor code string.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 消费-获取还款详情
 */
public class GetConsumeRepaymentDetailListParameter extends BaseParameter {
    public Long consumeId;
    public String investorCode;
}
