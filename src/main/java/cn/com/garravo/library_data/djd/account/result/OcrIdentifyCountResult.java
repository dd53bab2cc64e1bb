package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.OcrIdentifyCountView;

/**
 * 查询OCR识别次数
 */
public class OcrIdentifyCountResult extends ObjectResultDJD<OcrIdentifyCountView> {
}
