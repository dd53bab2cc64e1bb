/*
 * Summary of one consumption's repayment: consume and remaining amounts, the period count, and
 * what is left in amount and periods.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class ConsumeRepaymentOverviewView extends BaseView {
    public Integer consumeId;
    public Double remainAmount;
    public Double consumeAmount;
    public Integer periodsCount;
    public Double leftAmount;
    public Integer leftPeriods;
}
