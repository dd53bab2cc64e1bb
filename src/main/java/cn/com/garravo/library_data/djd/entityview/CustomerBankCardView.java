/*
 * One customer's bank card: bank identifiers, name and logos, card type and number, identity
 * number, city and branch, validity, validation, check, authorization and maintenance codes, phone
 * and timestamps.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class CustomerBankCardView extends BaseView {
    /**
     * Ids differ in type: id and bankConfigId are Long, while bankId is Integer.
     */
    public Long id;
    public Long bankConfigId;
    public Integer bankId;
    public String bankCode;
    public String bankName;
    public String logoUrl;
    public String grayLogoUrl;
    public Integer cardType;
    public String cardNo;
    public String identNumber;
    public String bankCity;
    public String branchBank;
    public Integer isValid;
    public Integer validateResult;
    public Integer checkWay;
    public Integer hasAuth;
    public Integer maintainStatus;
    public Integer authStatus;
    public String validateTime;
    public Integer singleStatus;
    public String telephone;
    public String createTime;
    public String updateTime;
}
