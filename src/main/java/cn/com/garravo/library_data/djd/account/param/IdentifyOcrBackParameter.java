/*
 * Back-side OCR data: authority, idCardEndDate and idcardStartDate, all held as strings.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * OCR-身份证反面识别
 */
public class IdentifyOcrBackParameter extends BaseParameter{
    public String authority;
    public String idCardEndDate;
    public String idcardStartDate;
}
