package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取账户信息
 */
public class GetAccountInfoParameter extends BaseParameter {
}
