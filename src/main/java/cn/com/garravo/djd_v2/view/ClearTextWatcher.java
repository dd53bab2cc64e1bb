/*
 * Pairs an EditText with a clear icon in an activity. bind() hides the icon and registers this
 * object as both the field's text listener and the icon's click listener. After that, each text
 * change shows the icon when the field holds text and hides it when the field is empty. A click on
 * the icon empties the field, which fires onTextChanged and hides the icon again.
 */
package cn.com.garravo.djd_v2.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.library_master.view.ToastHelper;

/**
 * activity的EditText绑定
 */
public class ClearTextWatcher implements TextWatcher, View.OnClickListener
{

    private Activity activity;
    private int      iconId;
    EditText editText;

    public ClearTextWatcher(Activity activity, int iconId, EditText
            editText)
    {
        this.activity = activity;
        this.iconId = iconId;
        this.editText = editText;
    }

    /**
     * 绑定
     */
    public void bind()
    {
        // The icon is looked up in the activity's layout, so bind() must run after the activity's
        // content view is set. If either view is missing, no listener is attached.
        ImageView clear = (ImageView) activity.findViewById(iconId);
        if (clear == null) {
            ToastHelper.showText("");
            return;
        }
        if (clear.getVisibility() == View.VISIBLE) {
            clear.setVisibility(View.INVISIBLE);
        }
        if (editText == null) {
            ToastHelper.showText("未找到输入组件");
            return;
        }
        // Each call adds another watcher, so bind() should run once per field.
        editText.addTextChangedListener(this);
        clear.setOnClickListener(this);
    }


    @Override
    public void afterTextChanged(Editable arg0)
    {
        return;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3)
    {
        return;
    }

    @Override
    public void onClick(View v)
    {
        editText.setText("");
    }

    @Override
    public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3)
    {
        // The icon is found by id again on every change instead of through a stored reference.
        if (StringUtils.isNotEmpty(text.toString())) {
            activity.findViewById(iconId).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(iconId).setVisibility(View.INVISIBLE);
        }
    }

}
