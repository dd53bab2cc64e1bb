/*
 * Puts a subclass content layout under a shared title bar. The base class inflates the frame
 * layout, and onViewInflated inflates contentLayoutId into its container, finds the TitleBar,
 * hides its back button and sets the title when a resource id is given. setTitle and setTitleRes
 * act on that bar, so they need the view to exist first.
 */
package cn.com.garravo.library_master.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.garravo.library_master.AppResources;
import cn.com.garravo.library_master.view.widget.TitleBar;

/**
 * 标题栏Fragment(含TitleBar)
 */
public abstract class BaseTitleBarFragment extends BaseFragment {

	private int contentLayoutId;

	private TitleBar titleBar;

	/**
	 * 携带标题栏的标题信息
	 */
	private int titleResId = -1;

	public BaseTitleBarFragment(int contentLayoutId) {

		this(contentLayoutId, -1);

	}

	public BaseTitleBarFragment(int contentLayoutId, int titleResId) {

		super(AppResources.Layout.activity_base_title_bar);

		this.contentLayoutId = contentLayoutId;
		this.titleResId = titleResId;

	}

	@Override
	protected void onViewInflated(View rootView) {

		FrameLayout container = (FrameLayout) findView(AppResources.Id.container_layout);

		// attachToRoot is true, so the content becomes a child of the frame's container.
		LayoutInflater.from(getActivity()).inflate(contentLayoutId, container,
				true);

		titleBar = (TitleBar) rootView.findViewById(AppResources.Id.title_bar);
		titleBar.hideBackButton();

		if (titleResId > 0) {
			titleBar.setTitle(titleResId);
		}

	}

	/**
	 * titleBar is null until onCreateView has run, so calls before that fail.
	 */
	public void setTitle(String title) {
		titleBar.setTitle(title);
	}

	public void setTitleRes(int resId) {
		titleBar.setTitle(resId);
	}

	public TitleBar getTitleBar() {
		return titleBar;
	}

}
