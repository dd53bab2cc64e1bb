/*
 * Lists which verification codes a step requires, as lowercase keys with Chinese labels, and
 * resolves a key or label back to its constant, or null on a miss.
 */
package cn.com.garravo.library_data.djd.constants.type;

/**
 * <p>
 * Description: 验证码类型
 * </p>
 */
public enum VerifyCodeType {
    NONE("none", "不需要验证码"),
    SMS("sms", "短信验证码"),
    IMAGE("image", "图片验证码"),
    SMS_IMAGE("sms_image", "短信验证码加图片验证码");

    private String code;
    private String value;

    VerifyCodeType(String code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Exact, case-sensitive key match: "sms_image" yields SMS_IMAGE, while "SMS" or null yields
     * null.
     */
    public static VerifyCodeType getEduBackgroundByCode(String code) {
        for (VerifyCodeType type : values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }

    public static VerifyCodeType getEduBackgroundByValue(String value) {
        for (VerifyCodeType type : values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    /**
     * Reassigning a key changes it for every user of that shared constant.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
