package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.RealNameAuditStatusView;

/**
 * 查询实名认证审核状态
 */
public class GetRealNameAuditStatusResult extends ObjectResultDJD<RealNameAuditStatusView> {
}
