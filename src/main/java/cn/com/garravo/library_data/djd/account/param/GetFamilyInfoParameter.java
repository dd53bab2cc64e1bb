package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取家庭信息
 */
public class GetFamilyInfoParameter extends BaseParameter {
}
