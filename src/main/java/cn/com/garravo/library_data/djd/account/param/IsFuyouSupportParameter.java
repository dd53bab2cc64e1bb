/*
 * Support-check request parameter keyed by a single bank name string.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 判断是否支持代扣
 */
public class IsFuyouSupportParameter extends BaseParameter {
    public String bankName;
}
