/*
 * Shows the repayment screen for one consumption loan. It reads the consume id and investor code
 * from the launching intent. It then runs two separate API calls: one for the overview (borrowed
 * amount, remaining amount and periods) and one for the per-period detail list that feeds the
 * adapter. Each call shows loading when it starts and hides it in its own onFinish, and a failure
 * shows a request error. An "ACTION_REPAY_OK" broadcast reruns both loads; initViews must run
 * before either load, because the callbacks write into the views and the adapter it creates.
 */
package cn.com.garravo.djd_v2.account.bills;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.bills.adapter.RepaymentListAdapter;
import cn.com.garravo.library_data.djd.account.param.GetConsumeRepaymentDetailListParameter;
import cn.com.garravo.library_data.djd.account.param.GetConsumeRepaymentOverviewParameter;
import cn.com.garravo.library_data.djd.account.result.GetConsumeRepaymentDetailListResult;
import cn.com.garravo.library_data.djd.account.result.GetConsumeRepaymentOverviewResult;
import cn.com.garravo.library_data.djd.entityview.ConsumeRepaymentDetailView;
import cn.com.garravo.library_data.djd.entityview.ConsumeRepaymentOverviewView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import java.util.List;

public class RepayNowActivity
    extends BaseTitleBarActivity
{
  /**
   * Intent extra keys; callers must use these constants, because the key strings are matched
   * exactly as written, including "cousumeId".
   */
  public static final String EXTRA_CODE = "code";
  public static final String EXTRA_CONSUME_ID = "cousumeId";
  private TextView borrowAmountView;
  ListView listView;

  private TextView leftAmountView;

  /**
   * 剩余期数
   */
  private TextView leftPeriodAmountView;
  RepaymentListAdapter adapter;
  /**
   * 总期数
   */
  private TextView periodAmountView;

  public String investorCode;
  private String consumeId;

  private void init()
  {
    // The two requests run independently and may finish in either order; each one updates only its
    // own part of the screen.
    loadOverview();
    loadDetails();
  }

  private void showOverview(ConsumeRepaymentOverviewView view)
  {
    if (null != view) {

      // The borrowed amount is formatted with 0 decimals and the remaining amount with 2.
      borrowAmountView.setText(StringUtils.formatAmount(view.consumeAmount,0));
      leftAmountView.setText(StringUtils.formatAmount(view.remainAmount,2));
      leftPeriodAmountView.setText(view.leftPeriods+"");
      // Together with the left-period view this reads as, for example, "3" followed by "期(共12期)"
      // for 3 of 12 periods left.
      periodAmountView.setText("期(共"+view.periodsCount+"期)");
    }
  }

  private void initViews()
  {
    borrowAmountView = findTextView(R.id.tv_borrow_amount);
    leftAmountView = findTextView(R.id.tv_left_amount);
    leftPeriodAmountView = findTextView(R.id.tv_left_period_amount);
    periodAmountView = findTextView(R.id.tv_period_amount);
    listView = (ListView)findViewById(R.id.lv_repay_details);
    adapter = new RepaymentListAdapter(this);
    listView.setAdapter(adapter);
  }

  private void loadOverview()
  {
    // The helper from the base activity is cast to the API client, so it must be a DjdApiClient.
    final DjdApiClient apiClient = (DjdApiClient)getHelper();
    final GetConsumeRepaymentOverviewParameter parameter = new GetConsumeRepaymentOverviewParameter();
    // The overview request sends consumeId as the raw string, while the detail request converts it
    // to Long.
    parameter.consumeId = consumeId;
    parameter.investorCode = investorCode;

    showLoading("");
    apiClient.getConsumeRepaymentOverview(parameter, new ResultCallback(
        GetConsumeRepaymentOverviewResult.class)
    {
      @Override
      public void onFailure(Exception e)
      {
        showRequestError();
      }

      @Override
      public void onFinish()
      {
        hideProgress();
        // The progress indicator is hidden before the base onFinish runs, on both success and
        // failure.
        super.onFinish();
      }

      public void onOverviewResult(GetConsumeRepaymentOverviewResult result)
      {

        // A non-success result or null data leaves the overview views with their previous text.
        if (result.isSuccess()) {
          ConsumeRepaymentOverviewView data = result.getData();
          if (data != null) {
            showOverview(data);
          }
        }
      }

      @Override
      public void onSuccess(Object obj)
      {
        // The base callback delivers an untyped object, which is cast to the result class given to
        // the constructor.
        onOverviewResult((GetConsumeRepaymentOverviewResult)obj);
      }
    });
  }

  private void loadDetails()
  {
    final DjdApiClient apiClient = (DjdApiClient)getHelper();
    final GetConsumeRepaymentDetailListParameter parameter = new GetConsumeRepaymentDetailListParameter();
    // Long.valueOf throws NumberFormatException if consumeId is non-empty but not numeric.
    parameter.consumeId = Long.valueOf(consumeId);
    parameter.investorCode = investorCode;

    showLoading("");
    apiClient.getConsumeRepaymentDetailList(parameter, new ResultCallback(
        GetConsumeRepaymentDetailListResult.class)
    {
      @Override
      public void onFailure(Exception e)
      {
        showRequestError();
      }

      @Override
      public void onFinish()
      {
        hideProgress();
        super.onFinish();
      }

      public void onDetailListResult(GetConsumeRepaymentDetailListResult result)
      {
        if (result.isSuccess()) {
          List<ConsumeRepaymentDetailView> views = result.getData();
          // Only a successful result reaches the adapter, so a failed reload keeps the rows
          // already shown.
          adapter.replaceData(views, true);
        }

      }

      @Override
      public void onSuccess(Object obj)
      {
        onDetailListResult((GetConsumeRepaymentDetailListResult)obj);
      }
    });
  }

  @Override
  protected BroadcastReceiver createReceiver()
  {

    return new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context context, Intent intent)
      {
        // The filter from createFilter already limits delivery to this action; the check repeats
        // it before reloading.
        if ("ACTION_REPAY_OK".equalsIgnoreCase(intent.getAction())) {

          init();

        }
      }
    };
  }

  @Override
  protected IntentFilter createFilter()
  {
    return new IntentFilter("ACTION_REPAY_OK");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The base class sets up the layout and title bar, so getTitleBar is only usable after this
    // call.
    super.createWithLayout(savedInstanceState, R.layout.activity_repay_now);
    getTitleBar().setTitle("立即还款");

    consumeId = getIntent().getStringExtra(EXTRA_CONSUME_ID);
    investorCode = getIntent().getStringExtra(EXTRA_CODE);

    // If either extra is empty (StringUtils.isEmpty), a toast is shown and the screen closes. The
    // return keeps initViews and init from running without ids.
    if (StringUtils.isEmpty(consumeId) || StringUtils.isEmpty((investorCode))) {
      ToastHelper.showText("数据错误！");
      finish();
      return;
    }

    // Views must exist before init, because the load callbacks write into them.
    initViews();
    init();
  }
}
