/*
 * Adds no fields; carries only what its BaseView parent defines.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class AddBankCardView extends BaseView {
}
