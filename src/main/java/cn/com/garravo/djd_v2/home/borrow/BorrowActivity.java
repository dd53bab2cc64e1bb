/*
 * Lists the customer's loan products and starts an application for the one tapped. onCreate builds
 * the pull-to-refresh list and triggers an automatic refresh. loadData, the list layout's load
 * callback, fetches the products and hands them to StakeholdersAdapter with an extra row appended
 * at the end. Tapping a row calls onApply, which checks the available quota locally, then asks the
 * server whether an application is allowed and opens the screen for product id 1, 2 or 3. Result
 * codes 6018 and 6019 are intercepted to offer credit-report authorization instead.
 */
package cn.com.garravo.djd_v2.home.borrow;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.credit.ExtensionCreditActivityNew;
import cn.com.garravo.djd_v2.home.apply.StakeholdersAdapter;
import cn.com.garravo.library_data.djd.entityview.AuhtRequireView;
import cn.com.garravo.library_data.djd.entityview.StakeholdersView;
import cn.com.garravo.library_data.djd.home.parameter.ApplyConsumeCheckParameter;
import cn.com.garravo.library_data.djd.home.parameter.ListStakeholdersByCustomerParameter;
import cn.com.garravo.library_data.djd.home.result.ApplyConsumeCheckResult;
import cn.com.garravo.library_data.djd.home.result.ListStakeholdersByCustomerResult;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.CustomPullableListViewLayout;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.library_master.view.dialog.ButtonDialog;
import cn.com.garravo.library_master.view.pullable.PullableListView;
import cn.com.garravo.library_master.view.widget.TitleBar;

import java.util.List;

