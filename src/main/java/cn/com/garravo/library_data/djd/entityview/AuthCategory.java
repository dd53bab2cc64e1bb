/*
 * One authorization category with its code, name, background, id, order, grant code and name,
 * logo, a status code and the nested AuthItemView list of individual authorizations.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

import java.util.List;

/**
 * Nested auths carry their own isReturn on the same status scale as this category's field.
 */
public class AuthCategory extends BaseView{
    //当前授权类别的字符串CODE
    public String fightCode;
    //当前授权类别的名称
    public String fightName;
    //背景图
    public String fightBackgroud;
    //认证类别id
    public Integer fightId;
    //排序
    public Integer fightOrder;
    //认证code
    public String grantCode;
    //授权名称
    public String grantName;
    //认证的id
    public Integer authId;
    //图片地址
    public String logoUrl;
    //id
    public Integer id;
    //当前认证的情况0未申请，1成功，2待确认,3失败,4有风险
    public Integer isReturn;
    //授权集合
    public List<AuthItemView> auths;
}
