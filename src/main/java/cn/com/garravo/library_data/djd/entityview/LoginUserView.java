/*
 * Holds the login result. accessToken is public and is also reachable through a plain getter and
 * setter.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class LoginUserView extends BaseView {

	private static final long serialVersionUID = 1L;

	public String accessToken;

	/**
	 * Boxed, so it can be null.
	 */
	public Boolean newCustomer;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

}
