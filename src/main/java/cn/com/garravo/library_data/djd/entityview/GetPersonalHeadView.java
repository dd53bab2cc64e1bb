/*
 * Holds a single picUrl string on top of BaseView.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetPersonalHeadView extends BaseView {
    public String picUrl;
}
