package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 判断是否完成所有认证
 */
public class CheckAuthDoneParameter extends BaseParameter {
}
