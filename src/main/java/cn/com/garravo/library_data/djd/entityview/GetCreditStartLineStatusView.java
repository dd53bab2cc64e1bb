package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * Codes 2 and 7 through 11 all allow later consumption and installments, per the list below.
 * Compare the code with equals.
 */
public class GetCreditStartLineStatusView extends BaseView {
    /**
     * 信用的评估状态
     * 0	未评估
     * 1	审核中
     * 2	授信审核通过,可以进行后续的消费及分期操作
     * 3	授信审核未通过
     * 4	授信增量审核通过,或者授信生成
     * 5	授信审核失败
     * 6	授信增量审核未通过
     * 7	额度审核未通过，可以进行后续的消费及分期操作
     * 8	授信成功，可以进行后续的消费及分期操作
     * 9	额度审核未通过，可以进行后续的消费及分期操作
     * 10	额度审核通过，可以进行后续的消费及分期操作，但是祖安还未产生
     * 11	异常状态，可以进行后续的消费及分期操作
     * 12	注册成功清退
     */
    public Integer creditStartLineStatus;
}
