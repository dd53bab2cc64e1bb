/*
 * Pairs each authorization type with a numeric-string code, a short lowercase key held in value,
 * and a Chinese label held in bundleKey. getByCode resolves a numeric code back to its constant by
 * a linear scan; the fields are public, so they can be read or reassigned directly as well as
 * through the accessors.
 */
package cn.com.garravo.library_data.djd.constants.type;

/**
 * <p>
 * Description: 授权类型
 * </p>
 */
public enum AuthItemType {
    TYPE_TAOBO("7", "taobao", "淘宝"),
    TYPE_JD("8", "jd", "京东"),
    TYPE_MOBILE("9", "operator", "运营商"),
    TYPE_STU("10", "xuexin", "学信网"),
    TYPE_SOCIAL_SECURITY("31", "security", "社保授权"),
    TYPE_SINA("13", "sina", "新浪微博"),
    TYPE_CONTACTS("30", "contact", "通讯录"),
    TYPE_RESUME("25", "resume", "简历授权"),
    TYPE_EMAIL("26", "enterprise_email", "企业邮箱"),
    TYPE_RENHANG("23", "credit_report", "人行征信"),
    TYPE_COLA("27", "koala", "考拉征信");

    public String code;
    public String value;
    public String bundleKey;

    AuthItemType() {
    }

    AuthItemType(String code, String value, String bundleKey) {
        this.code = code;
        this.value = value;
        this.bundleKey = bundleKey;
    }

    /**
     * Codes are not declared in numeric order, so the match rests on string equality alone:
     * getByCode("13") passes the first five constants and returns TYPE_SINA, while null or an
     * unknown code returns null.
     */
    public static AuthItemType getByCode(String code) {
        for (AuthItemType type : values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }

    public String getBundleKey() {
        return bundleKey;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public void setBundleKey(String bundleKey) {
        this.bundleKey = bundleKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
