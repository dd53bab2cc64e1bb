/*
 * Verify-code request holding the mobile phone, flag, validate code, source, device id and a Long
 * customer id, plus three template-key constants.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 发送验证码
 */
public class SendVerifyCodeParameter extends BaseParameter {
    /**
     * 短信模版文本标志
     * REGIST_VALIDATE_CODE  获取注册验证码
     * CONSUME_VALIDATE_CODE 获取校验验证码
     * MODIFY_PWD 修改密码、忘记密码 getback.password
     */
    public static final String REGIST_VALIDATE_CODE = "msg.regist.validate";
    public static final String CONSUME_VALIDATE_CODE = "msg.consume.validate";
    public static final String MODIFY_PWD = "msg.getback.password";

    public String mobilePhone;
    /**
     * Template key that selects the message text; the constants above supply the values, for
     * example REGIST_VALIDATE_CODE for registration.
     */
    public String flag;
    public String validateCode;
    public String sourceFrom;
    public String deviceId;
    public Long customerId;
}
