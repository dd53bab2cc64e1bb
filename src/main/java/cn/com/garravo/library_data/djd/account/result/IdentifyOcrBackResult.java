package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.OcrIdentifyBackResultView;

/**
 * 对身份证照片的后面部分进行识别
 */
public class IdentifyOcrBackResult extends ObjectResultDJD<OcrIdentifyBackResultView> {
}
