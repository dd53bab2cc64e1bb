/*
 * Parameter holding the contacts as one string field, null by default.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 添加联系人
 */
public class AddContactsParameter extends BaseParameter {
    public String contacts;
}
