/*
 * Maps payment channels to codes "1" to "4" and Chinese labels; two static scans turn a code or
 * label back into its constant or null.
 */
package cn.com.garravo.library_data.djd.constants.type;

/**
 * <p>
 * Description: 支付方式
 * </p>
 */
public enum PayWayType {

    PAY_QUICK("1", "翼支付"),
    PAY_DAIKOU("2", "代扣"),
    PAY_XINSHENG("3", "新生支付"),
    PAY_FUYOU("4", "富友支付");

    private String code;
    private String value;

    PayWayType(String code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Exact string match on the code in declaration order; "3" yields PAY_XINSHENG and "1 " with a
     * trailing space yields null.
     */
    public static PayWayType getEduBackgroundByCode(String code) {
        for (PayWayType type : values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }

    public static PayWayType getEduBackgroundByValue(String value) {
        for (PayWayType type : values()) {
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
     * Mutates the shared constant, so lookups everywhere see the new code.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
