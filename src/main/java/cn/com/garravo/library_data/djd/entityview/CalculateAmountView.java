/*
 * Holds three computed figures: the total fees, the fee for a single term, and the rate.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class CalculateAmountView extends BaseView {
    /**
     * 总费用：
     */
    public Double totalAmount;

    /**
     * 单期费用
     */
    public Double termAmount;
    /**
     * 利率
     */
    public Double rate;
}
