package cn.com.garravo.library_data.base;

import java.io.Serializable;

/**
 * 接口返回结果抽象
 */
public class BaseView implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = 1L;
}
