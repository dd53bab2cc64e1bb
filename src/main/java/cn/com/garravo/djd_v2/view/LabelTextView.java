/*
 * TextView with two pass-through setters, one for a plain background color and one for the text. A
 * plain color replaces any non-color background drawable set in XML.
 */
package cn.com.garravo.djd_v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带底色的标签文字（如银行卡的“已认证/未认证”）
 */
public class LabelTextView extends TextView {

    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLabelBackgroundColor(int color) {
        // The color is a packed ARGB int, not a resource id.
        setBackgroundColor(color);
    }

    public void setLabelText(String text) {
        setText(text);
    }
}
