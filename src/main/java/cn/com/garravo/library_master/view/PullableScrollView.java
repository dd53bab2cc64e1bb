/*
 * A ScrollView that reports to PullToRefreshLayout whether its content sits at the top or the
 * bottom edge, using only the current scroll offset, so the layout can decide whether a drag
 * should start a pull down or a pull up.
 */
package cn.com.garravo.library_master.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.garravo.library_master.view.pullable.PullToRefreshLayout;

/**
 * 可下拉的ScrollView
 *
 */
public class PullableScrollView extends SimpleScrollView implements PullToRefreshLayout.Pullable {


    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // Pull down is allowed only when no content has scrolled off the top; any positive offset
        // means scrolling must first return to the top.
        if (getScrollY() == 0)
            return true;
        else
            return false;
    }

    @Override
    public boolean canPullUp() {
        // The bottom is reached when the offset covers the child height minus the view height: a
        // 1500px child in a 600px view gives 900, so offsets from 900 on return true. This needs a
        // child at index 0, and content shorter than the view makes the limit negative and so
        // always allows pull up.
        if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()))
            return true;
        else
            return false;
    }
}
