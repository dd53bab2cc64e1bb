/*
 * Shows the review progress of one withdrawal application, identified by the product id and
 * consume id passed in the intent. onCreate reads and checks both ids, init binds the views and an
 * AuthStatusAdapter on a disabled list, and loadAuditStatus fetches the status once. The status
 * code picks the headline and tip texts. The failure case reveals the failure panel and the next
 * date the user may apply, and the approval progress steps fill the list.
 */
package cn.com.garravo.djd_v2.account.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garravo.util.DateUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.setting.adapter.AuthStatusAdapter;
import cn.com.garravo.library_data.djd.account.param.AuditStatusListParameter;
import cn.com.garravo.library_data.djd.account.result.AuditStatusListResult;
import cn.com.garravo.library_data.djd.entityview.AuthStatusItemView;
import cn.com.garravo.library_data.djd.entityview.AuthStatusView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import java.util.List;

public class WithdrawApplyActivity extends BaseTitleBarActivity {
    /**
     * Intent extra keys that callers such as UserApplyRecordActivity must set; both are read as
     * long values.
     */
    public static final String PRODUCT_ID_EXTRA = "product_id";
    public static final String CONSUME_ID_EXTRA = "consume_id";

    ListView listView;
    TextView titleText;
    AuthStatusAdapter adapter;
    TextView tipTitleText;
    TextView tipValueText;
    LinearLayout failInfoLayout;
    TextView nextDateText;

    /**
     * Read from the intent with -1 as the default, so a negative value counts as missing.
     */
    private long productId;

    private long consumeId;

    private void init() {
        nextDateText = findTextView(R.id.tv_next_date);
        failInfoLayout = (LinearLayout) findViewById(R.id.layout_fail_info);
        tipTitleText = findTextView(R.id.tv_tip_title);
        tipValueText = findTextView(R.id.tv_tip_value);
        titleText = findTextView(R.id.tv_title);
        listView = (ListView) findViewById(R.id.list);
        adapter = new AuthStatusAdapter(this);
        // The list is disabled, so it only displays progress steps and does not react to touch.
        listView.setEnabled(false);
        listView.setAdapter(adapter);
    }

    private void initData() {
        loadAuditStatus();
    }

    private void loadAuditStatus() {
        DjdApiClient djdApiClient = (DjdApiClient) getHelper();
        AuditStatusListParameter parameter = new AuditStatusListParameter();
        parameter.productId = productId;
        parameter.consumeId = consumeId;
        showLoading("");
        // onFinish hides the loader on every outcome, while a network failure shows the error and
        // closes the screen.
        djdApiClient.getAuditStatusList(parameter, new ResultCallback(AuditStatusListResult.class) {

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(Object auditStatusListResult) {
                onAuditStatusLoaded((AuditStatusListResult) auditStatusListResult);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
                finish();
            }

            public void onAuditStatusLoaded(AuditStatusListResult auditStatusListResult) {
                if (auditStatusListResult.isSuccess()) {
                    AuthStatusView authStatus = auditStatusListResult.getData();

                    // Status 3 leaves the whole screen unchanged, including the progress list. 0
                    // shows the in-review texts, 1 the approved texts and 2 the rejected texts.
                    // Any other value keeps the layout's default texts but still fills the list.
                    // For 2, the tip value is hidden, the fail panel is shown, and nextApplyTime
                    // is reformatted from a full timestamp to a Chinese year-month-day form
                    // without leading zeros.
                    if (authStatus.status != 3) {
                        if (authStatus.status == 0) {
                            titleText.setText("提现审核中");
                            tipTitleText.setText("请您耐心等待");
                            tipValueText.setText("我们正在努力审核中");
                        } else if (authStatus.status == 1) {
                            titleText.setText("审核成功");
                            tipTitleText.setText("恭喜您，银子已放入您的账户中");
                            tipValueText.setText("记得按时足额还款噢！");
                        } else if (authStatus.status == 2) {
                            titleText.setText("审核失败");
                            tipTitleText.setText("很抱歉的通知您，本次提现申请审核未通过");
                            tipValueText.setVisibility(View.GONE);
                            failInfoLayout.setVisibility(View.VISIBLE);

                            String nextDate = authStatus.nextApplyTime;
                            nextDate = DateUtils.formatDate(DateUtils.parseDate(nextDate, "yyyy-MM-dd HH:mm:ss"), "yyyy年M月d日");
                            nextDateText.setText(nextDate);
                        }

                        // A null progress list leaves the adapter as it was; otherwise the steps
                        // are handed over with the refresh flag set to true.
                        List<AuthStatusItemView> statusList = authStatus.approvalProgress;
                        if (statusList != null) {
                            adapter.replaceData(statusList, true);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_withdraw_apply_n);
        setTitle(R.string.title_credit_apply);

        // Each id is checked right after reading; a negative value shows a parameter-error toast
        // and calls finish.
        productId = getIntent().getLongExtra(PRODUCT_ID_EXTRA, -1);
        if (productId < 0) {
            ToastHelper.showText("参数错误");
            finish();
        }

        consumeId = getIntent().getLongExtra(CONSUME_ID_EXTRA, -1);
        if (consumeId < 0) {
            ToastHelper.showText("参数错误");
            finish();
        }

        init();
        initData();
    }
}
