/*
 * Holds a customer's type, sex, name and approved amount together with the list of
 * StakeholdersView entries tied to that customer.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

import java.util.List;

public class ListStakeholdersByCustomerView extends BaseView {

    public Integer customerType;
    public String sex; // 性别 男 女
    public String name; // 用户姓名
    public Double examineAmount; // 授信额度
    public List<StakeholdersView> investors; // 利益相关方列表

}