public class BorrowActivity extends BaseTitleBarActivity implements
		StakeholdersAdapter.OnApplyListener, CustomPullableListViewLayout.OnLoadListener {
	/**
	 * Both pullableLayout and adapter are created in initListView and used by the load callbacks
	 * and onRefresh, so nothing may reach them before onCreate has run initListView.
	 */
	private CustomPullableListViewLayout pullableLayout;
	private StakeholdersAdapter adapter;

	private boolean allAuthPassed(List<AuhtRequireView> authGroups) {
		for (AuhtRequireView item : authGroups) {
			if (item.doCount < item.needCount) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Fetches the products with an empty parameter; the refresh flag goes unchanged to
	 * adapter.replaceData.
	 */
	private void loadStakeholders(final boolean refresh) {
		DjdApiClient client = (DjdApiClient) this.getHelper();
		ListStakeholdersByCustomerParameter param = new ListStakeholdersByCustomerParameter();
		client.listStakeholdersByCustomer(param,
				new ResultCallback<ListStakeholdersByCustomerResult>(ListStakeholdersByCustomerResult.class) {

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(
							ListStakeholdersByCustomerResult result) {
						if (result.isSuccess()) {
							List<StakeholdersView> list = result.getData();
							// A null list leaves the adapter untouched, but the layout is still
							// told the load finished.
							if (list != null) {
								// placeholder entry for a product that is not available yet
								StakeholdersView item=new StakeholdersView();
								item.productName="即将上线";
								item.id=-1000L;
								list.add(item);
								adapter.replaceData(list, refresh);
							}

							pullableLayout.finishLoad(false);
						} else {
							// An unsuccessful result code is reported to the layout the same way
							// as a transport exception in onFailure.
							pullableLayout.loadFailed();
						}
					}

					@Override
					public void onFailure(Exception exception) {
						pullableLayout.loadFailed();
					}

					@Override
					public void onNoNetwork() {
						pullableLayout.showNoNetwork();
					}
				});
	}

	/**
	 * A missing available quota counts as 0. Example: quota 800 with quotaMin 1000 shows the toast
	 * and returns false; quota exactly 1000 passes because the comparison is strict.
	 */
	private boolean checkAvailableQuota(StakeholdersView item) {
		if((item.currentAvailQuota==null?0:item.currentAvailQuota.doubleValue())<item.quotaMin){
			ToastHelper.showText("您的可用额度不足");
			return false;
		}
		
		return true;
	}

	private void initListView() {
		pullableLayout = (CustomPullableListViewLayout) this
				.findViewById(R.id.pullable_list_view_layout);
		pullableLayout.setup(this, PullableListView.Mode.PULL_FROM_START,
				PullableListView.Mode.PULL_FROM_START,
				PullableListView.Mode.PULL_FROM_START);
		// The activity is the adapter's apply listener, so a tap on a product row arrives in
		// onApply.
		adapter = new StakeholdersAdapter(this);
		adapter.setListener(this);
		pullableLayout.setAdapter(adapter);

	}

	/**
	 * Relies on the adapter created in initListView.
	 */
	@Override
	public void onRefresh() {
		adapter.clearData();
	}

	private void autoRefreshList() {
		// 显示数据
		pullableLayout.autoRefresh();
	}

	@Override
	public void onApply(final StakeholdersView stakeholder) {
		// The quota check comes first, so a failed check sends no request and shows no loading
		// indicator.
		if(checkAvailableQuota(stakeholder)){
			showLoading("");
			DjdApiClient client = (DjdApiClient) this.getHelper();
			final ApplyConsumeCheckParameter param = new ApplyConsumeCheckParameter();
			param.productId = stakeholder.id;
			client.applyConsumeCheck(param, new ResultCallback<ApplyConsumeCheckResult>(
					ApplyConsumeCheckResult.class) {

				@Override
				public void onFinish() {
					// Hides the indicator that was shown before the request was sent.
					hideProgress();
					super.onFinish();
				}

				@Override
				public void onSuccess(
						ApplyConsumeCheckResult result) {
					if (result.isSuccess()) {

						// Each known product id opens its own application screen and passes the
						// same number as the "type" extra; any other id opens nothing.
						if (stakeholder.id == 1) {
							Intent intent = new Intent(BorrowActivity.this,
									WithdrawNowActivity.class);
							intent.putExtra("type", 1);
							startActivity(intent);
						}

						if (stakeholder.id == 2) {
							Intent intent = new Intent(BorrowActivity.this,
									DrivingLessonsLoanActivity.class);
							intent.putExtra("type", 2);
							startActivity(intent);
						}
						
						if (stakeholder.id == 3) {
							Intent intent = new Intent(BorrowActivity.this,
									DrivingCoachLoanActivity.class);
							intent.putExtra("type", 3);
							startActivity(intent);
						}
					}
				}

				@Override
				public void onFailure(Exception exception) {
					showRequestError();
				}

				@Override
				protected boolean shouldIgnoreResult(ApplyConsumeCheckResult result) {
					// Delegates to shouldIgnoreByCode, which handles codes 6018 and 6019 itself
					// and otherwise returns the base class's answer.
					return shouldIgnoreByCode(result);
				}

				// codes 6018 and 6019 ask the user to authorize the credit report first
				private boolean shouldIgnoreByCode(
						ApplyConsumeCheckResult result) {
					// For these two codes a non-cancelable dialog is shown and true is returned;
					// every other code falls through to super.shouldIgnoreResult.
					if ((result.getRetCode() == 6018)
							|| (result.getRetCode() == 6019)) {
						ButtonDialog.Builder builder = new ButtonDialog.Builder(BorrowActivity.this);
						builder.setTitle("温馨提示");
						builder.setMessage((CharSequence) "请先授权人行征信");
						builder.setCancelable(false);

						DialogInterface.OnClickListener lstn = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Only the button reported as ButtonDialog.rightButtonId opens the
								// credit screen with type "extend"; either button dismisses the
								// dialog.
								if (which == ButtonDialog.rightButtonId) {
									Intent intent = new Intent(
											BorrowActivity.this,
											ExtensionCreditActivityNew.class);
									intent.putExtra("type", "extend");
									startActivity(intent);
								}
								dialog.dismiss();
							}
						};
						builder.setPositiveButton(R.string.cancel, lstn);
						builder.setNegativeButton(R.string.confirm, lstn);

						builder.create().show();

						return true;
					} else {
						return super.shouldIgnoreResult(result);
					}
				}
			});
		}

	}

	@Override
	public void loadData(boolean start, boolean refresh) {
		// Forwards start as the refresh argument of loadStakeholders; the second parameter is not
		// read here.
		loadStakeholders(start);
	}

	@Override
	public void onClickSafe(View v) {
		// The right title-bar button carries the calculator icon set in onCreate and opens
		// CalculatorActivity; all other clicks go to the base class.
		if (v.getId() == TitleBar.RIGHT_BUTTON_ID) {
			Intent intent = new Intent(BorrowActivity.this,
					CalculatorActivity.class);
			startActivity(intent);
		} else {
			super.onClickSafe(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.createWithLayout(savedInstanceState, R.layout.activity_borrow);
		this.getTitleBar().setTitle("我要借钱");
		// Registers this activity as the click handler; onClickSafe recognizes the button by
		// TitleBar.RIGHT_BUTTON_ID.
		this.getTitleBar().setRightImageButton(R.drawable.icon_calculator, this);

		// This must run before autoRefreshList, because autoRefresh needs pullableLayout and the
		// adapter to be set up.
		initListView();
		autoRefreshList();

	}

}
