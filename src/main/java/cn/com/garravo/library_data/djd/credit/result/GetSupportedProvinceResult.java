package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.SupportedProvinceView;

/**
 * @描述 省市
 */

public class GetSupportedProvinceResult extends ListResultDJD<SupportedProvinceView> {
}
