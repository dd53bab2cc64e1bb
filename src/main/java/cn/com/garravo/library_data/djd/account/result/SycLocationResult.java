package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.SycLocationView;

/**
 * 同步位置信息
 */
public class SycLocationResult extends ObjectResultDJD<SycLocationView> {
}
