/*
 * Describes an app version with its number, name, update type, description text and download link.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * 版本信息主体类
 */
public class VersionView extends BaseView {

	public Integer versionCode;// app的版本号
	public String versionName;// 版本名称
	public Integer updateType;// 是否立即更新
	public String introduction;// 版本描述
	public String downloadUrl;
}
