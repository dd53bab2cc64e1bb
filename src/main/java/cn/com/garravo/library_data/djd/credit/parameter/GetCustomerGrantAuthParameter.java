package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 *@描述  获取授权
 */

public class GetCustomerGrantAuthParameter extends BaseParameter {
}
