/*
 * Shows the details of a successful borrowing after loading them from the server. onCreate
 * inflates the status layout and looks up the text views. It then queries the success page with an
 * empty parameter. A successful, non-null response is written into the views by bindData, which
 * also stores the product and consume ids and lets updateTip choose which tip to show for the
 * product. The status button returns to the home screen and closes this one.
 */
package cn.com.garravo.djd_v2.home.borrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.setting.WithdrawApplyActivity;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.library_data.djd.account.param.QuerySuccessPageParameter;
import cn.com.garravo.library_data.djd.account.result.QuerySuccessPageResult;
import cn.com.garravo.library_data.djd.entityview.SuccessPageView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;

public class BorrowSuccessActivity extends BaseTitleBarActivity {
	private Integer retryCount;
	private TextView nameText;
	private TextView phoneText;
	private TextView amountText;
	private TextView periodText;
	private TextView monthRepayText;
	private TextView repayDateText;
	private TextView repayCardText;
	private TextView messageText;

	private TextView tipText;
	private LinearLayout tipLayout;
	private Integer pageType;

	private Button actionButton;

	/**
	 * Filled only by bindData from the server response; updateTip branches on productId, which is
	 * 0 until a page has loaded.
	 */
	private long productId;
	private long consumeId;
	private void initViews() {
		tipLayout = (LinearLayout) this.findViewById(R.id.layout_tip_lesson);
		this.tipText = this.findTextView(R.id.tv_tip);
		this.messageText=  this.findTextView(R.id.tv_msg);
		this.nameText = this.findTextView(R.id.tv_user_name);
		this.phoneText = this.findTextView(R.id.tv_user_phone);
		this.amountText = this.findTextView(R.id.tv_user_borrow_amount);

		this.periodText = this.findTextView(R.id.tv_borrow_period);
		this.monthRepayText = this.findTextView(R.id.tv_month_repay_amount);
		this.repayDateText = this.findTextView(R.id.tv_month_repay_date);
		this.repayCardText = this.findTextView(R.id.tv_repay_card);

		ViewUtils.setOnClickListeners(this, this,
				new int[] { R.id.bt_watch_status });
	}

	/**
	 * consumeMoney is formatted with 0 decimals and the monthly amount with 2, each followed by
	 * the currency suffix; the card line joins the bank name with the card's tail digits.
	 */
	private void bindData(SuccessPageView data) {
		this.productId=data.productId;
		this.consumeId=data.consumeId;		
		nameText.setText(data.name);
		phoneText.setText(data.phone);
		amountText.setText(StringUtils.formatDecimal(data.consumeMoney, 0) + "元");
		periodText.setText(data.consumePeriods + "期");
		monthRepayText.setText(StringUtils.formatDecimal(data.amount, 2)+"元");
		repayCardText.setText(data.bankName+"(尾号"+data.bankNo+")");
		
		// The server message is shown, wrapped in parentheses, only for product 3; for other
		// products the message view is not set here.
		if(data.productId!=null&&data.productId.longValue()==3L){
			messageText.setText("(" + data.message + ")");
		}
		// Must run after productId is stored above, because updateTip reads the field rather than
		// data.
		this.updateTip();
	}

	private boolean isPositive(Integer type) {
		return type > 0;
	}

	private void initData() {
		this.loadSuccessPage();
	}

	private void loadSuccessPage() {
		DjdApiClient client = (DjdApiClient) this.getHelper();
		QuerySuccessPageParameter param = new QuerySuccessPageParameter();
		// The indicator shown here is hidden in onFinish.
		this.showLoading("");
		client.querySuccessPage(param, new ResultCallback<QuerySuccessPageResult>(
				QuerySuccessPageResult.class) {

			@Override
			public void onFinish() {
				hideProgress();
				super.onFinish();
			}

			@Override
			public void onSuccess(QuerySuccessPageResult result) {
				if (result.isSuccess()) {
					SuccessPageView data = result.getData();
					// A failed result or null data leaves the views as inflated with no message;
					// only an exception shows the request error.
					if (data != null) {
						bindData(data);
					}
				}
			}

			@Override
			public void onFailure(Exception exception) {
				showRequestError();
			}
		});
	}

	/**
	 * Products 1 and 3 show the single tip text and hide the lesson layout; product 2 shows the
	 * lesson layout instead. Any other id changes neither view.
	 */
	private void updateTip() {
		if (productId == 1L) {
			tipLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(this.getString(R.string.tip_borrow_success_little));
		} else if (productId == 2L) {
			tipLayout.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.GONE);
		} else if (this.productId == 3L) {
			tipLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(this.getString(R.string.tip_borrow_success_little));
		}
	}

	private void openWithdrawApply() {

		Intent intent = new Intent(BorrowSuccessActivity.this,
				WithdrawApplyActivity.class);
		intent.putExtra("product_id", productId);
		intent.putExtra("consume_id", consumeId);

		this.startActivity(intent);
	}

	private void goHome() {
		Intent intent = new Intent(BorrowSuccessActivity.this,
				HomeActivity.class);
		// Passes the home tab button id as "tid", then finish() closes this screen so going back
		// from home does not return to it.
		intent.putExtra("tid", R.id.main_tab_button_djd);
		this.startActivity(intent);
		finish();
	}

	@Override
	public void onClickSafe(View v) {
		int id = v.getId();
		if (id == R.id.bt_watch_status) {
			goHome();
		} else {
			super.onClickSafe(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must follow this call, since it looks views up in the layout inflated here.
		super.createWithLayout(savedInstanceState,
				R.layout.activity_withdraw_apply_status);
		this.getIntent();

		this.getTitleBar().setTitle(R.string.title_repay_success);
		this.initViews();
		this.initData();
	}

}
