/*
 * Confirms a finished repayment. It reads the amount, date, remaining periods and other values
 * from intent extras and shows them, then offers two exits: the bills screen or the home tab. A
 * negative amount, which includes the -1 default when the extra is missing, shows a toast and
 * finishes the screen. Both buttons are routed through onClickSafe, and each exit finishes this
 * activity so it does not stay in the back stack.
 */
package cn.com.garravo.djd_v2.account.bills;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.garravo.util.DateUtils;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

public class RepaySuccessActivity
  extends BaseTitleBarActivity
{
  public static final String EXTRA_AMOUNT = "amount";
  public static final String EXTRA_DATE = "date";
  public static final String EXTRA_LAST_PAY = "last_pay";
  public static final String EXTRA_LEFT_PERIODS = "left_periods";
  public static final String EXTRA_PRODUCT_ID = "productId";
  private Long productId;
  private double amount;
  private TextView amountView;
  private TextView dateView;
  private String date;
  private Button repayButton;
  private boolean lastPay;
  private TextView leftPeriodView;
  private Integer leftPeriods;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.createWithLayout(savedInstanceState, R.layout.activity_repay_success);
    getTitleBar().setTitle(R.string.title_repay_success);

     // Missing extras fall back to -1, -1, false and -1, and the -1 defaults work as "not
     // supplied" markers.
     this.productId = this.getIntent().getLongExtra(EXTRA_PRODUCT_ID,-1);
    this.date = this.getIntent().getStringExtra(EXTRA_DATE);
    this.amount = this.getIntent().getDoubleExtra(EXTRA_AMOUNT, -1d);
    this.lastPay = this.getIntent().getBooleanExtra(EXTRA_LAST_PAY, false);
    leftPeriods = this.getIntent().getIntExtra(EXTRA_LEFT_PERIODS, -1);

    if (amount < 0) {
      ToastHelper.showText("参数错误");
      this.finish();

    }
    init();
  }

  private void init()
  {

    repayButton = (Button)this.findViewById(R.id.bt_repay);
    dateView = this.findTextView(R.id.tv_date);
    amountView = this.findTextView(R.id.tv_amount);
    leftPeriodView = this.findTextView(R.id.tv_left_period);

    // Without a supplied date, the current time is shown in "yyyy-MM-dd HH:mm:ss" format.
    if (StringUtils.isNotEmpty(this.date)) {
      this.dateView.setText(this.date);
    } else {
      String dayText = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
      this.dateView.setText(dayText);
    }

    // The period text is only set when the extra was present (0 or more); for example, 3 gives
    // "3期". Otherwise the layout's own text stays.
    if(leftPeriods>-1){
      leftPeriodView.setText(leftPeriods + "期");
    }
    // Shown with 2 decimals followed by the yuan suffix.
    amountView.setText(StringUtils.formatAmount(amount,2)+ "元");

    // This activity is the click listener for both buttons, so their clicks arrive in onClickSafe.
    ViewUtils.setOnClickListeners(this, this, new int[] {
        R.id.bt_repay, R.id.bt_back_home });
  }


  private void goHome()
  {
    Intent intent  = new Intent(this, HomeActivity.class);
    // The home tab button's resource id goes under "tid" in the home intent.
    intent.putExtra("tid", R.id.main_tab_button_djd);
    this.startActivity(intent);
    finish();
  }

  private void openBillsScreen()
  {
    this.startActivity(new Intent(this, BillsAddRepaymentsActivity.class));
    this.finish();
  }

  @Override
  public void onClickSafe(View view)
  {

    int id = view.getId();
    if(id == R.id.bt_repay){
      openBillsScreen();;
    }
    else if(id == R.id.bt_back_home){
      goHome();
    }
    // The base handler runs after either branch, and also for ids not matched here.
    super.onClickSafe(view);
  }

}
