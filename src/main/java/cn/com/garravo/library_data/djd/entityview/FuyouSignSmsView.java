/*
 * Carries one Integer signing status code.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class FuyouSignSmsView extends BaseView {
    public Integer signStatus;
}
