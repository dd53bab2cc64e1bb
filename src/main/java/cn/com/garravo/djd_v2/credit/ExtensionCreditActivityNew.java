/*
 * Authorization list screen: it fetches the customer's grant groups and flattens all their items
 * into one list, which a GrantAuthAdapter shows. The adapter reports item actions back through
 * AuthActionListener. For Zhima, the screen asks the server for an authorization URL and opens it
 * as a web page. For contacts, it opens the contacts info screen. The activity stays registered on
 * the default EventBus from onCreate until onDestroy, and an enabled AuthType event reloads the
 * list, so statuses refresh after an authorization finishes on another screen.
 */
package cn.com.garravo.djd_v2.credit;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.setting.ContactsInfoActivity;
import cn.com.garravo.djd_v2.credit.grant.GrantAuthAdapter;
import cn.com.garravo.djd_v2.model.AuthType;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.library_data.djd.credit.parameter.GetCustomerGrantAuthParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetZhimaAuthUrlParameter;
import cn.com.garravo.library_data.djd.credit.result.GetCustomerGrantAuthResult;
import cn.com.garravo.library_data.djd.credit.result.GetZhimaAuthUrlResult;
import cn.com.garravo.library_data.djd.entityview.CustomerGrantAuthItem;
import cn.com.garravo.library_data.djd.entityview.GetCustomerGrantAuthView;
import cn.com.garravo.library_data.djd.entityview.ZhimaAuthUrlView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.util.StringUtils;

/**
 * 授权认证列表
 */
public class ExtensionCreditActivityNew extends BaseTitleBarActivity implements GrantAuthAdapter.AuthActionListener {

    /**
     * Created in onCreate before the first load. Each successful load replaces its whole data set.
     */
    private GrantAuthAdapter adapter;

    /**
     * Every auth item of every group, in the order the server lists them.
     */
    private void loadGrantAuth() {
        // The loading dialog shown here is hidden in the callback's onFinish.
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        showLoading("");
        apiClient.getCustomerGrantAuth(new GetCustomerGrantAuthParameter(), new ResultCallback<GetCustomerGrantAuthResult>(GetCustomerGrantAuthResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(GetCustomerGrantAuthResult result) {
                // An unsuccessful result or one without data leaves the current list on screen.
                // Only onFailure reports an error to the user.
                if (result.isSuccess() && result.getData() != null) {
                    List<CustomerGrantAuthItem> items = new ArrayList<CustomerGrantAuthItem>();
                    for (GetCustomerGrantAuthView group : result.getData()) {
                        // Groups with a null item list are skipped. For example, groups holding 2
                        // items, null and 3 items give 5 rows.
                        if (group.authInfoViews != null) {
                            items.addAll(group.authInfoViews);
                        }
                    }
                    adapter.replaceData(items, true);
                }
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }
        });
    }

    @Override
    public void onZhimaAuth() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        // Precondition: a session must exist, because its name, ID card number and phone are read
        // from it without a null check.
        UserSession session = SessionManager.getInstance().getSession();
        GetZhimaAuthUrlParameter parameter = new GetZhimaAuthUrlParameter();
        parameter.name = session.getName();
        parameter.identityType = "1";
        parameter.certNo = session.getIdCardNum();
        parameter.phone = session.getPhone();
        showLoading("");
        apiClient.getZhimaAuthUrl(parameter, new ResultCallback<GetZhimaAuthUrlResult>(GetZhimaAuthUrlResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(GetZhimaAuthUrlResult result) {
                ZhimaAuthUrlView view = result.getData();
                // A successful reply opens the page only when its URL is non-empty. A successful
                // reply without a URL does nothing, and an unsuccessful one shows the server's
                // message.
                if (result.isSuccess() && view != null && StringUtils.isNotEmpty(view.url)) {
                    CommonUtils.openWebPage(ExtensionCreditActivityNew.this, view.url, "");
                } else if (!result.isSuccess()) {
                    ToastHelper.showLong(result.getRetMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }
        });
    }

    @Override
    public void onContactAuth() {
        // Contacts authorization is not an API call here; it is done on the contacts info screen.
        startActivity(new Intent(this, ContactsInfoActivity.class));
    }

    /**
     * A finished authorization (posted when its success dialog closes) reloads the statuses.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAuthEvent(AuthType event) {
        // A null event, or one whose enabled is false, is ignored. AuthStatusEvent extends
        // AuthType, so with EventBus's default event inheritance its posts also reach this method.
        // POSTING runs it on the thread that posted the event.
        if (event != null && event.enabled) {
            loadGrantAuth();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_extension_credit);
        setTitle(R.string.title_extension_credit);

        // The adapter is both the data source and the item click listener, and it calls back into
        // this activity through the AuthActionListener methods.
        adapter = new GrantAuthAdapter(this);
        adapter.setMode(GrantAuthAdapter.MODE_DEFAULT);
        adapter.setListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_grant_auth);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);

        // Registration lasts from here until onDestroy, so the list also refreshes while other
        // screens are on top of this one.
        EventBus.getDefault().register(this);
        loadGrantAuth();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
