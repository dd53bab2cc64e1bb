package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetFamilyInfoResultView;

/**
 * 获取用户的家人信息
 */
public class GetFamilyInfoResult extends ObjectResultDJD<GetFamilyInfoResultView> {
}
