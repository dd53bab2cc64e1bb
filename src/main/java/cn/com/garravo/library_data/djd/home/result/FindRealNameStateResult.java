/*
 * Specializes ObjectResultDJD for FindRealNameStateView and adds no members of its own.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.FindRealNameStateView;

public class FindRealNameStateResult extends ObjectResultDJD<FindRealNameStateView>{
}
