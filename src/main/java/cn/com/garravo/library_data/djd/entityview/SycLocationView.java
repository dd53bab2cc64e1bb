package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * @class describe 获取用户位置
 */

public class SycLocationView extends BaseView
{
}
