/*
 * Maps numeric service result codes to named constants; parse returns the matching constant, or
 * null for a null or unrecognised code.
 */
package cn.com.garravo.library_data.base;

/**
 * 接口错误代码枚举
 */
public enum ServiceError {

	NOT_LOGINED(-104, "用户未登录"),
	SUCCESS(1, "执行成功") // 执行成功
	;

	public int value;
	public String comment;

	ServiceError(int value, String comment) {
		this.value = value;
		this.comment = comment;
	}

	/**
	 * 解析错误代码
	 * 
	 * @param error
	 *            代码
	 * @return 错误代码
	 */
	public static ServiceError parse(Integer error) {
		if (error != null) {
			for (ServiceError state : values()) {
				// Compares int values, since error is unboxed after the null check above.
				if (error == state.value) {
					return state;
				}
			}
		}
		return null;
	}
}
