package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.SyncSmsView;

/**
 * @描述 上传用户短信内容
 */

public class SyncSmsResult extends ObjectResultDJD<SyncSmsView> {
}
