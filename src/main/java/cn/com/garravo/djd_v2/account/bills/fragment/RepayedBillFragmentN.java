/*
 * Shows repaid loans as an expandable list. The groups come from a repayment-list request with
 * repaymentStatus 2, and the children are the per-loan repayment details. resetFlags clears the
 * adapter and fetches the groups; it runs from the two-argument loadData, which the layout calls
 * because setup receives this fragment. Tapping a collapsed group calls loadRepaymentDetail, which
 * fetches that loan's details, caches them in the adapter's detailsByGroup under the string form
 * of consumeId, and then expands the group. Later taps on the same group expand it from the cache
 * without a request.
 */
package cn.com.garravo.djd_v2.account.bills.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.bills.BillsAddRepaymentsActivity;
import cn.com.garravo.djd_v2.account.bills.fragment.adapter.RepayedBillAdapter;
import cn.com.garravo.djd_v2.view.CustomPullableExpandableListViewLayout;
import cn.com.garravo.djd_v2.view.PullableExpandableListView;
import cn.com.garravo.library_data.djd.account.param.GetConsumeRepaymentDetailListParameter;
import cn.com.garravo.library_data.djd.account.param.GetCustomerRepaymentListParameter;
import cn.com.garravo.library_data.djd.account.result.GetConsumeRepaymentDetailListResult;
import cn.com.garravo.library_data.djd.account.result.GetCustomerRepaymentListResult;
import cn.com.garravo.library_data.djd.entityview.ConsumeRepaymentDetailView;
import cn.com.garravo.library_data.djd.entityview.CustomRepaymentView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.fragment.BasePagerFragment;

import java.util.List;

public class RepayedBillFragmentN extends BasePagerFragment implements
		CustomPullableExpandableListViewLayout.OnLoadListener {
	private CustomPullableExpandableListViewLayout listLayout;
	private PullableExpandableListView expandableListView;
	private RepayedBillAdapter adapter;

	public RepayedBillFragmentN() {
		super(R.layout.fragment_page_bill_paded);
	}

	// 查询子表详情数据
	private void loadRepaymentDetail(final Long consumeId,
			final boolean expanded, final int groupPosition) {
        // The key must be built as "" + consumeId, the same format putDetails uses, or cached
        // details would never be found.
        if (adapter.detailsByGroup.containsKey("" + consumeId)) {
        	expandableListView.expandGroup(groupPosition);
            return;
        }
		DjdApiClient apiClient = (DjdApiClient) getRequester();
		GetConsumeRepaymentDetailListParameter param = new GetConsumeRepaymentDetailListParameter();
		param.consumeId = consumeId;
		// Every detail request carries the fixed investor code "DJD".
		param.investorCode = "DJD";
		showToast("");
		apiClient.getConsumeRepaymentDetailList(param,
				new ResultCallback(GetConsumeRepaymentDetailListResult.class) {
					@Override
					public void onFinish() {
						// Dismisses the loading indicator when the request finishes.
						dismissLoading();
						super.onFinish();
					}

					public void onSuccess(
							GetConsumeRepaymentDetailListResult result) {
						// An unsuccessful result or a null list leaves the group collapsed with no
						// message.
						if (result.isSuccess()) {
							List<ConsumeRepaymentDetailView> data = result
									.getData();
							if (data != null) {
								adapter.putDetails(consumeId, data);
								// The only caller passes false here, so a successful fetch expands
								// the tapped group.
								if (!expanded) {
									expandableListView.expandGroup(groupPosition);
								}
							}
						}
					}

					@Override
					public void onFailure(Exception ex) {
						// The group stays collapsed; only a request error is shown.
						showRequestError();
					}

					@Override
					public void onSuccess(Object o) {
						onSuccess((GetConsumeRepaymentDetailListResult) o);
					}
				});

	}

	private void resetFlags() {
		// Clearing first means the list stays empty while the request runs and after it fails.
		adapter.clear();
		DjdApiClient apiClient = (DjdApiClient) getRequester();
		GetCustomerRepaymentListParameter param = new GetCustomerRepaymentListParameter();
		param.repaymentStatus = 2; //已还账单
		apiClient.getCustomerRepaymentList(param,
				new ResultCallback(GetCustomerRepaymentListResult.class) {
					@Override
					public void onFinish() {
						super.onFinish();
					}

					public void onSuccess(GetCustomerRepaymentListResult result) {
						if (result.isSuccess()) {
							List<CustomRepaymentView> data = result.getData();
							// A null or empty list skips setGroups, so the groups cleared above
							// stay empty.
							if (data != null && data.size() > 0) {
								adapter.setGroups(data);
							}

							listLayout.finishLoad(false);
						} else {
							listLayout.loadFailed();
						}
					}

					@Override
					public void onFailure(Exception ex) {
						listLayout.loadFailed();
					}

					@Override
					public void onNoNetwork() {
						// Marks the load failed before the base class handles the missing network.
						listLayout.loadFailed();
						super.onNoNetwork();
					}

					@Override
					public void onSuccess(Object o) {
						onSuccess((GetCustomerRepaymentListResult) o);
					}
				});
	}

	@Override
	protected void initViews(View rootView, Bundle savedInstanceState) {
		listLayout = (CustomPullableExpandableListViewLayout) findView(R.id.pullable_list_view_layout);
		listLayout.setEmptyTipRes(R.string.no_has_pay_data_empty);
		listLayout.setup(this, PullableExpandableListView.Mode.PULL_FROM_START,
				PullableExpandableListView.Mode.PULL_FROM_START, PullableExpandableListView.Mode.PULL_FROM_START);
		expandableListView = listLayout.getPullableListView();
		adapter = new RepayedBillAdapter(getActivity());
		expandableListView.setAdapter(adapter);
		expandableListView.setDividerHeight(0);
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true for a collapsed group consumes the click, so the list
						// does not expand it itself; expansion happens in loadRepaymentDetail once
						// details are available. Returning false for an expanded group lets the
						// list collapse it normally.
						boolean expanded = parent.isGroupExpanded(groupPosition);
						if (!expanded) {
							CustomRepaymentView data = (CustomRepaymentView) adapter
									.getGroup(groupPosition);
							if(null != data){
								loadRepaymentDetail(data.consumeId, expanded, groupPosition);
							}
						}
						return !expanded;
					}

				});
	}

	@Override
	public void loadData(boolean isFirstRefresh, boolean isByCreate) {
		// The first refresh or a creation-triggered load also asks the host
		// BillsAddRepaymentsActivity to reload before the groups are fetched.
		if (isFirstRefresh || isByCreate) {
			((BillsAddRepaymentsActivity) getActivity()).reload();
		}
		resetFlags();
	}

	@Override
	public void onRefresh() {
		// Clearing the groups and the cached details here forces detail rows to be fetched again
		// after a refresh.
		adapter.clear();
	}

	@Override
	public void loadData() {
		listLayout.autoRefresh();
	}
}
