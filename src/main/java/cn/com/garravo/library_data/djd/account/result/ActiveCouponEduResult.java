package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.ActiveCouponView;

/**
 * 激活优惠券
 */
public class ActiveCouponEduResult extends ObjectResultDJD<ActiveCouponView> {
}
