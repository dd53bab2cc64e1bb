/*
 * Pairs an Integer status code with a message text.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class BorrowAuditStatusView extends BaseView {
    public Integer status;
    public String message;
}
