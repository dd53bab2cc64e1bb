/*
 * Second credit-start step: Integer education and customer types, with school, email, company,
 * city and address strings.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 信用启动-2/5
 */
public class CreditStartLine2Parameter extends BaseParameter {
    public Integer educationType;
    public String schoolName;
    public String email;
    public Integer customerType;
    public String companyName;
    public String city;
    public String address;
}
