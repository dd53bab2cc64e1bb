/*
 * Shows the user's expired or otherwise invalid coupons (status 0) in a pull-to-refresh list, with
 * no selection or activation. onCreate creates the layout, sets the title, builds the adapter in
 * initCouponList and then starts the first load. loadData gets the page number from the adapter
 * and asks for five coupons per page. It then hands each returned list to the adapter with the
 * refresh flag and reports success or failure to the layout.
 */
package cn.com.garravo.djd_v2.account.coupon;

import android.os.Bundle;
import android.view.View;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.coupon.adapter.InvalidCouponAdapter;
import cn.com.garravo.library_data.djd.account.param.GetCouponListParameter;
import cn.com.garravo.library_data.djd.account.result.GetCouponListResult;
import cn.com.garravo.library_data.djd.entityview.CouponView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.CustomPullableListViewLayout;
import cn.com.garravo.library_master.view.pullable.PullableListView;

import java.util.List;

/**
 * 已失效优惠券
 *
 */
public class InvalidCouponActivity extends BaseTitleBarActivity implements CustomPullableListViewLayout.OnLoadListener{
	
	/**
	 * Rebuilt in initCouponList and emptied by onRefresh().
	 */
	private InvalidCouponAdapter adapter;
	
	/**
	 * The layout that holds the list; it is created in onCreate before any other method uses it.
	 */
	private CustomPullableListViewLayout listLayout;

	/**
	 * Starts the first load through loadData once the activity is created.
	 */
	private void refreshCoupons(){
		listLayout.autoRefresh();
	}
	
	/**
	 * The adapter must exist before autoRefresh in onCreate triggers loadData.
	 */
	private void initCouponList() {
		listLayout.setPullEnabled(true);
		listLayout.setup(this, PullableListView.Mode.BOTH, PullableListView.Mode.BOTH, PullableListView.Mode.PULL_FROM_START);
		
		adapter = new InvalidCouponAdapter(this);
		listLayout.setEmptyTipRes(R.string.no_coupon_used_empty);
		listLayout.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		// Clears the shown rows when a refresh begins, before the page-1 data arrives in loadData.
		adapter.clearData();
	}

	@Override
	public void loadData(final boolean refresh, boolean loadMore) {
		
		DjdApiClient api = (DjdApiClient) getHelper();
		GetCouponListParameter param = new GetCouponListParameter();
		// Page 1 is requested whenever refresh is true; otherwise the adapter advances
		// one page.
		adapter.applyPageParameter(param,refresh);
		// Five per page, the same size the usable coupon list uses.
		param.setPageSize(5);
		//查询已失效优惠券
		param.couponStatus = 0;
		api.getCouponList(param, new ResultCallback(GetCouponListResult.class) {
			public void handleSuccess(GetCouponListResult result) {
				List<CouponView> couponList = result.getData();
				if(couponList!=null){
					// The refresh flag goes along so the adapter can tell page 1 from later pages;
					// a null list leaves the rows unchanged.
					adapter.replaceData(couponList,refresh);
				}
				
				// A non-success result still keeps any data added above, but the layout is told
				// the load failed.
				if(result.isSuccess()){
					listLayout.finishLoad(result.hasMore());
				}else{
					listLayout.loadFailed();
				}
			}
			
			@Override
			public void onFailure(Exception e) {
				listLayout.loadFailed();
			}

			@Override
			public void onSuccess(Object result) {
				handleSuccess((GetCouponListResult) result);
			}
			
		});
	}
	
	@Override
	public void onClickSafe(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		super.onClickSafe(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		listLayout = new CustomPullableListViewLayout(this);
		setContentView(listLayout);
		
		setTitleText("已失效");
		initCouponList();
		refreshCoupons();
	}
}
