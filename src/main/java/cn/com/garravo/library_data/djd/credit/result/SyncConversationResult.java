package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.SyncConversationView;

/**
 *@描述 同步客户通话记录
 */

public class SyncConversationResult extends ObjectResultDJD<SyncConversationView> {
}
