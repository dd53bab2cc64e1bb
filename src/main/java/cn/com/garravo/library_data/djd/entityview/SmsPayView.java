/*
 * Combines a repayment's amount, remaining periods and submit time with two payment parameter
 * objects, an LLPayView and an XinShengPayParaVview.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class SmsPayView extends BaseView {

   public LLPayView lianlianintegrationView;
   public XinShengPayParaVview xinshengRequestData;
   public String submitTime;
   public Double amount; // 还款金额
   public Integer remainPeriods; // 剩余期数
}
