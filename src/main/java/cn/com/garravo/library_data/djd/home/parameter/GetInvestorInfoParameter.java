/*
 * Request parameter carrying only a nullable Long investorId beyond BaseParameter.
 */
package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

public class GetInvestorInfoParameter extends BaseParameter{
	public Long investorId;
}
