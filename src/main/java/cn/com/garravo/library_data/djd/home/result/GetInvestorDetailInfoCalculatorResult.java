/*
 * Result for the investor detail calculator request, fixing ObjectResultDJD's type argument to
 * InvestorDetailInfoCalculatorView.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.InvestorDetailInfoCalculatorView;

public class GetInvestorDetailInfoCalculatorResult extends ObjectResultDJD<InvestorDetailInfoCalculatorView>{
}
