/*
 * Holds the customer id, as a string, and a phone number.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class FastLoginView extends BaseView {
    public String customerId;
    public String phone;
}
