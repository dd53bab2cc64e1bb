package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.ObjectResult;
import cn.com.garravo.library_data.djd.entityview.ZhimaAuthUrlView;

/**
 *@描述   芝麻信用授权
 */

public class GetZhimaAuthUrlResult extends ObjectResult<ZhimaAuthUrlView> {
}
