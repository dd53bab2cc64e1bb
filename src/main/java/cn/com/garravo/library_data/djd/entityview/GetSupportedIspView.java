/*
 * Pairs a message string with a value string.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class GetSupportedIspView extends BaseView {
    public String message;
    public String value;
}
