/*
 * Single Boolean flag; boxed, so null is possible besides true and false.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetUserRealNameAuthStatusView extends BaseView {
    /**
     * 是否实名认证
     */
    public Boolean auth;

}
