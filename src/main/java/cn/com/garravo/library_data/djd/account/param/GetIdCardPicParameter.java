package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * OCR-获取身份证照片
 */
public class GetIdCardPicParameter extends BaseParameter{
}
