package cn.com.garravo.library_data.djd.entityview;

/**
 * @class describe 同步短信分类查询
 */

public class SyncConversationView {
}
