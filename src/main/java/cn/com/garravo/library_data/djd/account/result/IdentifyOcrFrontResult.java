package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.OcrIdentifyFrontResultView;

/**
 * 对身份证照片的前面部分进行识别
 */
public class IdentifyOcrFrontResult extends ObjectResultDJD<OcrIdentifyFrontResultView> {
}
