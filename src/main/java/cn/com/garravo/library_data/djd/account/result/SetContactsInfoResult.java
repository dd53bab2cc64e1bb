package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.SetContactsInfoView;

/**
 * 设置联系人
 */
public class SetContactsInfoResult extends ObjectResultDJD<SetContactsInfoView> {
}
