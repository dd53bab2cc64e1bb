/*
 * Three counters of a customer's repayments: paid off, overdue and not paid off.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class CustomerRepaymentOverviewView extends BaseView {
    public Integer payOffCount;
    public Integer overdueCount;
    public Integer notPayOffCount;
}
