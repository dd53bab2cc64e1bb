package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.SavePhotoView;

/**
 * 保存照片
 */
public class SavePhotoResult extends ObjectResultDJD<SavePhotoView> {
}
