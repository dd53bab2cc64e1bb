/*
 * Holds one repayment summary in public fields: the due date as text, the overdue day count, the
 * remaining bill total and the amount to pay.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class HomeRepayAmountView extends BaseView {

    /**
     * 应还款日期
     */
    public String shouldDate;

    /**
     * 逾期天数，为0说明未逾期
     */
    public Integer overdueDay;

    /**
     * 当前时间点以前的账单剩余应还总额
     */
    public Double currentMonthRemainAmount;

    /**
     * 需还金额
     */
    public Double realAmount;

}
