package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.SupplementCreditStartLineView;

/**
 * 用于补充开始信用的一些信息数据
 */
public class SupplementCreditStartLineResult extends ObjectResultDJD<SupplementCreditStartLineView> {
}
