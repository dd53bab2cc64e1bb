package cn.com.garravo.library_master.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.garravo.library_master.AppResources;

/**
 * 标题栏 (layout_title_bar): a back button on the left, the title in the middle, and on the right
 * a text button or an image button (both hidden until set). Clicks reach the listener with the
 * ids below.
 */
public class TitleBar extends FrameLayout {

    public static final int LEFT_BUTTON_ID = AppResources.Id.title_bar_left_button;
    public static final int ID_BUTTON_LEFT = LEFT_BUTTON_ID;
    public static final int RIGHT_BUTTON_ID = AppResources.Id.title_bar_right_button;
    public static final int ID_RIGHT_TEXT = AppResources.Id.title_bar_right_textview;
    public static final int ACTION_BUTTON_ID = AppResources.Id.title_bar_middle_button;

    private final View leftButton;
    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageButton rightButton;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.Layout.layout_title_bar, this, true);
        leftButton = findViewById(LEFT_BUTTON_ID);
        titleView = (TextView) findViewById(AppResources.Id.title_bar_title_textview);
        rightTextView = (TextView) findViewById(ID_RIGHT_TEXT);
        rightButton = (ImageButton) findViewById(RIGHT_BUTTON_ID);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftButtonOnclickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void hideBackButton() {
        leftButton.setVisibility(GONE);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setRightText(String text, View.OnClickListener listener) {
        rightTextView.setText(text);
        rightTextView.setOnClickListener(listener);
        rightTextView.setVisibility(VISIBLE);
        rightButton.setVisibility(GONE);
    }

    public void setRightImageButton(int resId, View.OnClickListener listener) {
        rightButton.setImageResource(resId);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(VISIBLE);
        rightTextView.setVisibility(GONE);
    }

    public void setRightIcon(int resId, View.OnClickListener listener) {
        setRightImageButton(resId, listener);
    }
}
