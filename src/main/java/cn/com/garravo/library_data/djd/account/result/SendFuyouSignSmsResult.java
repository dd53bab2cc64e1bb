package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.FuyouSignSmsView;

/**
 * 发送富友签约的时候的验证码
 */
public class SendFuyouSignSmsResult extends ObjectResultDJD<FuyouSignSmsView> {
}
