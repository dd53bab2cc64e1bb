/*
 * Holds one picture URL as text.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class UpdatePhotoView extends BaseView
{
	public String picUrl;
}
