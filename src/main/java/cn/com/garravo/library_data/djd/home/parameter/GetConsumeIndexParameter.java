/*
 * Request parameter carrying only a nullable Long productId beyond BaseParameter.
 */
package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 分期消费
 *
 */
public class GetConsumeIndexParameter extends BaseParameter{
	public Long productId;
}
