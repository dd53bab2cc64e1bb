/*
 * Two-string holder for authStep and authAgain on top of BaseView.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class AuthLoginAgainView extends BaseView {
    public String authStep;
    public String authAgain;
}
