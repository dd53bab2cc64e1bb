/*
 * Binds ObjectResultDJD to ApplyConsumeCheckView; the subclass keeps that type argument visible at
 * runtime.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.ApplyConsumeCheckView;

public class ApplyConsumeCheckResult extends ObjectResultDJD<ApplyConsumeCheckView>{

}
