/*
 * Response wrapper whose payload is a list in data, which getData returns as is and which may be
 * null.
 */
package cn.com.garravo.library_data.base.djd;

import java.util.List;

/**
 * 列表响应包装类
 */
public class ListResultDJD<T> extends BaseResultDJD {

    private static final long serialVersionUID = 1L;
    /**
     * 响应数据
     */
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
