/*
 * Holds a single Integer status, the same shape as the back-side result view.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class OcrIdentifyFrontResultView  extends BaseView {

    public Integer status;
}
