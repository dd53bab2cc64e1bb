/*
 * Lists the user's applications in a pull-to-refresh list and opens the withdrawal-status screen
 * for a tapped row. onCreate builds the pullable layout in code, wires in the ApplyAdapter, then
 * triggers autoRefresh. The layout calls onRefresh to clear the adapter and loadData to fetch,
 * with the adapter writing paging values into each request. Results go back to the layout through
 * finishLoad or loadFailed, telling it whether more data exists.
 */
package cn.com.garravo.djd_v2.account.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.garravo.djd_v2.account.setting.adapter.ApplyAdapter;
import cn.com.garravo.library_data.djd.account.param.GetConsumeProductsParameter;
import cn.com.garravo.library_data.djd.account.result.GetConsumeProductsResult;
import cn.com.garravo.library_data.djd.entityview.ConsumeProductsView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.CustomPullableListViewLayout;
import cn.com.garravo.library_master.view.pullable.PullableListView;

import java.util.List;

public class UserApplyRecordActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener, CustomPullableListViewLayout.OnLoadListener {
    private CustomPullableListViewLayout pullableLayout;
    ApplyAdapter recordAdapter;
    ListView listView;

    /**
     * forceRefresh goes to the adapter both when paging values are set on the request and when the
     * rows are stored, so both steps see the same kind of load.
     */
    private void loadRecords(final boolean forceRefresh) {
        DjdApiClient djdApiClient = (DjdApiClient) getHelper();
        GetConsumeProductsParameter parameter = new GetConsumeProductsParameter();
        recordAdapter.applyPageParameter(parameter, forceRefresh);
        djdApiClient.getConsumeProducts(parameter, new ResultCallback(GetConsumeProductsResult.class) {

            @Override
            public void onSuccess(Object consumeProductsResult) {
                onRecordsLoaded((GetConsumeProductsResult) consumeProductsResult);
            }

            @Override
            public void onFailure(Exception e) {
                pullableLayout.loadFailed();
            }

            // Rows are stored whenever data is present, even if the result is not successful;
            // success then decides between finishLoad with the hasMore flag and loadFailed.
            public void onRecordsLoaded(GetConsumeProductsResult consumeProductsResult) {
                List<ConsumeProductsView> records = consumeProductsResult.getData();
                if (records != null) {
                    recordAdapter.replaceData(records, forceRefresh);
                }
                if (consumeProductsResult.isSuccess()) {
                    pullableLayout.finishLoad(consumeProductsResult.hasMore());
                } else {
                    pullableLayout.loadFailed();
                }
            }
        });
    }

    private void initRecordList() {
        pullableLayout.setup(this, PullableListView.Mode.BOTH, PullableListView.Mode.BOTH, PullableListView.Mode.PULL_FROM_START);
        recordAdapter = new ApplyAdapter(this);
        pullableLayout.setAdapter(recordAdapter);
        listView = pullableLayout.getPullableListView();
        listView.setOnItemClickListener(this);
    }

    private void startFirstLoad() {
        pullableLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // Clears the adapter as a refresh starts; the fetch itself is done in loadData.
        recordAdapter.clearData();
    }

    @Override
    public void loadData(boolean startTriggered, boolean endTriggered) {
        // Only the start flag matters: a pull from the top passes true, any other trigger passes
        // false.
        loadRecords(startTriggered);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pullableLayout = new CustomPullableListViewLayout(this);
        setContentView(pullableLayout);
        setTitleText("我的申请");
        initRecordList();
        startFirstLoad();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is used directly as an adapter index. Both the product id and the consume id go
        // to WithdrawApplyActivity, which closes itself when either is missing or negative.
        ConsumeProductsView consumeProductsView = (ConsumeProductsView) recordAdapter.getItem(position);
        Intent intent = new Intent(this, WithdrawApplyActivity.class);
        intent.putExtra(WithdrawApplyActivity.PRODUCT_ID_EXTRA, consumeProductsView.productId);
        intent.putExtra(WithdrawApplyActivity.CONSUME_ID_EXTRA, consumeProductsView.consumeId);
        startActivity(intent);
    }
}
