/*
 * Maps a contact's relationship to the person to codes "1" to "6" and Chinese labels, with code
 * and label lookups that return null on a miss.
 */
package cn.com.garravo.library_data.djd.constants.type;

/**
 * <p>
 * Description: 与本人关系
 * </p>
 */
public enum Relationship {
    SHIP_PARENT("1", "父母", ""),
    SHIP_BROTHERS("2", "兄弟姐妹", ""),
    SHIP_COLLEAGUE("3", "同事", ""),
    SHIP_STUDENTS("4", "同学", ""),
    SHIP_OTHER("5", "其他", ""),
    /**
     * Declaration order follows the codes 1 to 6, so a scan for "6" visits every constant before
     * matching SHIP_LOVER.
     */
    SHIP_LOVER("6", "夫妻/情侣", "");

    private String code;
    private String value;
    private String bundleKey;

    Relationship(String code, String value, String bundleKey) {
        this.code = code;
        this.value = value;
        this.bundleKey = bundleKey;
    }

    public static Relationship getByCode(String code) {
        for (Relationship type : values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Label match is exact, including the slash in "夫妻/情侣"; either word alone returns null.
     */
    public static Relationship getByValue(String value) {
        for (Relationship type : values()) {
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
     * bundleKey is empty on every constant until set, and setting it affects all users of that
     * constant.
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
