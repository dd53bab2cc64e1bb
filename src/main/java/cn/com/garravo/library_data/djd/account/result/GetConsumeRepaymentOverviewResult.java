package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.ConsumeRepaymentOverviewView;

/**
 * 获取消费还款总览
 */
public class GetConsumeRepaymentOverviewResult extends ObjectResultDJD<ConsumeRepaymentOverviewView> {
}
