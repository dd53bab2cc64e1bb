/*
 * Signing-SMS request using the same bankName, phone and cardNo names as
 * AddCustomerBankCardParameter.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 发送富友签约短信
 */
public class SendFuyouSignSmsParameter extends BaseParameter {
    public String bankName;
    public String phone;
    public String cardNo;
}
