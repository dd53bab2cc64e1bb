package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.CustomerRepaymentOverviewView;

/**
 * 获取借款还款总览
 */
public class GetCustomerRepaymentOverViewResult extends ObjectResultDJD<CustomerRepaymentOverviewView> {
}
