/*
 * Adds one typed data payload to BaseResult; both constructors leave data null until setData is
 * called.
 */
package cn.com.garravo.library_data.base;

/**
 *  带有结果数据的接口结果抽象
 *
 * @param <T>
 */
public class ObjectResult<T> extends BaseResult {

	/** 序列化 */
	private static final long serialVersionUID = 1L;

	private T data;

	public ObjectResult() {
		super();
	}

	public ObjectResult(int result, String message) {
		super(result, message);
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
