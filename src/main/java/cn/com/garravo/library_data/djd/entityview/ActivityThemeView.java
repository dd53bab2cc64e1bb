/*
 * Describes one activity theme with a banner image URL, a theme code and a Boolean flag that may
 * also be null.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class ActivityThemeView extends BaseView{
    //主题banner地址
    public String imgUrl;
    //主题code
    public String themeCode;
    //是否启用
    public Boolean bActive;
}
