/*
 * Fragment base for parts of a screen that inflates its layout at most once per instance, hands
 * the root to initView and keeps it for findView. Clicks pass through onClick to onViewClicked,
 * and any exception there is logged instead of thrown. The loading helpers forward to the host
 * activity when it is a BaseActivity or BaseFragmentActivity. A requester is created on first use
 * and its pending requests are cancelled in onDestroy. The title and dirty flag are only stored
 * here for callers to read back.
 */
package cn.com.garravo.library_master.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garravo.library_master.network.BaseRequester;
import cn.com.garravo.library_master.network.RequesterFactory;
import cn.com.garravo.library_master.ui.base.BaseActivity;
import cn.com.garravo.library_master.ui.base.BaseFragmentActivity;

/**
 * 基础Fragment(适用非页面Fragment)
 */
public abstract class BaseDataFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Set only by onCreateView; until then findView returns null for every id.
	 */
	private View rootView;

	private boolean dirty = false;

	private String title;

	private BaseRequester requester;

	/**
	 * True only after both inflation and initView succeeded, which is what lets onCreateView hand
	 * back the cached view.
	 */
	private boolean viewInflated = false;

	/**
	 * 获取布局ID
	 */
	public abstract int getLayoutId();

	/**
	 * 根据ID获取子视图
	 */
	public View findView(int id) {
		return rootView != null ? rootView.findViewById(id) : null;
	}

	/**
	 * 初始化View
	 */
	public abstract void initView(View rootView);

	/**
	 * 视图点击事件
	 */
	public void onViewClicked(View v) {

	}

	/**
	 * 设置本地脏数据标志
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 设置title
	 * 
	 * @param resId
	 *            字符串ID
	 */
	public void setTitleRes(int resId) {
		this.setTitle(getString(resId));
	}

	/**
	 * Despite the name, msg is passed to the host's showLoading; a host of any other type gets
	 * nothing.
	 */
	public void showToast(String msg) {

		// 通知父Activity显示Progress
		Activity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).showLoading(msg);
		} else if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).showLoading(msg);
		}
	}

	public void showToastRes(int resId) {
		showToast(getString(resId));
	}

	/**
	 * 本地数据是否脏的
	 * 
	 * @return 是否脏的
	 */
	public boolean isDirty() {
		return dirty;
	}

	public String getTitle() {
		return title;
	}

	public void dismissLoading() {

		// 通知父Activity关闭Progress
		Activity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).hideProgress();
		} else if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).hideProgress();
		}
	}

	/**
	 * 获取请求器
	 * 
	 * @return 请求器
	 */
	public BaseRequester getRequester() {
		// Created lazily against the current activity; createRequester returns null when it cannot
		// build one, so this can return null too.
		if (requester == null) {
			requester = RequesterFactory.createRequester(getActivity());
		}
		return requester;
	}

    @Deprecated
    @Override
    public final void onClick(View v) {
        // Exceptions from onViewClicked are logged here.
        try {
            // Any exception from the subclass handler is logged with the concrete class name as
            // tag, so one bad click cannot crash the fragment.
            onViewClicked(v);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "onViewClicked failed", e);
        }
    }

    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		link: {

			// 避免重复渲染,重复的做初始化
			// 一个Fragment实例只能被加载到一个容器View中
            if (rootView != null && viewInflated) {
                // A second onCreateView on the same instance returns the existing view, so
                // initView never runs twice on it.
                return rootView;
            }

            int layoutId = getLayoutId();

			// A layout id of 0 or below skips inflation and falls through to return null with
			// viewInflated false.
			if (layoutId > 0) {

				try {
					// If initView throws, rootView already holds the new view but viewInflated
					// stays false, so the next call inflates again.
					rootView = inflater.inflate(layoutId, container, false);
					initView(rootView);
					viewInflated = true;
					return rootView;
				} catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "onCreateView failed", e);
				}

			}

		}

		viewInflated = false;

		return null;

	}

	@Override
	public void onDestroy() {

        // Pending requests are cancelled before the fragment goes away, and the field is cleared
        // so a later getRequester builds a new one.
        if (requester != null) {
            requester.cancelAll();
            requester = null;
        }

        super.onDestroy();

	}

}
