package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * @class describe 同步手机信息
 */

public class SyncDeviceInfoView extends BaseView
{
}
