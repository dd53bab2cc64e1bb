package cn.com.garravo.library_data.djd.credit.parameter;

import cn.com.garravo.library_data.base.BaseParameter;

import java.util.Map;

/**
  *@描述 登录授权(再次调用)
 */
public class AuthLoginAgainParameter extends BaseParameter {
    /**
     * 认证类型：jingdong--京东;taobao--淘宝;pbccrc--央行征信;online_bank--网银在线;hushen--沪深电子受托;sms--手机短信
     */
    public String authTypeCode;
    /**
     * 认证步骤：login,captcha
     */
    public String authStep;

    /**
     * 认证标识：  authStep = login 时使用authtoken
     * captcha时使用token
     */
    public String token;

    /**
     * authTypeCode = jingdong时,必传的参数
     */
    public String username;

    /**
     * authTypeCode = jingdong时,必传的参数
     */
    public String password;

    /**
     * 图片验证码,authTypeCode=jingdong时, captcha步骤时,选填
     */
    public String imageCode;

    /**
     * 短信验证码
     */
    public String smsCode;

    /**
     * 认证参数表
     */
    public Map<String, String> params;
}
