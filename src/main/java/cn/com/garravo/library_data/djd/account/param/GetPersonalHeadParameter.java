package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取个人信息
 */
public class GetPersonalHeadParameter extends BaseParameter {
}
