/*
 * Request parameter that adds only a nullable product id to BaseParameter.
 */
package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 申请分期消费验证
 *
 */
public class ApplyConsumeCheckParameter extends BaseParameter{
	public Long productId;
}
