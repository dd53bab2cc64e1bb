/*
 * Result for the consume index whose ObjectResultDJD type argument is fixed as ConsumeIndexView.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.ConsumeIndexView;

public class GetConsumeIndexResult extends ObjectResultDJD<ConsumeIndexView>{
}
