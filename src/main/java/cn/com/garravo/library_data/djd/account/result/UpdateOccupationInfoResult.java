package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.UpdateOccupationInfoView;

/**
 * 更新用户的职业信息
 */
public class UpdateOccupationInfoResult extends ObjectResultDJD<UpdateOccupationInfoView> {
}
