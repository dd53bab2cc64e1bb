/*
 * Three numbered contact slots, each a name, number and type triple; unlike
 * CreditStartLine1Parameter, the types here are strings.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 设置联系人信息
 */
public class SetContactsInfoParameter extends BaseParameter {

    public String contact1Name;
    public String contact1Number;
    public String contact1Type;
    public String contact2Name;
    public String contact2Number;
    public String contact2Type;
    public String contact3Name;
    public String contact3Number;
    public String contact3Type;
}
