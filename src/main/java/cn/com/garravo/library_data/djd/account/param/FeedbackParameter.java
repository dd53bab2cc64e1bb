/*
 * Feedback parameter holding ip, an Integer platform type, app and device versions, phone model,
 * name, phone and content.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

public class FeedbackParameter extends BaseParameter {
	public String ip;
	public Integer platformType;
	public String appVersion;
	public String deviceVersion;
	public String phoneModel;
	public String name;
	public String phone;
	public String content;
}
