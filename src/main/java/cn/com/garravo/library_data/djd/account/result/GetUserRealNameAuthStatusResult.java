package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetUserRealNameAuthStatusView;

/**
 * 查询实名认证状态
 */
public class GetUserRealNameAuthStatusResult extends ObjectResultDJD<GetUserRealNameAuthStatusView> {
}
