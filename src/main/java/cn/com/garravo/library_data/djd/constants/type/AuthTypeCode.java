/*
 * Holds authorization types as a key, a Chinese label and a numeric id in public fields, with no
 * lookup methods.
 */
package cn.com.garravo.library_data.djd.constants.type;

/**
 * <p>
 * Description: 授权类型
 * </p>
 */
public enum AuthTypeCode {
    JD("jd", "京东", 8L, false, true),
    XUEXIN("xuexin", "学信网", 10L, false, true),
    CARD("card", "银行卡", 11L, true, true),
    OPERATOR("operator", "运营商", 9L, false, true),

    IDENTITY_AUTH("identity_auth", "实名认证", 6L, false, false),
    CREDITREOIRT("credit_report", "征信报告", 23L, false, true),
    CONTACT("contact", "通讯录授权", 30L, true, true),
    SECURITY("security", "社保授权", 31L, false, true),
    RESUME("resume", "简历授权", 25L, false, true),
    ZHIMA("zhima", "芝麻信用", 32L, false, true);

    public String code;
    public String value;
    /**
     * For keys shared with AuthItemType, such as "operator" = 9 or "credit_report" = 23, codeNum
     * equals that enum's numeric code string; the long argument is autoboxed on assignment.
     */
    public Long codeNum;

    AuthTypeCode(String code, String value, long num, boolean allowRepeatForTaobao, boolean supportAsyn) {
        this.code = code;
        this.value = value;
        this.codeNum = num;
    }
}
