package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.PayMethod;

/**
 * 获取支付方式
 */
public class GetPayMethodResult extends ListResultDJD<PayMethod> {
}
