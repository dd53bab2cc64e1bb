/*
 * Photo update parameter: a CUSTOMER_ID string plus one string per image field, split by blank
 * lines into three groups: person and card images, bankSalary through hourseFund, and student
 * documents.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

public class UpdatePhotoParameter extends BaseParameter {

    public String CUSTOMER_ID;

    public String personHead;
    public String face;
    public String idcardHand;
    public String idcardFront;
    public String idcardReverse;
    public String bankcard;

    public String bankSalary;
    public String socialSecurity;
    public String tax;
    public String hourseFund;

    public String acdamicTranscript;
    public String stuIdCardInfo;
    public String stuRegPage;

}
