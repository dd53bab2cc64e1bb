/*
 * Integer status code with a message, the same shape as BorrowAuditStatusView.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetLoanStatusView extends BaseView {
    public Integer status;
    public String message;
}
