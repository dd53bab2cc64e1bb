package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
  *@描述 尊享贷初始信息
 */
public class CreditStartLineSubmitParameter extends BaseParameter {

    /**
     *客户ID
     */
    public String CUSTOMER_ID;
    /**
     *用户证件号
     */
    public String idcard;
    /**
     *用户姓名
     */
    public String name;

    /**
     *客户类型(1:公务员;2:企业员工;3:学校在读)
     */
    public Integer customerType;

    /**
     *公司名称
     */
    public String companyName;
    /**
     *学校名称
     */
    public String schoolName;

    /**
     *专业所属(所在学校)
     */
    public String majorName;

    /**
     *企业名称
     */
    public String enterpriseName;

    /**
     *职位
     */
    public String vocation;

    /**
     *工商注册号(selectColumns可部分返回)
     */
    public String regeditNum;

    /**
     *S-server H-手机端
     */
    public String sourceMark;

    /**
     *紧急联系人姓名
     */
    public String contactName;

    /**
     *紧急联系人电话
     */
    public String contactNumber;

    /**
     * 紧急联系人与你的关系
     */
    public Integer contactType;
    /**
     *居住地址
     */
    public String address;

    /**
     *邮箱
     */
    public String email;

    /**
     *签名(无法签名的和原生用户生成一个签名字符串提交)
     */
    public String sign;
    /**
     * 从哪个平台而来
     */
    public String appVersion;
}
