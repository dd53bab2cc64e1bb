/*
 * Holds the result code and message that each interface response carries. isSuccess and isNotLogin
 * compare the code with ServiceError constants, and both return false when the code is missing.
 */
package cn.com.garravo.library_data.base;

import java.io.Serializable;

/**
 * 接口结果抽象
 */
public class BaseResult implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = 1L;

	/**
	 * 结果代码
	 */
	private Integer retCode;

	/**
	 * 结果信息
	 */
	private String retMsg;

	public BaseResult() {
	}

	/**
	 * The int is boxed into retCode, so a result built here always has a code, while the no-arg
	 * constructor leaves it null.
	 */
	public BaseResult(int result, String message) {
		this.retCode = result;
		this.retMsg = message;
	}

	public Integer getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	/**
	 * 是否执行成功
	 */
	public boolean isSuccess() {
		// The null check comes first, so a response without a code counts as not successful
		// instead of failing in the comparison.
		return retCode != null && retCode == ServiceError.SUCCESS.value;
	}

	/**
	 * 是否未登录
	 */
	public boolean isNotLogin() {
		return retCode != null && retCode == ServiceError.NOT_LOGINED.value;
	}
}
