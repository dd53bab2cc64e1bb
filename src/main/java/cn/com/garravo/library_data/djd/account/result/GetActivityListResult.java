package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.ActivityView;

/**
 * 获取活动列表
 */
public class GetActivityListResult extends ListResultDJD<ActivityView> {
}
