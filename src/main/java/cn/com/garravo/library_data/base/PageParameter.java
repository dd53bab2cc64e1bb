/*
 * Carries the paging fields of a list request. Both setters take primitive ints, so they can set a
 * value but never clear one back to null.
 */
package cn.com.garravo.library_data.base;

/**
 * 分页接口参数
 */
public class PageParameter extends BaseParameter {

	/** 序列化 */
	private static final long serialVersionUID = 1L;

	/**
	 * 页码，从1开始
	 */
	private Integer pageNo;

	/**
	 * 每页条数
	 */
	private Integer pageSize;

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
