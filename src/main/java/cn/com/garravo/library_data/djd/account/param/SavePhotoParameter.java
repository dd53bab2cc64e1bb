/*
 * Photo-save request parameter adding only a CUSTOMER_ID string field.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * OCR-正面和背面查询
 */
public class SavePhotoParameter extends BaseParameter {
    public String CUSTOMER_ID;
}
