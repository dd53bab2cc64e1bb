/*
 * Maps marital status to codes "1" to "4" and Chinese labels, resolving either back to a constant
 * by linear scan, with null when nothing matches.
 */
package cn.com.garravo.library_data.djd.constants.type;

/**
 * <p>
 * Description: 婚姻状况
 * </p>
 */
public enum MarriageStatus {
    STATUS_NOT_MARRIAGE("1", "未婚"),
    STATUS_MARRIAGED_NO_CHILD("2", "已婚未育"),
    STATUS_MARRIAGED_HAS_CHILD("3", "已婚已育"),
    STATUS_OTHER("4", "其他");

    private String code;
    private String value;

    MarriageStatus(String code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * A null argument returns null rather than throwing, since equals is called on the constant's
     * own code; "4" resolves to STATUS_OTHER.
     */
    public static MarriageStatus getByCode(String code) {
        for (MarriageStatus type : values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }

    public static MarriageStatus getByValue(String value) {
        for (MarriageStatus type : values()) {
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
     * Changing a code alters what getByCode matches for all callers.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
