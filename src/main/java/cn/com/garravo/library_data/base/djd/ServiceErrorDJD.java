package cn.com.garravo.library_data.base.djd;

/**
 * 服务错误类
 */
public enum ServiceErrorDJD {
    FAILED(0, "服务器异常"),
    NOT_LOGINED(1004, "用户未登录"),
    SUCCESS(1, "执行成功");

    public int errorCode;
    public String exceptionDesc;

    ServiceErrorDJD(int errorCode, String exceptionDesc) {
        this.errorCode = errorCode;
        this.exceptionDesc = exceptionDesc;
    }

    /**
     * Returns the constant whose errorCode matches. Returns null for a null or unmatched code.
     */
    public static ServiceErrorDJD parse(Integer code) {
        if (null != code) {
            for (ServiceErrorDJD en : ServiceErrorDJD.values()) {
                if (code.intValue() == en.errorCode) {
                    return en;
                }
            }
        }
        return null;
    }
}
