/*
 * Holds a single token string on top of BaseView.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetAuthTokenView extends BaseView {
    public String token;
}
