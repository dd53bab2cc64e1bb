/*
 * Card-adding parameter: bank id, name, city, code and branch, plus card number, phone and sms,
 * all public and initially null.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 添加信用卡/借记卡
 */
public class AddCustomerBankCardParameter extends BaseParameter {
    public Long bankId;
    public String bankName;
    public String bankCity;
    public String bankCode;
    public String branchBank;
    public String cardNo;
    public String phone;
    public String sms;
}
