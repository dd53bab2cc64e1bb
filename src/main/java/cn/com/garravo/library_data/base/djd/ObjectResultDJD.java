/*
 * Adds a generic payload of type T to BaseResultDJD. The two-argument constructor passes code and
 * message up to BaseResultDJD, and data stays null until setData is called.
 */
package cn.com.garravo.library_data.base.djd;

/**
 * 单一对象响应包装类
 */
public class ObjectResultDJD<T> extends BaseResultDJD {

    private static final long serialVersionUID = 1L;
    /**
     * 响应数据
     */
    private T data;

    public ObjectResultDJD() {
    }

    public ObjectResultDJD(int code, String message) {
        super(code, message);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
