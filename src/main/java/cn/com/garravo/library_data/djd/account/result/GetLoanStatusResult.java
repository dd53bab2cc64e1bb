package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetLoanStatusView;

/**
 * 获取放款状态
 */
public class GetLoanStatusResult extends ObjectResultDJD<GetLoanStatusView> {
}
