package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.ChangePasswordView;

/**
 * 修改密码
 */
public class ChangePasswordResult extends ObjectResultDJD<ChangePasswordView> {
}
