package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.SuccessPageView;

/**
 * 查询成功页
 */
public class QuerySuccessPageResult extends ObjectResultDJD<SuccessPageView> {
}
