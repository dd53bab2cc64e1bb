/*
 * Pull-to-refresh layout whose inner list is a PullableExpandableListView, handed to the base
 * class by both constructors. setup takes the expandable list's Mode values and converts each one
 * by name to PullableListView.Mode, so both enums need matching constant names.
 */
package cn.com.garravo.djd_v2.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.garravo.library_master.view.CustomPullableListViewLayout;
import cn.com.garravo.library_master.view.pullable.PullableListView;

/**
 * 下拉刷新的ExpandableListView布局; the list is a PullableExpandableListView, the rest is
 * CustomPullableListViewLayout.
 */
public class CustomPullableExpandableListViewLayout extends CustomPullableListViewLayout {

    public CustomPullableExpandableListViewLayout(Context context) {
        this(context, null);
    }

    public CustomPullableExpandableListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs, new PullableExpandableListView(context));
    }

    public void setup(OnLoadListener listener, PullableExpandableListView.Mode mode,
                      PullableExpandableListView.Mode modeWithMore, PullableExpandableListView.Mode modeWithoutMore) {
        // valueOf throws IllegalArgumentException for any name that has no match in
        // PullableListView.Mode.
        setup(listener, PullableListView.Mode.valueOf(mode.name()), PullableListView.Mode.valueOf(modeWithMore.name()),
                PullableListView.Mode.valueOf(modeWithoutMore.name()));
    }

    @Override
    public PullableExpandableListView getPullableListView() {
        // The cast holds because both constructors end in the one that passes a
        // PullableExpandableListView.
        return (PullableExpandableListView) super.getPullableListView();
    }
}
