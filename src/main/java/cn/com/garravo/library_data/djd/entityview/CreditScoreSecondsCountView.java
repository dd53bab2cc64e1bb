package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * Holds a single seconds count as a nullable Integer.
 */
public class CreditScoreSecondsCountView extends BaseView {
    public Integer seconds;
}
