package cn.com.garravo.library_swipeback;

/**
 * An activity that can be closed by swiping from its left edge.
 */
public interface SwipeBackable {

    void setSwipeEnabled(boolean enabled);

    SwipeBackLayout getSwipeBackLayout();

    /** Slides the content out and finishes the activity. */
    void scrollToFinish();
}
