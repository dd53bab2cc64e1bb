/*
 * Carries a CUSTOMER_ID string, a password and a code, all strings.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

public class ForgetPassParameter extends BaseParameter {
    public String CUSTOMER_ID;
    public String password;
    public String code;
}
