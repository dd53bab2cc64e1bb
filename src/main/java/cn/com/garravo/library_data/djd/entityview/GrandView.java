/*
 * One authorization item within an AuhtRequireView group: auth flag, code, URL, three logos, name,
 * status, remark, id, repeat flag, ocr status and a must flag.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * must is a primitive initialized to false, so it is never null, unlike the boxed fields around
 * it.
 */
public class GrandView extends BaseView {
    //是否认证
    public Boolean auth;
    //认证code
    public String grantCode;
    //认证的地址
    public String authUrl;
    //认证的logo
    public String logoUrlYes;
    //认证未通过的logo
    public String logoUrlNo;
    public String logoUrl;
    //认证的名称
    public String grantName;
    //当前认证的情况
    public Integer grantStatus;
    //认证显示的情况
    public String remark;
    //认证的id
    public Long grantId;
    //是否可重复认证0不可，1可以
    public Integer isRepeat;

    //当前是否公积金就职信息状态
    public Integer ocrStatus;
    //当前是否需要必填
    public boolean must = false;

}
