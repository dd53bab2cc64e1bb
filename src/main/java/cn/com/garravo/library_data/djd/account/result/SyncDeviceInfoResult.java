package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.SyncDeviceInfoView;

/**
 * 同步设备信息
 */
public class SyncDeviceInfoResult extends ObjectResultDJD<SyncDeviceInfoView> {
}
