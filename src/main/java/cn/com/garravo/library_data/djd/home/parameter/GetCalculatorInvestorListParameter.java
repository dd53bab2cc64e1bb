/*
 * Request parameter for the calculator investor list, carrying only CUSTOMER_ID.
 */
package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

public class GetCalculatorInvestorListParameter extends BaseParameter{
	public String CUSTOMER_ID;
}
