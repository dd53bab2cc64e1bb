package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.CreditStartLine1View;

/**
 * 个人信用开始
 */
public class CreditStartLine1Result extends ObjectResultDJD<CreditStartLine1View> {
}
