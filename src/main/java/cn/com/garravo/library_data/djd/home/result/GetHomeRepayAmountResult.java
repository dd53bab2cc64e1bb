package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.HomeRepayAmountView;

/**
 * 点点金主页提示还款
 */
public class GetHomeRepayAmountResult extends ObjectResultDJD<HomeRepayAmountView> {
}
