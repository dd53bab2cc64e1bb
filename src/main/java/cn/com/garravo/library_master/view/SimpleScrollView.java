/*
 * A ScrollView base class whose three constructors pass their arguments to ScrollView and then run
 * ViewUtils.initView on the new instance.
 */
package cn.com.garravo.library_master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.com.garravo.util.ViewUtils;

/**
 * ScrollView基类
 *
 */
public class SimpleScrollView extends ScrollView {
    public SimpleScrollView(Context context) {
        super(context);
        // initView runs only after the superclass constructor returns, so it always sees a fully
        // built ScrollView; the other two constructors repeat this step.
        ViewUtils.initView(this);
    }

    public SimpleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewUtils.initView(this);
    }

    public SimpleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewUtils.initView(this);
    }
}
