/*
 * Maps education levels, highest first, to codes "1" to "4" and Chinese labels, with code and
 * label lookups that return null on a miss.
 */
package cn.com.garravo.library_data.djd.constants.type;

/**
 * <p>
 * Description: 学历类型
 * </p>
 */
public enum EduBackground {
    TYPE_GRADUATE("1", "研究生及以上", ""),
    TYPE_COLLEGE("2", "本科", ""),
    TYPE_JUNIOR("3", "专科", ""),
    TYPE_UNDER("4", "专科以下", "");

    private String code;
    private String value;
    private String bundleKey;

    EduBackground(String code, String value, String bundleKey) {
        this.code = code;
        this.value = value;
        this.bundleKey = bundleKey;
    }

    /**
     * Returns the first constant whose code equals the argument; "2" gives TYPE_COLLEGE, while
     * "5", "02" or null give null.
     */
    public static EduBackground getEduBackgroundByCode(String code) {
        for (EduBackground type : values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Label matching is exact, so surrounding whitespace or a different wording of the label
     * returns null.
     */
    public static EduBackground getEduBackgroundByValue(String value) {
        for (EduBackground type : values()) {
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
     * Every constant starts with an empty bundleKey; setting it changes the shared constant
     * everywhere.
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
