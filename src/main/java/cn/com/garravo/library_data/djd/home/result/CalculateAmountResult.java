/*
 * Result type for the amount calculation, fixing ObjectResultDJD's type argument to
 * CalculateAmountView.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.CalculateAmountView;

public class CalculateAmountResult extends ObjectResultDJD<CalculateAmountView>{
}
