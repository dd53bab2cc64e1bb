/*
 * Adds swipe-to-go-back through a SwipeBackHelper built in init, which runs on both creation
 * paths. findViewById falls back to the helper when the activity's own lookup finds nothing.
 * onPostCreate hands control to the helper once the content is set.
 */
package cn.com.garravo.library_master.ui.base;

import android.os.Bundle;
import android.view.View;

import cn.com.garravo.library_swipeback.SwipeBackLayout;
import cn.com.garravo.library_swipeback.SwipeBackable;
import cn.com.garravo.library_swipeback.SwipeBackHelper;
import cn.com.garravo.library_swipeback.SwipeBackUtils;

public class BaseSwipeBackActivity extends BaseActivity implements SwipeBackable {

    private SwipeBackHelper swipeHelper;

    private void init() {
        swipeHelper = new SwipeBackHelper(this);
        swipeHelper.init();
    }

    @Override
    protected void createWithLayout(Bundle savedInstanceState, int layout) {
        // The parent's createWithLayout never calls this class's onCreate, so the helper is built
        // here, after the layout has been set.
        super.createWithLayout(savedInstanceState, layout);
        init();
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        // swipeHelper is null until init runs, which protects lookups made while setContentView is
        // still running.
        if (view == null && swipeHelper != null) {
            return swipeHelper.findViewById(id);
        }
        return view;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    @Override
    public void scrollToFinish() {
        SwipeBackUtils.convertActivityFromTranslucent(this);
        getSwipeBackLayout().scrollToFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Relies on init having run in onCreate or createWithLayout; otherwise swipeHelper is null
        // here.
        swipeHelper.onPostCreate();
    }


}
