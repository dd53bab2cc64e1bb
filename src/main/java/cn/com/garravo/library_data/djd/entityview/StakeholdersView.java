package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

/**
 * status uses the same codes as InvestorInfoView.applicationStatus.
 */
public class StakeholdersView extends BaseView {

    public String code; // 产品标识码
    public String telephone; // 联系人
    public String logoUrl; // logo地址
    public String description; // 产品描述
    public String repayCalculateRule; // 还款计算规则
    public Integer status; // 申请状态:审批中/征信上传超时(2)/提交征信初审(4)/提交征信二审(9)/失联(21)/跳出(23)/
    /**
     * Boxed Double, so it may be null, like the other amounts here.
     */
    public Double cashQuota;  // 代扣额度
    public String popLogoUrl; // 二维码弹框图片地址
    public Double quotaMax; // 贷款金额上限
    public Double quotaMin; // 贷款金额下限
    public String productName; // 产品名称
    public String productDescription; // 产品描述
    public Double rate; // 利率
    public Long id; // 产品编号
    public Double currentAvailQuota;
    public String createdTime; // 创建日期
}
