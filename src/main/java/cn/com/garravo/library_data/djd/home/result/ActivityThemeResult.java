/*
 * Concrete ObjectResultDJD subtype that fixes the type argument to ActivityThemeView, which stays
 * readable through reflection.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.ActivityThemeView;

public class ActivityThemeResult extends ObjectResultDJD<ActivityThemeView> {

}
