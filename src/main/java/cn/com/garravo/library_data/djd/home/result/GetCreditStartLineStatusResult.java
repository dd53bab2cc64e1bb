/*
 * Result for the credit start-line status, parameterizing ObjectResultDJD with
 * GetCreditStartLineStatusView and nothing more.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetCreditStartLineStatusView;

public class GetCreditStartLineStatusResult extends ObjectResultDJD<GetCreditStartLineStatusView> {
}
