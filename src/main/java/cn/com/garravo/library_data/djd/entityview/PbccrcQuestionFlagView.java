/*
 * Holds a single questionFlag value as text.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class PbccrcQuestionFlagView extends BaseView {

    public String questionFlag;
}
