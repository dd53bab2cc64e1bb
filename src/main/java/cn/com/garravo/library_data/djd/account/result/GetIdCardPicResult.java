package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.IdCardPicView;

/**
 * 获取身份证照片
 */
public class GetIdCardPicResult extends ObjectResultDJD<IdCardPicView> {
}
