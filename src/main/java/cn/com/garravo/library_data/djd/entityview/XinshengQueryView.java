/*
 * Holds a repayment query result with status codes, an amount, the amount due, an end date,
 * remaining periods and a remark.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * @class describe  信生支付还款查询实体
 */

public class XinshengQueryView  extends BaseView {

    public String remark;
    public Integer status;
    public Integer repaymentStatus;
    public Double amount;
    public String endDate;
    public Integer  remainPeriods;
    public Double shouldAmount;
}
