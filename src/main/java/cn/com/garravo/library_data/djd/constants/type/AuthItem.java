/*
 * Lists authorization sources as a short lowercase key plus a Chinese label; two static scans
 * resolve either one back to its constant, returning null on a miss.
 */
package cn.com.garravo.library_data.djd.constants.type;

/**
 * <p>
 * Description: 授权类型
 * </p>
 */
public enum AuthItem {
    JD("jd", "京东"),
    XUEXIN("xuexin", "学信网"),
    OPERATOR("operator", "运营商"),
    CREDITREOIRT("credit_report", "人行征信报告"),
    SECURITY("security", "社保授权"),
    RESUME("resume", "简历授权"),
    SINA("sina", "新浪微博"),
    TELECOM("telecom", "电信"),
    MOBILE("mobile", "移动"),
    UNICOM("unicom", "联通"),
    WEB_51JOB("51job", "51job前程无忧"),
    ZHAOPIN("zhaopin", "智联招聘");

    private String code;
    private String value;

    AuthItem(String code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Compares each code exactly and case-sensitively, so "credit_report" yields CREDITREOIRT
     * while "JD" or null yields null.
     */
    public static AuthItem getEduBackgroundByCode(String code) {
        for (AuthItem type : values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Matches on the Chinese label rather than the key; the first constant in declaration order
     * wins.
     */
    public static AuthItem getEduBackgroundByValue(String value) {
        for (AuthItem type : values()) {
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
     * Setters mutate the shared constant, which also changes what the lookups above will match.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
