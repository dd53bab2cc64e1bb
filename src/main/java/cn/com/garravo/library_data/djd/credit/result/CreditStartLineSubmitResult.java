package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.CreditStartLineSubmitView;

/**
 * @描述 尊享贷初始信息
 */

public class CreditStartLineSubmitResult extends ObjectResultDJD<CreditStartLineSubmitView> {
}
