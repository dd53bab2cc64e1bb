/*
 * A RadioGroup that gives its child buttons position-based backgrounds: the first child gets the
 * left drawable, the last gets the right, any children between them get the middle one, and a lone
 * child gets the normal one. The drawables are applied once when inflation finishes. The setters
 * only store new ids, so applyBackgrounds must be called again for a change to show, and
 * clearBackgrounds removes the background from every child.
 */
package cn.com.garravo.library_master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import cn.com.garravo.library_master.AppResources;

/**
 * 两侧对称的RadioGroup（实现了左、中、右3个button的背景）<br> 使用方法：左中右三个button布局后直接设置view为此，已经自动设置了3个button的背景
 *
 */
public class SymmetricalRadioGroup extends RadioGroup {
    /**
     * The defaults come from AppResources; an id of zero or less makes that position get no
     * background.
     */
    private int leftBackgroundResId = AppResources.Drawable2.radio_button_bg_left;
    private int middleBackgroundResId = AppResources.Drawable2.radio_button_bg_middle;
    private int rightBackgroundResId = AppResources.Drawable2.radio_button_bg_right;
    private int normalBackgroundResId = AppResources.Drawable2.radio_button_bg;

    public SymmetricalRadioGroup(Context context) {
        super(context);
    }

    public SymmetricalRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置背景 */
    public void applyBackgrounds() {
        int count = super.getChildCount();
        // Four children, for example, give index 0 the left drawable, 1 and 2 the middle one and 3
        // the right; with two children the middle branch is skipped, and with none nothing
        // changes.
        if (count > 1) {

            // 设置第一个
            if (leftBackgroundResId > 0) {
                getChildAt(0).setBackgroundResource(leftBackgroundResId);
            } else {
                getChildAt(0).setBackgroundDrawable(null);
            }

            // 设置中间
            if (count > 2) {
                // Middle children exist only when there are three or more, so the loop runs from
                // index 1 to count-2.
                if (middleBackgroundResId > 0) {
                    for (int i = 1; i < count - 1; i++) {
                        getChildAt(i).setBackgroundResource(middleBackgroundResId);
                    }
                } else {
                    for (int i = 1; i < count - 1; i++) {
                        getChildAt(i).setBackgroundDrawable(null);
                    }
                }
            }

            // 设置最后一个
            if (rightBackgroundResId > 0) {
                getChildAt(count - 1).setBackgroundResource(rightBackgroundResId);
            } else {
                getChildAt(count - 1).setBackgroundDrawable(null);
            }
        } else if (count == 1) {
            // A single child is both first and last, so it gets the normal drawable instead of the
            // left or right one.
            if (normalBackgroundResId > 0) {
                getChildAt(0).setBackgroundResource(normalBackgroundResId);
            } else {
                getChildAt(0).setBackgroundDrawable(null);
            }
        }

    }

    /** 清除背景 */
    public void clearBackgrounds() {
        int count = super.getChildCount();
        // Resource id 0 removes the background; the first, middle and last steps together reach
        // every child, so the count split only matches applyBackgrounds.
        if (count > 1) {
            getChildAt(0).setBackgroundResource(0);
            for (int i = 1; i < count - 1; i++) {
                getChildAt(i).setBackgroundResource(0);
            }
            getChildAt(count - 1).setBackgroundResource(0);
        } else if (count == 1) {
            getChildAt(0).setBackgroundResource(0);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML are attached only by this point, so applying earlier would find
        // none; views added later in code need an explicit applyBackgrounds call.
        applyBackgrounds();
    }

    /** 设置只有1个时的背景 */
    public void setNormalButtonBackgroundResId(int normalBackgroundResId) {
        // Takes effect on the next applyBackgrounds call.
        this.normalBackgroundResId = normalBackgroundResId;
    }

    /** 设置左button的背景 */
    public void setLeftButtonBackgroundResId(int leftBackgroundResId) {
        this.leftBackgroundResId = leftBackgroundResId;
    }

    /** 设置中间button的背景 */
    public void setMiddleButtonBackgroundResId(int middleBackgroundResId) {
        this.middleBackgroundResId = middleBackgroundResId;
    }

    /** 设置右button的背景 */
    public void setRightButtonBackgroundResId(int rightBackgroundResId) {
        this.rightBackgroundResId = rightBackgroundResId;
    }

}
