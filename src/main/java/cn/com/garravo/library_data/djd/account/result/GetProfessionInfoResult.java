package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetProfessionInfoView;

/**
 * 获取用户职业信息
 */
public class GetProfessionInfoResult extends ObjectResultDJD<GetProfessionInfoView> {
}
