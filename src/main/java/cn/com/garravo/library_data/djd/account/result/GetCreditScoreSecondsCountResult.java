package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.CreditScoreSecondsCountView;

/**
 * 获取用户当前开启流程到信审查询结果的秒数
 */
public class GetCreditScoreSecondsCountResult extends ObjectResultDJD<CreditScoreSecondsCountView> {
}
