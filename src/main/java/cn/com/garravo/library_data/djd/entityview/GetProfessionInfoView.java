/*
 * Profession details: customer type as a string, school or company name, work address and city,
 * and an email.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetProfessionInfoView extends BaseView {
    public String customerType;
    public String schoolName;
    public String workAddress;
    public String workCity;
    public String companyName;
    public String email;
}
