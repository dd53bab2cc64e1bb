package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 判断富友代扣是否在线
 */
public class FuyouDaikouIsOnlineParameter extends BaseParameter {
}
