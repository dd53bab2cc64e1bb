/*
 * Holds only an order number as text.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class PayVerifyCodeView extends BaseView {

    /**
     * 订单编号
     */
    public String orderNo;
}
