/*
 * Puts each fragment-based screen inside a shared title-bar layout. Each setContentView variant
 * installs the base layout and then adds the caller's content to its container frame. The left
 * title button reports to this activity, and onClickSafe finishes the screen on it.
 * createWithLayout delegates to createWithTitle with no title id.
 */
package cn.com.garravo.library_master.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.garravo.library_master.AppResources;
import cn.com.garravo.library_master.view.widget.TitleBar;

public class BaseTitleBarFragmentActivity extends BaseSwipeBackFragmentActivity {

    private TitleBar titleBar;

    private void init() {
        // Resets the whole content view, so calling setContentView again rebuilds the title bar
        // and drops prior content.
        super.setContentView(AppResources.Layout.activity_base_title_bar);
        titleBar = (TitleBar) findViewById(AppResources.Id.title_bar);
        titleBar.setLeftButtonOnclickListener(this);
    }

    @Override
    protected void createWithLayout(Bundle savedInstanceState, int layout) {
        createWithTitle(savedInstanceState, layout, -1);
    }

    protected void createWithTitle(Bundle savedInstanceState, int layout, int titleId) {
        super.createWithLayout(savedInstanceState, layout);
        // Needs a positive layout, since only setContentView creates the title bar; the -1 from
        // createWithLayout means no title is set.
        if (layout > 0 && titleId > 0) {
            getTitleBar().setTitle(titleId);
        }
    }

    public void setTitleText(String title) {
        titleBar.setTitle(title);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }



    @Override
    public void onClickSafe(View v) {
        // Subclass overrides should call super so the left button still finishes the screen.
        if(v.getId() == TitleBar.LEFT_BUTTON_ID) {
            finish();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        init();
        FrameLayout containerLayout = (FrameLayout) findViewById(AppResources.Id.container_layout);
        LayoutInflater.from(this).inflate(layoutResID,containerLayout,true);
    }

    @Override
    public void setContentView(View view) {
        init();
        FrameLayout containerLayout = (FrameLayout) findViewById(AppResources.Id.container_layout);
        containerLayout.addView(view);

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        init();
        FrameLayout containerLayout = (FrameLayout) findViewById(AppResources.Id.container_layout);
        containerLayout.addView(view,params);
    }

    @Override
    public void setTitle(int resid) {
        // Fails before any setContentView, because titleBar is only assigned in init.
        titleBar.setTitle(resid);
    }

}
