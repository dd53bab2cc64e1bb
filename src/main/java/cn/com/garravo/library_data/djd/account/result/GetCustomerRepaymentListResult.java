package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.CustomRepaymentView;

/**
 * 获取借款还款详细信息
 */
public class GetCustomerRepaymentListResult extends ListResultDJD<CustomRepaymentView> {
}
