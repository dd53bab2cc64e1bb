/*
 * Front-side OCR fields: name, nation, ID number, address, sex and birthday, each held as a
 * String.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

public class IdentifyOcrFrontParameter extends BaseParameter{

    public String name;
    public String nation;
    public String idCard;
    public String address;
    public String sex;
    public String birthday;

}
