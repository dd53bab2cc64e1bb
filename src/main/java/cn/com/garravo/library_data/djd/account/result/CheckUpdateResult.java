package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.VersionView;

/**
 * 检测更新
 */
public class CheckUpdateResult extends ObjectResultDJD<VersionView> {
}
