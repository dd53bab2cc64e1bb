/*
 * Shows each credit-grant item as a list row and sends a tap on a row to the matching
 * authorization flow. ItemViewHolder.bind picks the status icon from grantStatus and the row icon
 * from grantCode, and shows or hides one text view according to the adapter's mode. onItemClick
 * reads the same two fields plus isRepeat. A completed item reopens only when isRepeat is 1, a
 * status 1 item only shows a toast, and any other status starts a flow. Most flows open an
 * activity or a web page from the adapter's context, while two codes go to the AuthActionListener
 * set through setListener.
 */
package cn.com.garravo.djd_v2.credit.grant;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.setting.RealNameAuthActivityNew;
import cn.com.garravo.djd_v2.credit.JDAuthActivity;
import cn.com.garravo.djd_v2.credit.OperatorAuthActivityNew;
import cn.com.garravo.djd_v2.credit.RenhangAuthActivity;
import cn.com.garravo.djd_v2.credit.ResumeAuthActivity;
import cn.com.garravo.djd_v2.credit.SocialSecurityAuthActivity;
import cn.com.garravo.djd_v2.credit.XuexinAuthActivity;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.library_data.djd.entityview.CustomerGrantAuthItem;
import cn.com.garravo.library_master.adapter.base.BaseListAdapter;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.view.ToastHelper;

/**
 * The adapter is also its own item click listener, so it must be registered on the list view
 * before taps can reach onItemClick.
 */
public class GrantAuthAdapter extends BaseListAdapter<CustomerGrantAuthItem> implements AdapterView.OnItemClickListener {

    /**
     * Values for setMode; bind hides the extra text view for any value other than MODE_DEFAULT.
     */
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_REVIEW = 2;

    /**
     * Read inside bind, so a change through setMode only shows on rows bound after the change.
     */
    private int mode = MODE_DEFAULT;
    /**
     * Optional; while it is null, taps on the contact and zhima codes do nothing.
     */
    private AuthActionListener listener;

    /**
     * Callbacks for the two grant codes whose flows the adapter does not start itself.
     */
    public interface AuthActionListener {
        void onZhimaAuth();
        void onContactAuth();
    }

    /**
     * Holds the row views, each looked up once from the list_item_auth_item layout when the row is
     * created.
     */
    class ItemViewHolder extends ViewHolder {
        View itemView;
        TextView nameView;
        TextView statusView;
        ImageView statusIconView;
        ImageView iconView;
        TextView xjbgView;

        public ItemViewHolder(View itemView) {
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_auth_item_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_auth_item_status);
            statusIconView = (ImageView) itemView.findViewById(R.id.img_auth_item_status);
            iconView = (ImageView) itemView.findViewById(R.id.img_auth_item);
            xjbgView = (TextView) itemView.findViewById(R.id.tv_ui_xjbg);
        }

        private static final String EMPTY_HINT = "";
        private static final String EMPTY_SUBTITLE = "";
        private static final String EMPTY_NOTE = "";

