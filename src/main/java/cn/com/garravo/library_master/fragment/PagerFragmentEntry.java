/*
 * Holds a pager fragment and its string tag together in one mutable pair.
 */
package cn.com.garravo.library_master.fragment;

/**
 * 页面Fragment实例，用于包装Fragment及其标识
 */
public class PagerFragmentEntry {

	public BasePagerFragment fragment;

	public String tag;

	public PagerFragmentEntry(BasePagerFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

}
