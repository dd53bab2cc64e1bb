/*
 * Plain data holder for a user's email, phone, name and idcard.
 */
package cn.com.garravo.library_data.djd.entityview.home;

import cn.com.garravo.library_data.base.BaseView;

public class UserBasicInfo extends BaseView{

	public String email;
	public String phone;
	public String name;
	public String idcard;

}
