package cn.com.garravo.library_master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garravo.library_master.AppResources;
import cn.com.garravo.library_master.view.pullable.PullToRefreshLayout;
import cn.com.garravo.library_master.view.pullable.PullableListView;

/**
 * 下拉刷新、上拉加载更多的列表布局
 * <p>
 * A pull down or autoRefresh calls the listener's onRefresh and then loadData(true, auto); a pull
 * up at the end of the list calls loadData(false, false) while the current mode is BOTH. The
 * caller ends each load with finishLoad, loadFailed or showNoNetwork; an empty list then shows
 * the matching tip.
 */
public class CustomPullableListViewLayout extends PullToRefreshLayout {

    private final ListView listView;
    private final TextView emptyView;
    private OnLoadListener listener;
    /** Load-more per mode: after setup, after a load with more data, after a load without. */
    private final boolean[] loadMoreModes = new boolean[3];
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean autoTriggered;
    private int emptyTipRes = AppResources.StringRes.htips_load_data_empty;

    public CustomPullableListViewLayout(Context context) {
        this(context, null);
    }

    public CustomPullableListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, new PullableListView(context));
    }

    protected CustomPullableListViewLayout(Context context, AttributeSet attrs, ListView listView) {
        super(context, attrs);
        this.listView = listView;
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        findHeader();
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                if (listener != null) {
                    loading = true;
                    listener.onRefresh();
                    listener.loadData(true, autoTriggered);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                if (listener != null && loadMoreEnabled && !loading) {
                    loading = true;
                    listener.loadData(false, false);
                }
            }
        });
    }

    public void setup(OnLoadListener listener, PullableListView.Mode mode, PullableListView.Mode modeWithMore,
                      PullableListView.Mode modeWithoutMore) {
        this.listener = listener;
        loadMoreModes[0] = mode == PullableListView.Mode.BOTH;
        loadMoreModes[1] = modeWithMore == PullableListView.Mode.BOTH;
        loadMoreModes[2] = modeWithoutMore == PullableListView.Mode.BOTH;
        loadMoreEnabled = loadMoreModes[0];
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListView getPullableListView() {
        return listView;
    }

    public void setEmptyTipRes(int resId) {
        emptyTipRes = resId;
    }

    public void setPullEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    /**
     * Refreshes from the start as a pull down does; loadData gets true as its second argument.
     */
    public void autoRefresh() {
        autoTriggered = true;
        startRefresh();
        autoTriggered = false;
    }

    public void finishLoad(boolean hasMore) {
        loadMoreEnabled = loadMoreModes[hasMore ? 1 : 2];
        endLoad(emptyTipRes);
        refreshSuccess();
    }

    public void loadFailed() {
        endLoad(AppResources.StringRes.htips_load_data_failed);
        refreshFail();
    }

    public void showNoNetwork() {
        endLoad(AppResources.StringRes.htips_network_error);
        refreshFail();
    }

    private void endLoad(int tipRes) {
        loading = false;
        emptyView.setText(tipRes);
        listView.setEmptyView(emptyView);
    }

    public interface OnLoadListener {
        /** Called before a refresh from the start, to clear the current rows. */
        void onRefresh();

        void loadData(boolean isFirstRefresh, boolean isByCreate);
    }
}
