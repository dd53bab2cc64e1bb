/*
 * Account profile: name, phone, identity numbers, sex, registration date, card and coupon counts,
 * a URL, a card number and several flags held as strings or Integers.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetAccountInfoView extends BaseView {
    public String name;
    public String phone;
    public String idCardNum;
    public Integer sex;
    /**
     * registerDate is a Long, unlike the string dates used in other views.
     */
    public Long   registerDate;
    public Integer cardCount;
    public Integer couponCount;
    public String idcard;
    public String phoneNum;
    public String url;
    public String  isEmailCheck;
    public String  isNo;
    public String cardNumber;
    public Integer hasIdentityAuth;
    public Integer hasConsume;
    public Integer isOver;
    public Integer isTkOn;
}
