package cn.com.garravo.library_data.djd.home.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 获取主题活动列表
 *
 */
public class ActivityThemeParameter extends BaseParameter{
}
