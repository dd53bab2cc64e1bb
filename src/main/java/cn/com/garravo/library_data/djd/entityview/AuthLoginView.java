/*
 * Holds only authAgain; AuthLoginAgainView holds it plus authStep.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class AuthLoginView extends BaseView {
    public String authAgain;
}
