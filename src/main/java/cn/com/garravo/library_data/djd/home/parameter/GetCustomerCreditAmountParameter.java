package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取客户授信额度
 *
 */
public class GetCustomerCreditAmountParameter extends BaseParameter {
}
