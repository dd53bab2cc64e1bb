package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.SetFamilyInfoView;

/**
 * 设置家人信息
 */
public class SetFamilyInfoResult extends ObjectResultDJD<SetFamilyInfoView> {
}
