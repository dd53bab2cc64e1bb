package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.ApplyAuthView;

/**
 *@描述 授权
 */

public class GetApplyAuthResult extends ObjectResultDJD<ApplyAuthView> {
}
