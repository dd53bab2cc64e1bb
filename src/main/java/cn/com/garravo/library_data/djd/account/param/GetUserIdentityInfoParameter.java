package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * OCR-获取身份信息
 */
public class GetUserIdentityInfoParameter extends BaseParameter{
}
