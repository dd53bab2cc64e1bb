/*
 * Request parameter holding bank card, consume and investor ids as Integer, plus a CUSTOMER_ID
 * string.
 */
package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 查询消费结果
 */
public class QueryConsumeResultParameter extends BaseParameter{
	public Integer bankCardId;
	public Integer consumeId;
	public Integer investorId;
	public String CUSTOMER_ID;
}
