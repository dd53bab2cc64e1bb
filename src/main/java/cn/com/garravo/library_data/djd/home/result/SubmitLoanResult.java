/*
 * Loan submission result; ObjectResultDJD fixed to SubmitLoanView, declaring nothing else.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.SubmitLoanView;

public class SubmitLoanResult  extends ObjectResultDJD<SubmitLoanView>{
}
