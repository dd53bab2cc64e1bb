/*
 * One coupon's details: amount, minimum spend, type and status codes, validity window, use time,
 * update and creation times, plus a remark.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class CouponView extends BaseView {
    /**
     * All times are plain strings; no parsing or comparison of start and expiry happens here.
     */
    public Long id;
    /**
     * 优惠券名称
     */
    public String name;
    /**
     * 优惠券金额
     */
    public Double amount;
    /**
     * 优惠券使用的最低金额
     */
    public Double usedAmount;
    /**
     * 优惠券类型
     */
    public Integer couponType;
    /**
     * 优惠券状态
     */
    public Integer status;
    /**
     * 优惠券的过期时间
     */
    public String expireTime;
    /**
     * 优惠券的开始时间
     */
    public String startTime;
    /**
     * 优惠券的使用时间，成功后才有
     */
    public String useTime;
    /**
     * 优惠券的更新日期
     */
    public String updateTime;
    /**
     * 优惠券的创建日期
     */
    public String createTime;
    /**
     * 优惠券的详细说明
     */
    public String remark;
}
