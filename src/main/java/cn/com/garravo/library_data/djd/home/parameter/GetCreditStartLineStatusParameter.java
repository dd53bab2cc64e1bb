package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取授信额度状态
 *
 */
public class GetCreditStartLineStatusParameter extends BaseParameter{
}
