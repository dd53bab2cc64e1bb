package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetAuthCaptchaView;

/**
 *@描述   认证验证码
 */

public class GetAuthCaptchaResult extends ObjectResultDJD<GetAuthCaptchaView> {
}
