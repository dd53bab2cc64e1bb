/*
 * Parameter pairing a CUSTOMER_ID with old and new password strings, oldPass and newPass.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 重新设置提现密码
 */
public class UpdateTxPwdParameter extends BaseParameter {
    public String CUSTOMER_ID;
    public String newPass;
    public String oldPass;
}
