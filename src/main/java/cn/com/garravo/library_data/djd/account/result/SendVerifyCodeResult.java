package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.SendVerifyCodeView;

/**
 * 发送验证码
 */
public class SendVerifyCodeResult extends ObjectResultDJD<SendVerifyCodeView> {
}
