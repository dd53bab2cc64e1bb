/*
 * Request parameter pairing a CUSTOMER_ID string with a nullable Long investorId.
 */
package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

public class GetInvestorDetailInfoCalculatorParametor extends BaseParameter{
	public String CUSTOMER_ID;
	public Long investorId;
}
