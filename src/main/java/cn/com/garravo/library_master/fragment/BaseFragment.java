/*
 * Page fragment base that inflates the layout id given to its constructor, then calls
 * onViewInflated and initViews on that root before registering an optional broadcast receiver. A
 * receiver is registered only when a subclass returns both an IntentFilter and a receiver; it is
 * unregistered in onDestroyView and again in onDestroy. A requester is created on first use and
 * its requests are cancelled in onDestroy. startActivity and startActivityForResult add a slide
 * transition, while the NoAnim variants skip it.
 */
package cn.com.garravo.library_master.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garravo.library_master.AppResources;
import cn.com.garravo.library_master.network.BaseRequester;
import cn.com.garravo.library_master.network.RequesterFactory;
import cn.com.garravo.library_master.ui.base.BaseActivity;
import cn.com.garravo.library_master.ui.base.BaseFragmentActivity;

/**
 * 页面Fragment
 */
public abstract class BaseFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Runs after onViewInflated on the same freshly inflated root, so subclass hooks can rely on
     * that order.
     */
    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    /**
     * 根视图，在onCreateView调用以后才可获取
     */
    private View rootView;

    /**
     * 由外部传入的layoutId
     */
    private int layoutId;

    /**
     * 请求器
     */
    private BaseRequester requester;

    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver;

    /**
     * Leaves layoutId at 0, so onCreateView inflates nothing and returns null for instances built
     * this way.
     */
    public BaseFragment() {
        // Retained instances keep their fields across activity recreation, while onCreateView
        // still runs again for the new activity.
        setRetainInstance(true);
    }

    /**
     * 构造一个Fragment
     */
    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
        setRetainInstance(true);
    }

    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        // createReceiver is asked only when a filter exists, so a receiver without a filter is
        // never registered.
        IntentFilter filter = createIntentFilter();
        if (filter != null) {
            receiver = createReceiver();
            if (receiver != null) {
                Activity activity = getActivity();
                // Runs from onCreateView, where the fragment is attached and getActivity is
                // non-null.
                activity.registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * 注销广播接收器
     */
    private void unregisterReceiver() {
        // The field is not cleared, so the call from onDestroy after onDestroyView unregisters an
        // already unregistered receiver; the exception Android throws for that is swallowed.
        if (receiver != null) {
            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
                // ignore the exception
            }
        }
    }

    /**
     * 根据ID获取子视图
     */
    protected View findView(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    /**
     * 获取rootView
     */
    protected View getRootView() {
        return rootView;
    }

    /**
     * 启动activity，不带切换动画
     */
    public void startActivityNoAnim(Intent intent) {
        // Calling super skips this class's startActivity override and thus its transition.
        super.startActivity(intent);
    }

    public void startActivityForResultNoAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 视图点击事件
     */
    public void onViewClicked(View v) {
    }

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
     * Hook that runs before initViews; BaseTitleBarFragment uses it to fill its frame with
     * content.
     */
    protected void onViewInflated(View rootView) {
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
        if (requester == null) {
            requester = RequesterFactory.createRequester(getActivity());
        }
        return requester;
    }

    /**
     * 创建广播接收器,如果子类有重写，那么在onCreateView中
     * 会自动为其注册广播接收器，在onDestroy中注销
     */
    protected BroadcastReceiver createReceiver() {
        return null;
    }

    /**
     * 创建Intent过滤器,配合{@link #createReceiver()}一起使用
     * 有创建receiver就必须有filter
     */
    protected IntentFilter createIntentFilter() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Deprecated
    @Override
    public final void onClick(View v) {
        // Exceptions from onViewClicked are dropped without logging.
        try {
            onViewClicked(v);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 渲染布局，并依次回调onViewInflated、initViews，然后注册广播接收器
     */
    @Deprecated
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Each view creation inflates a new root and registers a new receiver, matched by the
        // unregister in onDestroyView.
        if (layoutId > 0) {

            rootView = inflater.inflate(layoutId, container, false);

            onViewInflated(rootView);

            initViews(rootView, savedInstanceState);

            // Registration comes after initViews, so broadcasts arrive only once the views are set
            // up.
            registerReceiver();

            return rootView;

        }

        return null;

    }

    @Override
    public void onDestroy() {

        // 注销广播接收器
        unregisterReceiver();

        // Pending requests are cancelled and the field cleared, so a later getRequester starts
        // fresh.
        if (requester != null) {
            requester.cancelAll();
            requester = null;
        }

        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        // 视图重建时会重新注册，这里先注销当前的接收器
        unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition exists from API level 5, hence the version check; the
        // right-in/left-out animation is applied after the launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            getActivity()
                    .overridePendingTransition(
                            AppResources.Anim.translate_between_interface_right_in,
                            AppResources.Anim.translate_between_interface_left_out);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            getActivity()
                    .overridePendingTransition(
                            AppResources.Anim.translate_between_interface_right_in,
                            AppResources.Anim.translate_between_interface_left_out);
        }
    }
}
