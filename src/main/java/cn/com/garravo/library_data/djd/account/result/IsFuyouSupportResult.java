package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;

/**
 * 判断业务是否支持富友代扣
 */
public class IsFuyouSupportResult extends ObjectResultDJD<Boolean> {
}
