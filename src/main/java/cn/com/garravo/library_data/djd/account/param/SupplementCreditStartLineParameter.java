/*
 * Supplementary credit-start parameter carrying only the idcardEndDate string also sent in step
 * one.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 信用启动-勾选信息
 */
public class SupplementCreditStartLineParameter extends BaseParameter {
    public String idcardEndDate;
}
