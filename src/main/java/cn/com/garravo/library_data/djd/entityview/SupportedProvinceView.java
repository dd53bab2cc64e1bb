/*
 * Supplies province entries to the pickerview library, which shows each entry as the text returned
 * by getPickerViewText.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class SupportedProvinceView extends BaseView implements com.bigkoo.pickerview.model.IPickerViewData {

    public String parent;
    public String value;
    public String message;

    /**
     * Returns message, not value or parent.
     */
    public String getPickerViewText() {
        // 这里就可以控制picker中的显示规则了。
        return this.message;
    }
}
