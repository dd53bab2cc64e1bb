package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetAuthTokenView;

/**
 *@描述   授权Token
 */

public class GetAuthTokenResult extends ObjectResultDJD<GetAuthTokenView> {
}
