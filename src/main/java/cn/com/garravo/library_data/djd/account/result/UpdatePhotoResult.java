package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.UpdatePhotoView;

/**
 * 更新照片
 */
public class UpdatePhotoResult extends ObjectResultDJD<UpdatePhotoView> {
}
