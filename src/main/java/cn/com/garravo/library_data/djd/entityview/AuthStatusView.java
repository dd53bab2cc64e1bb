/*
 * Overall authorization status with a message and next apply time, plus a per-step progress list
 * of AuthStatusItemView entries.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

import java.util.List;

public class AuthStatusView extends BaseView {
    public Integer status;
    public String nextApplyTime;
    public String message;
    public List<AuthStatusItemView> approvalProgress;
}
