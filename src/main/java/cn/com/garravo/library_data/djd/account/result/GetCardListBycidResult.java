package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.CustomerBankCardView;

/**
 * 获取指定用户银行卡信息列表
 */
public class GetCardListBycidResult extends ListResultDJD<CustomerBankCardView> {
}
