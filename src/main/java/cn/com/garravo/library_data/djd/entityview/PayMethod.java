/*
 * Pairs a payment method's numeric id with its display name.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class PayMethod extends BaseView {

    public Integer payMethodId;
    public String payMethodName;
}
