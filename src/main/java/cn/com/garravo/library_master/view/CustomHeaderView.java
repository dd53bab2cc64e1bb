/*
 * Supplies the header shown above pulled content in a pull-to-refresh layout. It inflates its own
 * layout into itself, then callers move it through setState with 0 (pulling), 1 (ready to release)
 * and 2 (refreshing), then showRefreshResult and reset. The arrow flips between down and up with
 * two 180-degree rotations that stay applied after they end, and a loading image spins without end
 * while refreshing. Each of the three animations is built on first use and reused afterwards.
 */
package cn.com.garravo.library_master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garravo.library_master.AppResources;
import cn.com.garravo.library_master.view.pullable.PullToRefreshLayout;

/**
 * 下拉刷新组件
 *
 */
public class CustomHeaderView extends LinearLayout implements PullToRefreshLayout.RefreshHeader {

    private View rootView;
    private View arrowImage;
    private View stateImage;
    private TextView stateText;
    /**
     * Made visible in state 2 and hidden again by showRefreshResult.
     */
    public View loadingLayout;
    private View loadingImage;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    private RotateAnimation rotateAnimation;

    public CustomHeaderView(Context context) {
        super(context);
        init(context);
    }

    public CustomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor nothing is inflated, so every view field stays null and only
        // getContentHeight is guarded against that.
        if (!isInEditMode()) {
            rootView = LayoutInflater.from(context).inflate(AppResources.Layout.layout_custom_header,
                    this, true);
            // With attachToRoot true, inflate returns this view, so rootView is this LinearLayout
            // and the first branch applies, pinning the inflated content to the bottom edge.
            setLayoutBottomGravity(rootView);
            arrowImage = rootView.findViewById(AppResources
                    .Id.arrowdown_imageview);
            stateText = ((TextView) rootView.findViewById(AppResources.Id.state_textview));
            loadingLayout = rootView.findViewById(AppResources.Id.loading_layout);
            loadingImage = rootView.findViewById(AppResources.Id.loading_imageview);
            stateImage = rootView.findViewById(AppResources.Id.state_imageview);
        }
    }

    /**
     * 设置HeaderView的布局为靠底部
     * @param view
     */
    private void setLayoutBottomGravity(View view) {
        // Only these two layout types are handled; any other view is left unchanged.
        if (view instanceof LinearLayout) {
            LinearLayout viewLayout = (LinearLayout) view;
            viewLayout.setGravity(Gravity.BOTTOM);
        } else if (view instanceof RelativeLayout) {
            RelativeLayout viewLayout = (RelativeLayout) view;
            viewLayout.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void reset() {
        // Drops the arrow's held rotation, so it shows unrotated again.
        arrowImage.clearAnimation();
    }

    @Override
    public void onPullOffset(float pullDistance, float pullRatio) {

    }

    @Override
    public void showRefreshResult(int result) {
        // Stops the endless spin before the loading layout is hidden.
        loadingImage.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
        // Only 0 counts as success; any other code, negative ones included, shows the failure text
        // and icon.
        switch (result) {
            case 0:
                stateImage.setVisibility(View.VISIBLE);
                stateText.setText(AppResources.StringRes.refresh_succeed);
                stateImage.setBackgroundResource(AppResources.Drawable2.icon_load_success);
                break;
            default:
                stateImage.setVisibility(View.VISIBLE);
                stateText.setText(AppResources.StringRes.refresh_fail);
                stateImage.setBackgroundResource(AppResources.Drawable2.icon_load_failed);
                break;
        }
    }

    @Override
    public void onAttached(PullToRefreshLayout parent) {

    }

    @Override
    public void setState(int state) {
        switch (state) {
            case 0:
                stateImage.setVisibility(View.GONE);
                stateText.setText(AppResources.StringRes.pull_to_refresh);
                // Clearing first removes a held up-rotation. If the arrow is on screen, as when
                // pulling back from state 1, it then turns from 180 back to 0; if not, for example
                // after state 2 made it INVISIBLE, it is simply shown again.
                arrowImage.clearAnimation();
                if (arrowImage.isShown()) {
                    arrowImage.startAnimation(getRotateDownAnimation());
                } else {
                    arrowImage.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                stateText.setText(AppResources.StringRes.release_to_refresh);
                // Turns from 0 to 180 degrees and holds there because fill-after is set.
                arrowImage.startAnimation(getRotateUpAnimation());
                break;
            case 2:
                arrowImage.clearAnimation();
                loadingLayout.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the arrow's space in the layout, unlike GONE.
                arrowImage.setVisibility(INVISIBLE);
                loadingImage.startAnimation(getRotateAnimation());
                stateText.setText(AppResources.StringRes.refreshing);
                break;
            // Any other state changes nothing.
            default:
                break;
        }
    }

    @Override
    public int getContentHeight() {
        // Because rootView is this view, child 0 is the top of the inflated layout; its measured
        // height is 0 until a measure pass has run, and the cast fails if that child is not a
        // ViewGroup.
        return !isInEditMode() ? ((ViewGroup) ((ViewGroup) rootView).getChildAt(0)).getMeasuredHeight() : 0;
    }

    public RotateAnimation getRotateAnimation() {
        if (rotateAnimation == null) {
            // A full turn around the image's own center, 1500 ms per turn at constant speed,
            // repeating until the animation is cleared.
            rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1500);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        return rotateAnimation;
    }

    public Animation getRotateDownAnimation() {
        if (rotateDownAnimation == null) {
            // Reverse of the up rotation: from 180 back to 0 in 180 ms, held at the end.
            rotateDownAnimation = new RotateAnimation(180, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateDownAnimation.setDuration(180L);
            rotateDownAnimation.setFillAfter(true);
        }
        return rotateDownAnimation;
    }

    public Animation getRotateUpAnimation() {
        if (rotateUpAnimation == null) {
            rotateUpAnimation = new RotateAnimation(0, 180.f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateUpAnimation.setDuration(180L);
            rotateUpAnimation.setFillAfter(true);
        }
        return rotateUpAnimation;
    }
}
