/*
 * Declares nothing beyond BaseView; only the type itself differs.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class UpdateOccupationInfoView extends BaseView
{
}
