/*
 * SMS payment parameter repeating GetPayVerifyCodeParameter's ids and pay method, plus orderNo and
 * smsCode strings.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 短信支付还款
 */
public class SmsPayParameter extends BaseParameter {
    public Long repaymentId;
    public Integer payMethod;
    public Long cardId;
    public Long bankConfigId;
    public Long reduceCouponId;
    public String orderNo;
    public String smsCode;
}
