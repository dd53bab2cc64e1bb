package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.SmsPayView;

/**
 * 短信支付
 */
public class SmsPayResult extends ObjectResultDJD<SmsPayView> {
}
