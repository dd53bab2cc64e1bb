/*
 * Holds an audit status code with an accompanying message text.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class RealNameAuditStatusView extends BaseView {

    /***
     * status  -1:审核不通过 0:待审核 1:审核通过
     */
    public Integer status;

    public String message;
}
