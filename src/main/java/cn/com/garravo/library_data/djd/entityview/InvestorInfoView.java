/*
 * Holds one product or investor entry in public fields. It mixes boxed Integer status codes,
 * Double quota amounts and String amounts such as quotaMin and quotaMax. Boxed fields can be null,
 * and unboxing a null throws.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

import java.util.List;

public class InvestorInfoView extends BaseView {
    public Integer customerType;
    public String logoUrl;
    public String popLogoUrl;
    public String description;
    public Integer investorId;
    public String examineAmount;
    public Integer repaymentStatus;
    public Integer consumeStatus;
    /**
     * Uses the same item type as mustGrant. optionGrantCount is a separate String that nothing
     * here keeps equal to this list's size.
     */
    public List<MustGrantItemView> optionGrant;
    public String optionGrantCount;
    public List<MustGrantItemView> mustGrant;
    public String sex;
    public String investorName;
    public String city;
    // 申请状态:审批中/征信上传超时(2)/提交征信初审(4)/提交征信二审(9)/失联(21)/跳出(23)/
    public Integer applicationStatus;
    // 是否直通车（是：1 否：0）
    public Integer isStraight;
    public String investorCode;
    public String name;//姓名
    public String quotaMin;
    public String quotaMax;
    public String descriptionDetail;
    public String applyCondition;
    public String actionUrl;
    public String actionName;
    public Integer authResult;
    public Double currentAvailQuota;
    // 授信额度
    public Double cashQuota;
    // 授信额度状态
    public Integer status;

}
