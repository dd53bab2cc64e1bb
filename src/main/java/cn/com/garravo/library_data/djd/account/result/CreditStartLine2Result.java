package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.CreditStartLine2View;

/**
 * 个人信用开始
 */
public class CreditStartLine2Result extends ObjectResultDJD<CreditStartLine2View> {
}
