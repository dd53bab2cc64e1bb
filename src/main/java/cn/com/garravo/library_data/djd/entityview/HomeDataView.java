/*
 * Home screen data grouping a phone number with a banner, basic user info and credit data, the
 * latter three from the home subpackage.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;
import cn.com.garravo.library_data.djd.entityview.home.UserBasicInfo;
import cn.com.garravo.library_data.djd.entityview.home.UserCreditData;

public class HomeDataView extends BaseView {
    public String phone;
    public cn.com.garravo.library_data.djd.entityview.home.BannerView banner;
    public UserBasicInfo basicInfo;
    public UserCreditData credit;
}
