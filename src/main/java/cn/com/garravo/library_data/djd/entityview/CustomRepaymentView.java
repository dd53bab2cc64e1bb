/*
 * Repayment data for one consumption: product and consume ids, code, should and real totals, day
 * counts, period position and due date, remaining and due amounts, overdue amount, status codes
 * and a pop-up logo URL.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class CustomRepaymentView extends BaseView {
    public Long productId;
    public Long consumeId;
    public String code;
    public Double totalShouldAmount;
    public Double totalRealAmount;
    public Integer consumeDays;
    public String consumeDate;
    public Integer leftDays;
    public Integer periodsCount;
    public Integer periods;
    public String shouldDate;
    public Integer tableSource;
    public Integer playStatusId;
    public String popLogoUrl;
    public Double remainAmount;
    public Double shouldAmount;
    public Integer repaymentStatus;
    public Double overdueAmount;
    /**
     * kkstatus is one more Integer status beside repaymentStatus.
     */
    public Integer kkstatus;
}
