/*
 * Plain holder for a payment order. Every field is a public, nullable String with no getters or
 * checks, so any validation or formatting of amounts and dates happens outside this class.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * 连连支付订单参数，由服务端签好名后下发；字段名即连连SDK订单JSON的键，
 * PayOrderHelper.toOrderJson 原样转成JSON交给 SecurePayer
 */
public class LLPayView extends BaseView {

    public String oid_partner;
    public String busi_partner;
    public String no_order;
    public String dt_order;
    public String name_goods;
    public String info_order;
    public String money_order;
    public String notify_url;
    public String valid_order;
    public String risk_item;
    public String user_id;
    public String id_no;
    public String acct_name;
    public String card_no;
    public String no_agree;
    public String sign_type;
    /**
     * Kept as received, next to sign_type; nothing here computes or verifies it.
     */
    public String sign;
}
