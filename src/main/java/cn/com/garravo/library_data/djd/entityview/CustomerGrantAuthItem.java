/*
 * One authorization item as listed in GetCustomerGrantAuthView.authInfoViews, with grant id, name,
 * code and URL, use and repeat flags, a status, two page images, display order, a logo and a
 * temporary status; its isReturn scale differs from the one in AuthItemView.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 *  客户授权认证信息
 */
public class CustomerGrantAuthItem extends BaseView {
    /**
     * 授权id
     */
    public Integer grantId;
    /**
     * 授权名称
     */
    public String grantName;
    /**
     * 授权url
     */
    public String authUrl;
    /**
     * 授权code
     */
    public String grantCode;
    /**
     * 是否当前使用
     */
    public Integer isUse;
    /**
     * 是否可重复授权
     */
    public Integer isRepeat;
    /**
     * 状态：0未申请；1认证失败；2待确认信息；3待认证中；4审核失败；5审核中；6审核通过
     */
    public Integer isReturn;
    /**
     * 授权页面1展示图片
     */
    public String logoUrlNo;
    /**
     * 授权页面2展示图片
     */
    public String logoUrlYes;
    /**
     * 页面展示顺序
     */
    public Integer grantOrder;
    /**
     * Third image field beside logoUrlNo and logoUrlYes; GrandView carries the same trio.
     */
    public String logoUrl;
    /**
     * 临时授权状态
     */
    public Integer grantStatus;

    /**
     * Prints only the twelve fields declared here, in declaration order; nothing from BaseView
     * appears because super.toString() is not called.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, and null prints as the
        // text null, e.g. grantId=3, grantName='null', isUse=null.
        return "CustomerGrantAuthItem{" +
                "grantId=" + grantId +
                ", grantName='" + grantName + '\'' +
                ", authUrl='" + authUrl + '\'' +
                ", grantCode='" + grantCode + '\'' +
                ", isUse=" + isUse +
                ", isRepeat=" + isRepeat +
                ", isReturn=" + isReturn +
                ", logoUrlNo='" + logoUrlNo + '\'' +
                ", logoUrlYes='" + logoUrlYes + '\'' +
                ", grantOrder=" + grantOrder +
                ", logoUrl='" + logoUrl + '\'' +
                ", grantStatus=" + grantStatus +
                '}';
    }
}
