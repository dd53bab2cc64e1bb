/*
 * Binds ListResultDJD to BannerView and, unlike its sibling results, declares an explicit
 * serialVersionUID.
 */
package cn.com.garravo.library_data.djd.home.result;

import cn.com.garravo.library_data.base.djd.ListResultDJD;
import cn.com.garravo.library_data.djd.entityview.home.BannerView;

public class GetBannerListResult extends ListResultDJD<BannerView>{
	private static final long serialVersionUID = 1L;
}
