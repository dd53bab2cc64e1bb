/*
 * Single Integer flag; boxed, so it may be null when absent.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class CheckAuthDoneView extends BaseView {
    //是否授权过
    public Integer auth;
}
