package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.ContactsInfoView;

/**
 * 获取联系人信息
 */
public class GetContactsInfoResult extends ObjectResultDJD<ContactsInfoView> {
}
