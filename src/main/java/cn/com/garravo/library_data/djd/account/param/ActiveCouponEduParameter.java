/*
 * Parameter carrying a single coupon id as a nullable Long.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 激活教育认证优惠卷
 */
public class ActiveCouponEduParameter extends BaseParameter{
    public Long couponId;
}
