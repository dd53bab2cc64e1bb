package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.BorrowAuditStatusView;

/**
 * 获取借款审核状态
 */
public class GetBorrowAuditStatusResult extends ObjectResultDJD<BorrowAuditStatusView> {
}
