package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * @class describe 同步短信
 */

public class SyncSmsView extends BaseView
{
}
