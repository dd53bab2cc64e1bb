package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetPersonalHeadView;

/**
 * 获取用户头像
 */
public class GetPersonalHeadResult extends ObjectResultDJD<GetPersonalHeadView> {
}
