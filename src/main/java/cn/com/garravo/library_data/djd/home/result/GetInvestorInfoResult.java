/*
 * Investor info result; a concrete ObjectResultDJD subclass parameterized with InvestorInfoView.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.InvestorInfoView;

public class GetInvestorInfoResult extends ObjectResultDJD<InvestorInfoView>{
}
