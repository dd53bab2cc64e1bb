/*
 * Holds a consumer's identity and contact data with the submitted amount, the term text, the
 * payment day, the service fee and the monthly installment figures.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class QueryConsumeResultView extends BaseView {

    public String name; // 消费者姓名
    public String phone; // 手机号
    public String cardNumber; // 身份证号码
    public Double termAmount; // 提交消费金额
    public String term;  // 提交贷款期数以及分期利率
    public String paymentDate; // 每月还款日
    public Double consumeAmount; //消费分期金额
    public Double serviceAmount; //服务费
    public Double realAmount; //等额本息每期实还
    public Double monthRate; //等额本息月利率
    /**
     * Has no comment; it is a boxed Integer, so it may be null.
     */
    public Integer periodsDay;
    public Integer customerId;//用户id
}
