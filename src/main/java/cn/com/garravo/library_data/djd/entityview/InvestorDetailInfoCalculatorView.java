/*
 * Gathers one product's application settings and quota figures in public fields. Every field is a
 * String or a String array. Amounts such as quotaMin, usableAmount and quotaDebt therefore arrive
 * as text, as do flags such as canCalculate, whose comment gives 1 and 0. Whoever reads them must
 * parse them or compare them as strings. No code here checks or converts any value.
 */
package cn.com.garravo.library_data.djd.entityview;

import cn.com.garravo.library_data.base.BaseView;

public class InvestorDetailInfoCalculatorView extends BaseView {

    public String consumeType;

    /**
     * An array with no length or content checks; null and empty are not told apart by anything in
     * this class.
     */
    public String [] bankSupply;

    /**
     * Like bankSupply, an array whose entries are not checked here.
     */
    public String [] cashArea;

    /**
     * 是否需要输入收货地址
     */
    public String needAddress;

    /**
     * 贷款期限id
     */
    public String [] terms;

    /**
     * Kept as plain text alongside tip; nothing here links the two fields.
     */
    public String specifyTipMessage;

    /**
     * 是否启用截止申请状态
     */
    public String stopApplyStatus;

    /**
     * 是否可激活周期额度
     */
    public String isCycleQuota;

    /**
     * 借款申请资料清单
     */
    public String quotaGroupList;

    /**
     * 额度放大系数
     */
    public String quotaAmplifyFactor;

    /**
     * 产品结算规则
     */
    public String calculatorRule;

    /**
     * 描述
     */
    public String description;

    /**
     * 银行卡状态
     */
    public String bankcardStatus;

    /**
     * 是否需要输入分行地址
     */
    public String needBranch;

    /**
     * 是否需要输入电话号码
     */
    public String needTelephone;

    /**
     * 授信期限规则
     */
    public String approveDuration;

    /**
     * 提示消息
     */
    public String tip;

    /**
     * 审批规则（自定义规则）名称
     */
    public String approveRule;

    /**
     * 产品类型（预留字段，用于标识产品的特性）
     */
    public String termType;

    /**
     * 借款人可用额度
     */
    public String usableAmount;

    /**
     * 最低下款金额（单位：元）
     */
    public String quotaMin;

    /**
     * 可计算额度的额度（1：是 0 ：否）
     */
    public String canCalculate;

    /**
     * 是否全款
     */
    public String isFullQuota;

    /**
     * 授信到期规则
     */
    public String quotaExpireRule;

    public String popLogoUrl;

    /**
     * 授权规则
     */
    public String approveHint;

    /**
     * 活动类启用状态 (0：禁用 1：启用)
     */
    public String startApplyStatus;

    /**
     * 自定义授信总额度组名称
     */
    public String quotaGroupName;

    /**
     * 产品授权协议
     */
    public String agreementUrl;

    /**
     * 用户借款申请状态
     */
    public String approveStatus;

    /**
     * 产品可用额度（单位：元）
     */
    public String quotaDebt;

    /**
     * 选装授权个数
     */
    public String optionGrantCount;

    /**
     * Free text. It has no code link to the needAddress flag, which is also a String.
     */
    public String address;

}
