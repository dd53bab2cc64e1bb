package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.UpdateTxPwdView;

/**
 * 更新用户交易密码
 */
public class UpdateTxPwdResult extends ObjectResultDJD<UpdateTxPwdView> {
}
