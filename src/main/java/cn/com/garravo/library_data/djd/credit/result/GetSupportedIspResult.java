package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetSupportedIspView;

/**
 *@描述  运营商
 */

public class GetSupportedIspResult extends ListResultDJD<GetSupportedIspView> {
}
