/*
 * Holds a user's identity, contact and status data. auth is a boxed Boolean, and isOld and
 * ocrStatus are boxed Integers, so any of them may be null.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class UserInfoView extends BaseView {

    public Boolean auth;
    public String idCard;
    public String phone;
    public String email;
    public String name;
    public String remark;
    public Integer status;
    public String idcardEndDate;
    public Integer isOld; // 是否老用户   0 否 1是
    public Integer ocrStatus; // 是否OCR识别成功   1 OCR识别成功 2 OCR识别失败
}
