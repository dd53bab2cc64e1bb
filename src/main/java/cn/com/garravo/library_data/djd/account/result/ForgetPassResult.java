package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.ForgetPassView;

/**
 * 忘记密码
 */
public class ForgetPassResult extends ObjectResultDJD<ForgetPassView> {
}
