/*
 * ExpandableListView that tells a PullToRefreshLayout when it rests at its top or bottom edge, so
 * that a pull can start there.
 */
package cn.com.garravo.djd_v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.garravo.library_master.view.pullable.PullToRefreshLayout;

/**
 * 可拉动的ExpandableListView
 */
public class PullableExpandableListView extends ExpandableListView implements PullToRefreshLayout.Pullable {

    /**
     * PULL_FROM_START only refreshes from the top; BOTH also loads more at the end.
     */
    public enum Mode {
        BOTH, PULL_FROM_START
    }

    public PullableExpandableListView(Context context) {
        super(context);
    }

    public PullableExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        // An empty list, or one with no laid-out children yet, allows a pull in either direction.
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // At the top means the first item is shown and its top has not scrolled above the top
        // padding.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        View last = getChildAt(getChildCount() - 1);
        // At the bottom means the last item is shown and its bottom lies within the bottom
        // padding.
        return getLastVisiblePosition() == getCount() - 1 && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}
