package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 活动列表
 */
public class GetActivityListParameter extends BaseParameter {
}
