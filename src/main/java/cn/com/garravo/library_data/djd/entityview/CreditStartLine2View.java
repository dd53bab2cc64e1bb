package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * Adds no fields; carries only what its BaseView parent defines.
 */
public class CreditStartLine2View extends BaseView {
}
