/*
 * Single Double amount; boxed, so it may be null when absent.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetCustomerCreditAmountView extends BaseView {
    /**
     * 当前账户最大可用信用额度（元）
     */
    public Double amount;
}
