package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;

/**
 * 富友代扣是否在线
 */
public class FuyouDaikouIsOnlineResult extends ObjectResultDJD<Boolean> {
}
