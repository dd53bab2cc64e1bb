package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetCustomerGrantAuthView;

/**
 *@描述 获取授权
 */

public class GetCustomerGrantAuthResult extends ListResultDJD<GetCustomerGrantAuthView> {
}
