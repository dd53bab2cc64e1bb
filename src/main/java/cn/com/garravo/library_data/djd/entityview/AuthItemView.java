/*
 * One individual authorization entry with its view name and URL, use and repeat flags, id, status,
 * grant code and name, and two logo URLs; it appears inside AuthCategory.auths.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class AuthItemView extends BaseView{
    public String authView;
    public String authUrl;
    public Integer isUse;
    public Integer isRepeat;
    public Integer authId;
    //是否需要认证的状态0未申请，1成功，2待确认,3失败,4有风险
    public Integer isReturn;
    public String grantCode;
    public String grantName;
    public String logoUrlNo;
    public String logoUrlYes;
}
