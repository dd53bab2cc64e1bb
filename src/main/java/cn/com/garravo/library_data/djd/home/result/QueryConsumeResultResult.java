/*
 * Response type for the consume-result query, binding ObjectResultDJD to QueryConsumeResultView
 * with no added members.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.QueryConsumeResultView;

public class QueryConsumeResultResult extends ObjectResultDJD<QueryConsumeResultView>{
}
