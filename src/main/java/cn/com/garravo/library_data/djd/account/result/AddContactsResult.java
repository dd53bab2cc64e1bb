package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.AddContactsView;

/**
 * 增加联系人
 */
public class AddContactsResult extends ObjectResultDJD<AddContactsView> {
}
