/*
 * Request parameter adding rent amount, product id and term to BaseParameter.
 */
package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

public class CalculateAmountParameter extends BaseParameter{
	public Double rentAmount;
	public Long productId; 
	public Integer term;
}
