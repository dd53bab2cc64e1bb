package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * Every field is a String, birthday included. phone and telephone are kept as two separate fields.
 */
public class ContactsItemView extends BaseView {
    //姓名
    public String name;
    //部门
    public String department;
    //职务
    public String business;
    //电话
    public String phone;
    //电话
    public String telephone;
    //邮件
    public String email;
    //公司
    public String company;
    //地址
    public String address;
    //生日
    public String birthday;
    //备注
    public String memo;
}
