package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.BankCardView;

/**
 * 获取支持的银行列表
 */
public class GetSupportBankListResult extends ListResultDJD<BankCardView> {
}
