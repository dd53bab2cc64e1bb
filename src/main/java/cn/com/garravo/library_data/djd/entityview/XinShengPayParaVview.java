/*
 * Holds a payment request's parameters as text fields: merchant, order, amount, buyer, card and
 * callback URLs, plus signType and signValue. Every field is a String, including tranAmt and
 * merFeeAmt, so no amount is parsed or formatted here.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class XinShengPayParaVview  extends BaseView {

    public String tranCode;
    public String version;
    public String charset;
    public String signType;
    public String merId;
    public String merUserId;
    public String merOrderNum;
    public String tranAmt;
    public String currencyType;
    public String tranDateTime;
    public String virCardNoIn;
    public String tranIP;
    public String buyerName;
    public String cardNo;
    public String idNumber;
    public String phone;
    public String goodsName;
    public String goodsDetail;
    public String merFeeAmt;
    public String merRemark;
    public String notifyUrl;
    public String returnUrl;
    public String signValue;
}
