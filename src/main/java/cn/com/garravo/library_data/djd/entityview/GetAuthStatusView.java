/*
 * Integer status code with a message, the same shape as GetLoanStatusView.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetAuthStatusView extends BaseView {
    public Integer status;
    public String message;
}
