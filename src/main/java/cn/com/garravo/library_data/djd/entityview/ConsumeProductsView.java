/*
 * One consumption record tying a consume id and date to a product, with its amount, number of
 * periods, status, type and remark.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class ConsumeProductsView extends BaseView {

    public Long id;
    public Long consumeId;
    public String consumeDate;
    public Long productId;
    public String productName;
    public Double consumeAmount;
    public Integer consumePeriods;
    public Integer status;
    public Integer type;
    public String remark;
}
