/*
 * Carries only an Integer status, with no message or detail.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class OcrIdentifyBackResultView extends BaseView {

    public Integer status;
}
