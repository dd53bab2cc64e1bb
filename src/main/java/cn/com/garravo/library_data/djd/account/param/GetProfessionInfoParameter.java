package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取用户信息
 */
public class GetProfessionInfoParameter extends BaseParameter {
}