        @Override
        public void bind(CustomerGrantAuthItem item) {
            // The extra text view is visible only in MODE_DEFAULT, so MODE_REVIEW and any other
            // value hide it.
            if (mode == MODE_DEFAULT) {
                xjbgView.setVisibility(View.VISIBLE);
            } else {
                xjbgView.setVisibility(View.GONE);
            }
            // Status 2 and 3 share the check icon, status 1 gets the in-progress icon, and every
            // other value, such as 0, gets the arrow. These are the same groups onItemClick uses.
            // grantStatus is unboxed here, so it must not be null.
            if(item.grantStatus == 2 ||
                    item.grantStatus == 3) {
                statusIconView.setImageResource(R.drawable.icon_check_circle_orange);
                statusView.setText(EMPTY_HINT);
            }
            else if (item.grantStatus == 1){
                statusIconView.setImageResource(R.drawable.icon_auth_ing);
                statusView.setText(EMPTY_SUBTITLE);
            }
            else {
                statusIconView.setImageResource(R.drawable.icon_arraw_right);
                statusView.setText(EMPTY_NOTE);
            }
            nameView.setText(item.grantName);

            // The row icon is chosen from the same grantCode values that onItemClick dispatches
            // on. A code that matches none of them leaves whatever image the view already held.
            if("sina".equals(item.grantCode)) {
                iconView.setImageResource(R.drawable.icon_credit_weibo);
            } else if("credit_report".equals(item.grantCode)) {
                iconView.setImageResource(R.drawable.icon_credit_rehang);
            } else if("resume".equals(item.grantCode)) {
                iconView.setImageResource(R.drawable.icon_credit_jianli);
            } else if("security".equals(item.grantCode)) {
                iconView.setImageResource(R.drawable.icon_credit_shebao);
            } else if("jd".equals(item.grantCode)) {
                iconView.setImageResource(R.drawable.icon_credit_jingdong);
            } else if("operator".equals(item.grantCode)) {
                iconView.setImageResource(R.drawable.icon_credit_yunyingshang);
            } else if("xuexin".equals(item.grantCode)) {
                iconView.setImageResource(R.drawable.icon_credit_xuexin);
            } else if("contact".equals(item.grantCode)) {
                iconView.setImageResource(R.drawable.icon_credit_tongxunlu);
            } else if("zhima".equals(item.grantCode)) {
                iconView.setImageResource(R.drawable.icon_credit_zhima);
            } else if("identity_auth".equalsIgnoreCase(item.grantCode)) {
                iconView.setImageResource(R.drawable.icon_credit_shiming);
            }
        }
    }

    public GrantAuthAdapter(Context context) {
        super(context);
    }

    /**
     * No per-item key is given to the base adapter.
     */
    @Override
    protected Long getItemKey(CustomerGrantAuthItem item) {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_auth_item;
    }

    @Override
    protected ViewHolder createHolder(View view) {
        return new ItemViewHolder(view);
    }

    public void setListener(AuthActionListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Resolves the login page, adds the session parameters, then appends the item's authUrl
     * unencoded as the returnUrl parameter and opens the result as a web page.
     */
    private void startSinaAuth(CustomerGrantAuthItem item) {
        String returnUrl = item.authUrl;
        String url = ApiUrls.resolveUrl("/appLogin.html");
        url = SessionManager.appendSessionParams(url) + "&returnUrl=" + returnUrl;
        CommonUtils.openWebPage(context, url, "");
    }

    private void startRenhangAuth(CustomerGrantAuthItem item) {

        Intent intent = new Intent(context, RenhangAuthActivity.class);
        context.startActivity(intent);
    }

    private void startResumeAuth(CustomerGrantAuthItem item) {
        Intent intent = new Intent(context, ResumeAuthActivity.class);
        context.startActivity(intent);
    }

    private void startSocialSecurityAuth(CustomerGrantAuthItem item) {
        Intent intent = new Intent(context, SocialSecurityAuthActivity.class);
        context.startActivity(intent);
    }

    private void startJdAuth(CustomerGrantAuthItem item) {
        Intent intent = new Intent(context, JDAuthActivity.class);
        context.startActivity(intent);
    }

    private void startOperatorAuth(CustomerGrantAuthItem item) {
        Intent intent = new Intent(context, OperatorAuthActivityNew.class);
        context.startActivity(intent);
    }

    private void startXuexinAuth(CustomerGrantAuthItem item) {
        Intent intent = new Intent(context, XuexinAuthActivity.class);
        context.startActivity(intent);
    }

    private void startRealNameAuth(CustomerGrantAuthItem item) {
        Intent intent = new Intent(context, RealNameAuthActivityNew.class);
        context.startActivity(intent);
    }

    /**
     * Passes the tap to the listener; nothing happens if no listener is set.
     */
    private void handleContactClick(CustomerGrantAuthItem item) {
        if(listener != null) {
            listener.onContactAuth();
        }
    }

    private void handleZhimaClick(CustomerGrantAuthItem item) {
        if(listener != null) {
            listener.onZhimaAuth();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes that the adapter only ever holds CustomerGrantAuthItem rows.
        CustomerGrantAuthItem item = (CustomerGrantAuthItem) getItem(position);
        int status = item.grantStatus;
        // A null isRepeat counts as 0, so a completed item blocks a new attempt unless isRepeat is
        // exactly 1.
        int isRepeat = item.isRepeat == null ? 0 : item.isRepeat.intValue();
        // Completed items (status 2 or 3) reopen their flow only when isRepeat is 1. For example,
        // status 3 with a null isRepeat gives 0 and shows the already-authorized toast instead.
        if(status == 2 ||
                status == 3) {
            if(isRepeat == 1) {
                if("sina".equals(item.grantCode)) {
                    startSinaAuth(item);
                } else if("credit_report".equals(item.grantCode)) {
                    startRenhangAuth(item);
                } else if("resume".equals(item.grantCode)) {
                    startResumeAuth(item);
                } else if("security".equals(item.grantCode)) {
                    startSocialSecurityAuth(item);
                } else if("jd".equals(item.grantCode)) {
                    startJdAuth(item);
                } else if("operator".equals(item.grantCode)) {
                    startOperatorAuth(item);
                } else if("xuexin".equals(item.grantCode)) {
                    startXuexinAuth(item);
                } else if("contact".equals(item.grantCode)) {
                    handleContactClick(item);
                } else if("zhima".equals(item.grantCode)) {
                    handleZhimaClick(item);
                } else if("identity_auth".equalsIgnoreCase(item.grantCode)) {
                    startRealNameAuth(item);
                }
            } else {
                ToastHelper.showText("您已完成该授权项，不可重复授权");
            }
        }
        else if (item.grantStatus.intValue() == 1) {
            ToastHelper.showText("暂不可重复授权，请您稍后再试");
        }
        else {
            if("sina".equals(item.grantCode)) {
                startSinaAuth(item);
            } else if("credit_report".equals(item.grantCode)) {
                startRenhangAuth(item);
            } else if("resume".equals(item.grantCode)) {
                startResumeAuth(item);
            } else if("security".equals(item.grantCode)) {
                startSocialSecurityAuth(item);
            } else if("jd".equals(item.grantCode)) {
                startJdAuth(item);
            } else if("operator".equals(item.grantCode)) {
                startOperatorAuth(item);
            } else if("xuexin".equals(item.grantCode)) {
                startXuexinAuth(item);
            } else if("contact".equals(item.grantCode)) {
                handleContactClick(item);
            } else if("zhima".equals(item.grantCode)) {
                handleZhimaClick(item);
            } else if("identity_auth".equalsIgnoreCase(item.grantCode)) {
                startRealNameAuth(item);
            }
        }
    }
}
