/*
 * Plain data holder for a user's credit-line status; all fields are boxed or String types, so each
 * may be null.
 */
package cn.com.garravo.library_data.djd.entityview.home;

import cn.com.garravo.library_data.base.BaseView;

public class UserCreditData extends BaseView{

	public Boolean amount;	
	/**
	 * 授信审批中流程  
	 */
	public String process;
	/**
	 * 最高授信额度
	 */
	public Double creditAmount;
	/**
	 * 获取手机验证码的倒计时（一秒发送一次） 
	 */
	public Integer time;
	/**
	 * 0:马上加入登录 
	 * 1:马上获取手机验证码  
	 * 2:申请驳回，重新提交申请  
	 * 3:授信审批中流程  
	 * 4:马上授信，额度最高可达xx万
	 */
	public String title;

}
