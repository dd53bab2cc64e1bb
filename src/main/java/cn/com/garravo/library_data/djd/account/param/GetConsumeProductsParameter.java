package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.PageParameter;

/**
 * 乐消费-列表
 */
public class GetConsumeProductsParameter extends PageParameter {
}
