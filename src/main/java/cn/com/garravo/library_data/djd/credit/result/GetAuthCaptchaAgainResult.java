package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetAuthCaptchaView;

/**
 *@描述 认证验证码再次调用
 */

public class GetAuthCaptchaAgainResult extends ObjectResultDJD<GetAuthCaptchaView> {
}
