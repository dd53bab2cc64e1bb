/*
 * Built on ListResultDJD rather than ObjectResultDJD, with GetCustomerCreditAmountView as its type
 * argument.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetCustomerCreditAmountView;

public class GetCustomerCreditAmountResult extends ListResultDJD<GetCustomerCreditAmountView>{


}
