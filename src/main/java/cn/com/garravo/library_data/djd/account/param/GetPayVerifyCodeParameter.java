/*
 * Pay verify-code request: repayment, card, bank config and reduce-coupon ids as Longs, plus an
 * Integer pay method.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取支付的验证码
 */
public class GetPayVerifyCodeParameter extends BaseParameter {
    public Long reduceCouponId;
    public Integer payMethod;
    public Long cardId;
    public Long bankConfigId;
    public Long repaymentId;
}
