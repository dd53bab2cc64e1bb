/*
 * Touch handling in dispatchTouchEvent drives a small state machine (idle, pull, release,
 * refreshing), and onLayout reads that state and pullOffset to shift the header and the other
 * visible children by one shared offset. Until findHeader has bound a header, touches pass
 * straight to the children. A refresh begins from a released pull or from startRefresh. It ends
 * only through refreshSuccess or refreshFail, which show the result and return to idle half a
 * second later.
 */
package cn.com.garravo.library_master.view.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import cn.com.garravo.library_master.view.CustomHeaderView;

/**
 * 下拉刷新布局
 * <p>
 * Holds one content view and a RefreshHeader (a CustomHeaderView is added when the layout has
 * none). Pulling down while the content can pull down moves it and the header; releasing past
 * the header height starts a refresh, which ends with refreshSuccess or refreshFail. A swipe up
 * while the content can pull up asks the listener to load more.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * STATE_IDLE is only assigned directly and is never passed to header.setState; the other three
     * match the 0, 1, 2 codes that RefreshHeader.setState documents.
     */
    private static final int STATE_IDLE = -1;
    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    private RefreshHeader header;
    private View headerView;
    private OnRefreshListener listener;
    private boolean resolveTouchConflict;
    protected boolean pullEnabled = true;
    private int state = STATE_IDLE;
    /**
     * Pixels the content is pushed down during a pull: half the finger's travel beyond touchSlop.
     */
    private int pullOffset;
    /**
     * Set from the move that claims the gesture until up or cancel; while set, moves are consumed
     * here and not passed to children.
     */
    private boolean pulling;
    private float downX, downY;
    private final int touchSlop;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * When true, a move that is more horizontal than vertical is left to the children.
     */
    public void setResolveTouchConflict(boolean resolveTouchConflict) {
        this.resolveTouchConflict = resolveTouchConflict;
    }

    public void refreshSuccess() {
        finishRefresh(0);
    }

    public void refreshFail() {
        finishRefresh(1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findHeader();
    }

    /**
     * Takes the child that is a RefreshHeader, adding a CustomHeaderView when there is none.
     */
    protected void findHeader() {
        // The last child implementing RefreshHeader is kept. When the layout is inflated,
        // onFinishInflate calls this again after the constructor's call, so onAttached can run
        // more than once.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                headerView = getChildAt(i);
            }
        }
        if (headerView == null) {
            headerView = new CustomHeaderView(getContext());
            // Index 0 draws the header beneath later children; onLayout places it from offset
            // minus its height to offset, so at rest it sits just above the top edge.
            addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        header = (RefreshHeader) headerView;
        header.onAttached(this);
    }

    /**
     * Shows the header in its refreshing state and calls the listener's onRefresh.
     */
    protected void startRefresh() {
        setHeaderState(STATE_REFRESHING);
        requestLayout();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void finishRefresh(int result) {
        // Calls made while no refresh is running are ignored, such as the finish that follows a
        // load-more.
        if (state != STATE_REFRESHING) {
            return;
        }
        header.showRefreshResult(result);
        // State stays REFRESHING during the 500 ms delay, so new pulls are refused until the
        // header resets.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                state = STATE_IDLE;
                pullOffset = 0;
                header.reset();
                requestLayout();
            }
        }, 500);
    }

    private void setHeaderState(int newState) {
        if (state != newState) {
            state = newState;
            header.setState(newState);
        }
    }

    private int headerHeight() {
        int height = header.getContentHeight();
        return height > 0 ? height : headerView.getMeasuredHeight();
    }

    /**
     * A Pullable child is preferred, so a layout holding a PullableListView and a TextView always
     * picks the list.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return getChildAt(i);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View content = content();
        // Non-Pullable content can pull down when it cannot scroll further up; no content at all
        // counts as pullable.
        return content instanceof Pullable ? ((Pullable) content).canPullDown()
                : content == null || !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = content();
        return content instanceof Pullable ? ((Pullable) content).canPullUp()
                : content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (header == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // With resolveTouchConflict, a mostly horizontal move is left alone. For example,
                // with slop 8, dx 20 and dy 15, the horizontal travel wins and the children keep
                // the gesture.
                if (!pulling && pullEnabled && state != STATE_REFRESHING && dy > touchSlop && canPullDown()
                        && !(resolveTouchConflict && Math.abs(ev.getX() - downX) > dy)) {
                    pulling = true;
                    // Children get a copy of the event as ACTION_CANCEL so they drop their own
                    // press or scroll before this layout takes over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    // With slop 8 and dy 208 the offset is 100, which reaches STATE_RELEASE under
                    // a 90 px header. The height floor of 1 keeps the ratio from dividing by zero.
                    pullOffset = (int) Math.max(0, (dy - touchSlop) / 2);
                    int height = Math.max(1, headerHeight());
                    header.onPullOffset(pullOffset, pullOffset / (float) height);
                    setHeaderState(pullOffset >= height ? STATE_RELEASE : STATE_PULL);
                    requestLayout();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // A cancel, or an up before the release point, springs back to idle without
                    // refreshing.
                    if (state == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        state = STATE_IDLE;
                        pullOffset = 0;
                        header.reset();
                        requestLayout();
                    }
                    return true;
                }
                // Load-more needs an upward swipe beyond touchSlop from the down point, while
                // idle, with the content at its end; the up event still reaches the children.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && pullEnabled
                        && state == STATE_IDLE && downY - ev.getY() > touchSlop && canPullUp()) {
                    listener.onLoadMore(this);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView == null) {
            return;
        }
        // The offset is the full header height while refreshing, the pull distance while pulling,
        // and zero when idle. It is applied after super.onLayout, so each pass shifts from the
        // normal positions.
        int offset = state == STATE_REFRESHING ? headerHeight() : state == STATE_IDLE ? 0 : pullOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                int height = child.getMeasuredHeight();
                child.layout(child.getLeft(), offset - height, child.getRight(), offset);
            } else if (child.getVisibility() != GONE) {
                child.offsetTopAndBottom(offset);
            }
        }
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * 可拉动的内容视图
     */
    public interface Pullable {
        boolean canPullDown();

        boolean canPullUp();
    }

    /**
     * 刷新头部
     */
    public interface RefreshHeader {
        void reset();

        void onPullOffset(float pullDistance, float pullRatio);

        /** 0 is success, any other value a failure. */
        void showRefreshResult(int result);

        void onAttached(PullToRefreshLayout parent);

        /** 0 pulling, 1 past the release point, 2 refreshing. */
        void setState(int state);

        int getContentHeight();
    }
}
