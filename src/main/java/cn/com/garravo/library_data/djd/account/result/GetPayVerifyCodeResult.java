package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.PayVerifyCodeView;

/**
 * 获取支付验证码
 */
public class GetPayVerifyCodeResult extends ObjectResultDJD<PayVerifyCodeView> {
}
