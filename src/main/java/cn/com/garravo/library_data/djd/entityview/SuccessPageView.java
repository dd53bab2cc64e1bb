/*
 * Holds the data shown on a success page: consumer name and phone, amount, periods, monthly
 * payment and bank tail number, plus two ids and a message.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * @class describe  成功页面实体
 */

public class SuccessPageView extends BaseView
{

	public String name; // 消费者姓名
	public String phone; // 消费者手机号
	public Double consumeMoney; // 消费金额
	public String consumePeriods; // 消费期数
	public Double amount;//每月还款金额
	public String bankName;//打到哪家银行
	public String bankNo;//末尾号码
	/**
	 * 消费的id
	 */
	public Long consumeId;


	/**
	 * 自定义字段，填充成功界面提示语
	 */
	public String message;

	/**
	 * 商品编号
	 */
	public Long productId;

	/**
	 * Lists only the first seven fields. consumeId, message and productId are left out of the
	 * text.
	 */
	@Override
	public String toString() {
		return "SuccessPageView{" +
				"name='" + name + '\'' +
				", phone='" + phone + '\'' +
				", consumeMoney=" + consumeMoney +
				", consumePeriods='" + consumePeriods + '\'' +
				", amount=" + amount +
				", bankName='" + bankName + '\'' +
				", bankNo='" + bankNo + '\'' +
				'}';
	}
}
