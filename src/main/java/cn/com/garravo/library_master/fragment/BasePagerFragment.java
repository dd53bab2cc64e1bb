/*
 * Defers a ViewPager page's loadData until the view exists, the page is visible to the user and
 * not paused, and no load is marked done. The check runs after each view creation and whenever the
 * page becomes visible. loadIfReady never sets dataLoaded itself, so a subclass must call
 * markDataLoaded or every check reloads.
 */
package cn.com.garravo.library_master.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用于ViewPager的Fragment基类
 */
public abstract class BasePagerFragment extends BaseFragment {

	/** 是否已经加载数据的标识 */
	private boolean dataLoaded;

	/** Fragment Activity 的生命周期标识 */
	private boolean paused;

	/**
	 * Last value given to setUserVisibleHint; it starts false, so a page never shown does not
	 * load.
	 */
	private boolean userVisible = false;

	public BasePagerFragment(int layoutId) {
		super(layoutId);
	}

	/**
	 * 重置标志
	 */
	private void resetFlags() {
		dataLoaded = false;
		paused = false;
	}

	/**
	 * 延时加载（等待该页面可见且layout已经渲染这两个条件都满足时才去执行真正的数据加载）
	 */
	private void loadIfReady() {

		// loadData exceptions are swallowed, and dataLoaded stays as the subclass left it.
		if (getRootView() != null && userVisible && !isPaused()) {
			// 检查数据加载状态
			if (!isDataLoaded()) {
				try {
					loadData();
				} catch (Exception e) {
					// 忽略加载数据时的异常
				}
			}
		}
	}

	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
	}

	public abstract void loadData();

	public synchronized boolean isDataLoaded() {
		return dataLoaded;
	}

	public synchronized void markDataLoaded() {
		dataLoaded = true;
	}

	/**
	 * 清空数据加载标志
	 */
	public synchronized void clearDataLoaded() {
		dataLoaded = false;
	}

	public synchronized boolean isPaused() {
		return paused;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// A new view resets dataLoaded and paused before checking, so a recreated view loads
		// again, for example after leaving and returning to the pager.
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);

		// 先重置标志位
		resetFlags();

		// 尝试性的检查下加载数据的条件是否还满足
		loadIfReady();

		return rootView;

	}

	/**
	 * setUserVisibleHint表示Fragment是否可见
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);

		userVisible = isVisibleToUser;

		if (isVisibleToUser) {

			// Visibility may arrive before the view exists; then getRootView is null and the later
			// onCreateView check does the load.
			loadIfReady();

		}

	}

}
