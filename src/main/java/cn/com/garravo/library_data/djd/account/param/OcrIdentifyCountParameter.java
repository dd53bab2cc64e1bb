package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * OCR-查询调用次数
 */
public class OcrIdentifyCountParameter extends BaseParameter {
}
