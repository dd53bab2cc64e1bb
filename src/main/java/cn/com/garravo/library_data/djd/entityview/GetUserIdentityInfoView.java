/*
 * Identity details: an Integer status code with phone, id card, name and email.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetUserIdentityInfoView extends BaseView {
    public Integer status;
    public String phone;
    public String idCard;
    public String name;
    public String email;
}
