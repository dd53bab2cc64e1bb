/*
 * Base of the response wrappers. It adds isFailed as the plain negation of isSuccess, so a missing
 * retCode counts as failure.
 */
package cn.com.garravo.library_data.base.djd;

import cn.com.garravo.library_data.base.BaseResult;

/**
 * 响应包装基类，retCode/retMsg 由 BaseResult 持有
 */
public class BaseResultDJD extends BaseResult {

    private static final long serialVersionUID = 1L;

    public BaseResultDJD() {
    }

    public BaseResultDJD(int code, String message) {
        super(code, message);
    }

    /**
     * 是否失败，没有结果代码也算失败
     */
    public boolean isFailed() {
        return !isSuccess();
    }
}
