/*
 * First credit-start step: ID card number, name and end date, plus one contact's name, number and
 * Integer type.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 信用启动-1/5
 */
public class CreditStartLine1Parameter extends BaseParameter {
    public String idcard;
    public String name;
    public String idcardEndDate;
    public String contactName;
    public String contactNumber;
    public Integer contactType;
}
