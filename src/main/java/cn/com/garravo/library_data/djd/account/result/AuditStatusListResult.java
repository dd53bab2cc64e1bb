package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.AuthStatusView;

/**
 * 获取审核状态列表
 */
public class AuditStatusListResult extends ObjectResultDJD<AuthStatusView> {
}
