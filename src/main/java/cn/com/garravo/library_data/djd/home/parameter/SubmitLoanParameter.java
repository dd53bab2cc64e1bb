/*
 * Request parameter for an installment submission, adding product, amount, term, bank card,
 * coupon, verification code and client source.
 */
package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 提交分期申请
 *
 */
public class SubmitLoanParameter extends BaseParameter{
	public Long productId;
	/**
	 * 消费金额
	 */
	public Double consumeAmount;
	/**
	 * 分期天数
	 */
	public Integer term;
	public Long bankCardId;
	public Long couponId;
	public String verifyCode;
	public String clientSource;
	
	
}
