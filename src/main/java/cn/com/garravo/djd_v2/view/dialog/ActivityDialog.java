/*
 * Shows a promotional banner as a top-aligned dialog built from an ActivityView. Construction
 * creates a plain Dialog, sets the layout once and caches the banner and close image views.
 * setActivityView supplies the data, and show() then loads the banner image, wires the click
 * handlers and displays the dialog. Tapping the banner dismisses the dialog and opens the activity
 * link, with session parameters appended, as a web page. Tapping the close icon only dismisses.
 * show() does nothing until an ActivityView has been set.
 */
package cn.com.garravo.djd_v2.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.library_data.djd.entityview.ActivityView;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.handler.ImageOptions;
import cn.com.garravo.library_master.handler.session.SessionManager;

import java.util.List;

/**
 * 
 * @Title: ActivityDialog.java
 * @Package cn.com.garravo.djd_v2.view.dialog
 * @Description: 活动对话框
 */
public class ActivityDialog
{

    private Context context;

    private Window  window;

    private Dialog  dialog;

    /** 展示类型 */
    private int displayType = 0;

    /** 活动View */
    private ActivityView          activityView;

    /** 图片加载器 */
    private ImageLoader           imageLoader;

    ImageView                     bannerView, closeView;

    @SuppressWarnings("unused")
    private List<String>          extras;

    @SuppressWarnings("unused")
    private List<String>          items;

    /**
     * 构造一个dialog
     * 
     * @param context
     * @param id
     */
    public ActivityDialog(Context context, String id)
    {
        this.context = context;
        initWindow();
    }

    public ActivityDialog(Context context, String id, int displayType)
    {
        this.context = context;
        this.displayType = displayType;
        initWindow();
    }

    /**
     * 首次初始化dialog
     */
    private void initWindow()
    {
        // The null check makes initWindow run its setup only once per instance, so the dialog and
        // its cached views are created a single time.
        if (window == null)
        {
            dialog = new Dialog(context);
            window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(R.layout.dialog_activity);
            bannerView = (ImageView) window.findViewById(R.id.iv_banner);
            closeView = (ImageView) window.findViewById(R.id.iv_close_dialog);
        }
    }

    public int getDisplayType()
    {
        return displayType;
    }

    public void setDisplayType(int displayType)
    {
        this.displayType = displayType;
    }

    /**
     * 设置实体
     * 
     * @param activityView
     */
    public void setActivityView(ActivityView activityView)
    {
        this.activityView = activityView;
    }

    public void show()
    {
        // The loader singleton is fetched lazily and, if not yet configured, initialized through
        // the application object, because displayImage needs a configured loader.
        if (imageLoader == null)
        {
            imageLoader = ImageLoader.getInstance();
        }
        if (!imageLoader.isInited())
        {
            HakimApp.getInstance().initImageLoader();
        }
        if (null != activityView)
        {
            String imageUrl = activityView.imageUrl;
            String url = activityView.url;
            SessionManager instance = SessionManager.getInstance();
            // Session parameters are appended once, when show() runs, and the result is captured
            // by the banner listener. A later session change is only picked up on the next show().
            final String sessionUrl = instance.appendSessionParams(url);

            // Without an image URL the banner keeps whatever the layout gives it, but it still
            // gets its click handler.
            if (StringUtils.isNotEmpty(imageUrl)) {
                imageLoader.displayImage(imageUrl, bannerView, ImageOptions.defaultImageOptions().build());
            }
            bannerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0)
                {
                    // An empty link makes a banner tap do nothing, and the dialog stays open.
                    if (StringUtils.isNotEmpty(sessionUrl))
                    {
                        dialog.dismiss();
                        CommonUtils.openWebPage(context, sessionUrl, "");
                    }
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0)
                {
                    dialog.dismiss();

                }
            });
            // Window settings are applied on every show: full width, height fitted to the content,
            // and pinned to the top of the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setGravity(Gravity.TOP);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

}
