package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.CheckAuthDoneView;

/**
 * 判断是否授权完毕
 */
public class CheckAuthDoneResult extends ObjectResultDJD<CheckAuthDoneView> {
}
