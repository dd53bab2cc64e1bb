/*
 * Data for starting a consumption: product code and id, available and minimum quota, allowed
 * terms, the bound bank card's id, number and logo, and flags for card binding and red packet
 * support.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class ConsumeIndexView extends BaseView {
    public String productCode;
    public Long productId;
    public Double availQuota;
    public Double minQuota;
    public Integer[] terms;
    public Long bankCardId;
    public String cardNumber;
    public Boolean bindBank;
    public String logoUrl;
    public Boolean redPacketSupport;
}
