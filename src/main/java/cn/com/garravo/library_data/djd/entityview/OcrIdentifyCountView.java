/*
 * Carries a single Integer count, which stays null when no value is set.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class OcrIdentifyCountView  extends BaseView {

    public Integer ocrIdentifyCount;
}
