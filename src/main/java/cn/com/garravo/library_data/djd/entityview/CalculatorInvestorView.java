/*
 * Describes one product's id, name, maximum and minimum quota; terms is a single string here,
 * unlike the Integer array in ConsumeIndexView.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class CalculatorInvestorView extends BaseView {
    public Long productId;
    public String productName;
    public Double quotaMax;
    public Double quotaMin;
    public String terms;

}
