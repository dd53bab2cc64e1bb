/*
 * Request parameter for listing stakeholders, adding only the CUSTOMER_ID string.
 */
package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

public class ListStakeholdersByCustomerParameter extends BaseParameter{
	public String CUSTOMER_ID;
}
