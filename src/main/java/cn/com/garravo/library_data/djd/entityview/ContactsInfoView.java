/*
 * Holds up to three contacts in fixed numbered slots, each with a name, number and type, rather
 * than in a list.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * Adding a fourth contact means adding three more fields, since no collection holds them.
 */
public class ContactsInfoView extends BaseView {
    //联系人姓名
    public String contactName;
    //联系人号码
    public String contactNumber;
    //联系人类型
    public Integer contactType;

    //联系人姓名2nd
    public String contactName2nd;
    //联系人号码2nd
    public String contactNumber2nd;
    //联系人类型2nd
    public String contactType2nd;

    //联系人姓名3rd
    public String contactName3rd;
    //联系人号码3rd
    public String contactNumber3rd;
    //联系人类型3rd
    public Integer contactType3rd;
}
