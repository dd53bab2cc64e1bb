package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * OCR-判断用户实名认证状态
 */
public class GetUserRealNameAuthStatusParameter extends BaseParameter{
}
