package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.XinshengQueryView;

/**
 * 新生查询
 */
public class XinshengQueryResult extends ObjectResultDJD<XinshengQueryView> {
}
