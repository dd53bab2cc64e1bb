/*
 * Home data result: ObjectResultDJD with HomeDataView as its type argument.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.HomeDataView;

public class GetHomeDataResult extends ObjectResultDJD<HomeDataView>{
}
