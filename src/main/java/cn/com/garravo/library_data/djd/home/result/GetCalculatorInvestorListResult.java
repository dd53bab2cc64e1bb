/*
 * Result whose ListResultDJD type argument is CalculatorInvestorView, with no members added in
 * this class.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.CalculatorInvestorView;

public class GetCalculatorInvestorListResult extends ListResultDJD<CalculatorInvestorView>{
}
