package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.ConsumeRepaymentDetailView;

/**
 * 获取消费还款详细信息
 */
public class GetConsumeRepaymentDetailListResult extends ListResultDJD<ConsumeRepaymentDetailView> {
}
