package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetZhimaConfigView;

/**
 *@描述   芝麻风控依赖
 */

public class GetZhimaConfigResult extends ObjectResultDJD<GetZhimaConfigView> {
}
