/*
 * Holds a single URL as text.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class ZhimaAuthUrlView extends BaseView {

    public String url;
}
