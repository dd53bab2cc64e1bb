/*
 * Gives fragment-based screens swipe-to-go-back through a SwipeBackHelper created by init on
 * either creation path. View lookups fall back to the helper when the normal search returns null.
 * The helper finishes its setup in onPostCreate.
 */
package cn.com.garravo.library_master.ui.base;

import android.os.Bundle;
import android.view.View;

import cn.com.garravo.library_swipeback.SwipeBackLayout;
import cn.com.garravo.library_swipeback.SwipeBackable;
import cn.com.garravo.library_swipeback.SwipeBackHelper;
import cn.com.garravo.library_swipeback.SwipeBackUtils;

public class BaseSwipeBackFragmentActivity extends BaseFragmentActivity implements SwipeBackable {

    private SwipeBackHelper swipeHelper;

    private void init() {
        swipeHelper = new SwipeBackHelper(this);
        swipeHelper.init();
    }

    @Override
    protected void createWithLayout(Bundle savedInstanceState, int layout) {
        // The parent's createWithLayout skips this class's onCreate, so the helper is created
        // here, after any layout was applied.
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
        // Guards lookups made before init, such as during setContentView, when swipeHelper is
        // still null.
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
        // Needs swipeHelper from init on one of the two creation paths, or this dereferences null.
        swipeHelper.onPostCreate();
    }

}
