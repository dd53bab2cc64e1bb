package cn.com.garravo.library_data.djd.entityview.home;

import cn.com.garravo.library_data.base.BaseView;

/**
 * Banner entry whose extension selects among the activity kinds listed on that field.
 */
public class BannerView extends BaseView {

	/**
	 * 公告地址
	 */
	public String url;	
	/**
	 * 广告图片地址
	 */
	public String bannerUrl;
	/**
	 * EXTERNAL: 普通类
	 *  FEEE: 费率抽奖活动
	 *  PROTECTED:保级活动
	 */
	public String extension;

}
