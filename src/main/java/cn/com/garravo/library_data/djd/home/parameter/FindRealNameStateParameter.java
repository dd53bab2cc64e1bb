/*
 * Request parameter whose only added field is the CUSTOMER_ID string.
 */
package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

public class FindRealNameStateParameter extends BaseParameter{
	public String CUSTOMER_ID;
}
