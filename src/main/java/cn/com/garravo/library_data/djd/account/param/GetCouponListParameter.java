/*
 * Extends PageParameter with Integer coupon type and coupon status filters.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.PageParameter;

/**
 * 查询操作
 */
public class GetCouponListParameter extends PageParameter {
    public Integer couponType;
    public Integer couponStatus;
}
