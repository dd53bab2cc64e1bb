/*
 * Maps occupation categories to a numeric-string code and a Chinese display label, with linear
 * lookups in each direction that return null when nothing matches.
 */
package cn.com.garravo.library_data.djd.constants;

/**
 * <p>
 * Description: 职业类型
 * </p>
 */
public enum CustomerType {
    TYPE_STUDENT("1", "学生", ""),
    TYPE_CIVIL_SERVER("2", "公务员行政事业单位人员", ""),
    TYPE_STATE_OWNED_WORKER("3", "国企央企员工", ""),
    TYPE_QUOTED_WORKER("4", "上市公司员工", ""),
    TYPE_PRIVATE_WORKER("5", "民营企业员工", "");

    private String code;
    private String value;
    private String bundleKey;

    CustomerType(String code, String value, String bundleKey) {
        this.code = code;
        this.value = value;
        this.bundleKey = bundleKey;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals the
     * argument; a null or unknown code such as "9" falls through to null.
     */
    public static CustomerType getCustomerTypeByCode(String code) {
        for (CustomerType type : values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }

    public static CustomerType getCustomerTypeByValue(String value) {
        for (CustomerType type : values()) {
            if (type.getValue().equals(value)) {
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

    /**
     * Each enum constant is a single shared instance, so any setter here changes that constant for
     * every user in the JVM.
     */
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
