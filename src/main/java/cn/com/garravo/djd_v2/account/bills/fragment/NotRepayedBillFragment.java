/*
 * Shows the customer's repayment list in a pull-to-refresh list backed by an OverdueBillAdapter.
 * initViews hands this fragment to the list layout through setup(this, ...), so onRefresh and the
 * two-argument loadData serve as its load callbacks, while the no-argument loadData only starts
 * the layout's auto refresh. Each load sends a GetCustomerRepaymentListParameter with no fields
 * set. The result fills the adapter, or the layout is switched to its failure or no-network state.
 */
package cn.com.garravo.djd_v2.account.bills.fragment;

import android.os.Bundle;
import android.view.View;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.bills.BillsAddRepaymentsActivity;
import cn.com.garravo.djd_v2.account.bills.fragment.adapter.OverdueBillAdapter;
import cn.com.garravo.library_data.djd.account.param.GetCustomerRepaymentListParameter;
import cn.com.garravo.library_data.djd.account.result.GetCustomerRepaymentListResult;
import cn.com.garravo.library_data.djd.entityview.CustomRepaymentView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.fragment.BasePagerFragment;
import cn.com.garravo.library_master.view.CustomPullableListViewLayout;
import cn.com.garravo.library_master.view.pullable.PullableListView;

import java.util.List;

public class NotRepayedBillFragment extends BasePagerFragment implements
        CustomPullableListViewLayout.OnLoadListener {
    private CustomPullableListViewLayout listLayout;
    private OverdueBillAdapter adapter;

    public NotRepayedBillFragment() {
        super(R.layout.fragment_page_bill_overdue);
    }

    /**
     * Empties the adapter when a refresh starts, so rows from the previous load are dropped before
     * the new result arrives.
     */
    @Override
    public void onRefresh() {
        adapter.clearData();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        listLayout = (CustomPullableListViewLayout) findView(R.id.pullable_list_view_layout);
        // Passing this fragment here is what routes the layout's refresh and load events to
        // onRefresh and loadData(boolean, boolean).
        listLayout.setup(this, PullableListView.Mode.PULL_FROM_START,
                PullableListView.Mode.PULL_FROM_START, PullableListView.Mode.PULL_FROM_START);
        listLayout.setEmptyTipRes(R.string.no_repayed_data_empty);
        adapter = new OverdueBillAdapter(getActivity());
        listLayout.setAdapter(adapter);
        // The adapter also handles row taps, opening the repay screen for the tapped bill.
        listLayout.getPullableListView().setOnItemClickListener(adapter);
    }

    @Override
    public void loadData(boolean isFirstRefresh, boolean isByCreate) {
        // Casting getActivity() requires the host to be BillsAddRepaymentsActivity; any other host
        // throws ClassCastException here.
        if (isFirstRefresh || isByCreate) {
            ((BillsAddRepaymentsActivity) getActivity()).reload();
        }
        ((DjdApiClient) getRequester()).getCustomerRepaymentList(
                new GetCustomerRepaymentListParameter(),
                new ResultCallback(GetCustomerRepaymentListResult.class) {
                    public void onSuccess(
                            GetCustomerRepaymentListResult result) {
                        if (result.isSuccess()) {
                            List<CustomRepaymentView> data = result.getData();
                            if (data != null) {
                                // A null list keeps the current rows, but the load is still
                                // finished below.
                                adapter.replaceData(data, isFirstRefresh);
                            }
                            listLayout.finishLoad(false);
                        } else {
                            // An unsuccessful server result is shown the same way as a transport
                            // failure.
                            listLayout.loadFailed();
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        listLayout.loadFailed();
                    }

                    @Override
                    public void onNoNetwork() {
                        listLayout.showNoNetwork();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // ResultCallback delivers an untyped object; this cast forwards it to the
                        // typed handler above and relies on the callback having been built with
                        // GetCustomerRepaymentListResult.class.
                        onSuccess((GetCustomerRepaymentListResult) o);
                    }

                });
    }

    @Override
    public void loadData() {
        // Starts the layout's automatic refresh instead of requesting data directly.
        listLayout.autoRefresh();
    }
}
