package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.AddBankCardView;

/**
 * 增加银行卡
 */
public class AddCustomerBankCardResult extends ObjectResultDJD<AddBankCardView> {
}
