package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 *@描述 认证验证码(再次调用)
 */

public class GetAuthCaptchaAgainParameter extends BaseParameter {
    /**
     * 用户授权表id，在调用登录接口成功后自动生成,
     * 可从auth_login接口成功后返回的token字段获取
     */
    public String token;

    /**
     * 验证码类型,目前有两种：1.短信(sms); 2.推送确认码(verify)
     */
    public String captchaType;

    /**
     * 图片验证码,京东认证时选填
     */
    public String imageCode;

    /**
     * 短信验证码
     * 此参数是调用/auth_login返回的参数
     */
    public String smsCode;

    /**
     * 1, 代表 "登录";2,代表 "验证码"
     */
    public String authStep;
}
