/*
 * Repayment detail for one period of a consumption: order number, due date and amount, fees,
 * overdue days and amount, remaining amounts and principal, status codes, and coupon and
 * interest-deduction data.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * Amounts are boxed Double and counts boxed Integer, so any of them may be null when unset;
 * tableSource and playStatusId also appear in CustomRepaymentView.
 */
public class ConsumeRepaymentDetailView extends BaseView {
    public String orderNo;
    public Long repaymentId;
    public String shouldDate;
    public Double consumeAmount;
    public Double shouldAmount;
    public Double totalFees;
    public Integer periods;
    public String consumeDate;
    public String endDate;
    public Long consumeId;
    public Integer repaymentStatus;
    public Integer overdueDay;
    public Double overdueAmount;
    public Integer periodsCount;
    public Double totalRemainAmount;
    public Double periodFee;
    public Double periodsFees;
    public Double remainAmount;
    public Double periodPrincipal;
    public Integer historyIsOverdue;
    public Double paidInterest;
    public Integer tableSource;
    public Integer playStatusId;
    public Integer consumeStatus;
    public Boolean interestDeductSupport;
    public Integer couponId;
    public Double couponSubAmount;
}
