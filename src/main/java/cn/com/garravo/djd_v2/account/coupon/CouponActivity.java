/*
 * Shows the user's usable coupons in a pull-to-refresh list. It runs either as a plain list, where
 * quota coupons can be activated, or as a picker that returns one coupon to the caller. onCreate
 * reads the intent extras, builds the layout, then calls initCouponList and refreshCoupons in that
 * order. loadData gets the page number from the adapter and asks for five status-1 coupons per
 * page, filtered by type only in picker mode. A successful activation reloads the list and
 * broadcasts two update actions. In picker mode, a tap on a row ends the activity with the result
 * under EXTRA_CHOSED_COUPON.
 */
package cn.com.garravo.djd_v2.account.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.coupon.adapter.CouponListAdapter;
import cn.com.garravo.library_data.djd.account.param.ActiveCouponEduParameter;
import cn.com.garravo.library_data.djd.account.param.GetCouponListParameter;
import cn.com.garravo.library_data.djd.account.result.ActiveCouponEduResult;
import cn.com.garravo.library_data.djd.account.result.GetCouponListResult;
import cn.com.garravo.library_data.djd.entityview.CouponView;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.CustomPullableListViewLayout;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.library_master.view.pullable.PullableListView;
import cn.com.garravo.library_master.view.widget.TitleBar;

import java.util.List;

/**
 * 优惠券页面
 */
public class CouponActivity extends BaseTitleBarActivity implements CouponListAdapter.OnCouponActiveListener,
									CouponListAdapter.OnCouponSelectListener,CustomPullableListViewLayout.OnLoadListener{

	/**
	 * Holds every coupon page loaded so far; it is rebuilt in initCouponList.
	 */
	private CouponListAdapter adapter;

	/**
	 * Becomes true only when the EXTRA_CHOISE_MODE extra is above 0; it turns on single choice,
	 * checkboxes and the type filter.
	 */
	private boolean selectMode = false;
	
	private CustomPullableListViewLayout pullableLayout;
	
	private ListView listView;
	
	/**
	 * Null means the request carries no type filter; it is set only in picker mode, from an
	 * EXTRA_FILTER_TYPE value of 0 or more.
	 */
	private Integer couponType;
	
	/**
	 * The caller's current choice, handed to the adapter so that row starts out checked; it is
	 * null when the caller passes none.
	 */
	private CouponView chosenCoupon;
	
	public static final int REQUEST_CODE_SELECT = 16;

	public static final int REQUEST_CODE_LIST = 17;

	public static final String EXTRA_CHOISE_MODE = "choiseMode";
	
	public static final String EXTRA_FILTER_TYPE = "filterType";
	
	//选择器状态下ITEM用来标识已经选中的优惠券对象
	public static final String EXTRA_CHOSED_COUPON = "chosedCoupon";

	/**
	 * Stays -1 when the extra is missing, and a value of 0 also keeps the plain list mode.
	 */
	private int choiseMode = -1;
	
	/**
	 * autoRefresh starts a refresh load through loadData. It runs on create and again after a
	 * successful activation, so the list is reloaded from page 1.
	 */
	private void refreshCoupons(){
		pullableLayout.autoRefresh();
	}
	
	/**
	 * Builds the adapter and wires the list. It must run after pullableLayout is created and
	 * before refreshCoupons, because loadData uses the adapter.
	 */
	private void initCouponList() {
		pullableLayout.setPullEnabled(true);
		
		listView = pullableLayout.getPullableListView();
		
		adapter = new CouponListAdapter(this);
		if(selectMode){
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// The adapter takes the item clicks itself, toggles the row's checkbox and reports
			// back through onCouponSelected.
			listView.setOnItemClickListener(adapter);
			adapter.setSelectable(true);
			adapter.setOnCouponSelectListener(this);
			if(chosenCoupon != null){
				adapter.setSelectedCoupon(chosenCoupon);
			}
		}
		
		pullableLayout.setup(this, PullableListView.Mode.BOTH, PullableListView.Mode.BOTH, PullableListView.Mode.PULL_FROM_START);
		adapter.setOnCouponActiveListener(this);
		pullableLayout.setEmptyTipRes(R.string.no_coupon_empty);
		pullableLayout.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		// Empties the rows at once; a refresh load then fills the list again from page 1.
		adapter.clearData();
	}

	@Override
	public void onCouponActive(final CouponView coupon) {
		DjdApiClient api = (DjdApiClient) getHelper();
		ActiveCouponEduParameter param = new ActiveCouponEduParameter();
		param.couponId = coupon.id;
		showLoading("");
		api.activateCouponEdu(param, new ResultCallback(ActiveCouponEduResult.class){
			public void handleSuccess(ActiveCouponEduResult result) {
				// Formatted with 0 decimals for the toast text, before the success check.
				String value = StringUtils.formatAmount(coupon.amount, 0);
				// On a non-success result nothing is shown and the list stays as it is; the
				// loading indicator is still hidden in onFinish.
				if(result.isSuccess()){
					ToastHelper.showText("激活成功，恭喜您已获得"+value+"元提现额度");
					refreshCoupons();
					// 发广播更新额度
					HakimApp.broadcastAction("UPDATE_CREDIT");
					/*
					 *	发送优惠券更新广播 
					 */
					HakimApp.broadcastAction("ACTION_COUPON_UPDATE");
				}
			}
			
			@Override
			public void onFinish() {
				// Hides the indicator started by showLoading before the request, then lets the
				// base callback finish.
				hideProgress();
				super.onFinish();
			}

			@Override
			public void onFailure(Exception e) {
				showRequestError();
			}

			@Override
			public void onSuccess(Object result) {
				// The cast matches the result class given to the ResultCallback constructor.
				handleSuccess((ActiveCouponEduResult) result);
			}
		});
	}

	@Override
	public void loadData(final boolean refresh, boolean loadMore) {
		DjdApiClient api = (DjdApiClient) getHelper();
		GetCouponListParameter param = new GetCouponListParameter();
		// When refresh is true the adapter restarts at page 1; otherwise it moves on to the next
		// page.
		adapter.applyPageParameter(param,refresh);
		if(couponType != null){
			param.couponType = couponType;
		}
		param.setPageSize(5);
		//查询可用优惠券
		param.couponStatus = 1;
		api.getCouponList(param, new ResultCallback(GetCouponListResult.class) {
			public void handleSuccess(GetCouponListResult result) {
				List<CouponView> couponList = result.getData();
				// Rows are added even when isSuccess is false, and a null list leaves the adapter
				// untouched; the layout is still told to finish or fail below.
				if(couponList!=null){
					adapter.updateCoupons(couponList,refresh);
				}
				
				if(result.isSuccess()){
					// hasMore is passed on to the layout after each successful page.
					pullableLayout.finishLoad(result.hasMore());
				}else{
					pullableLayout.loadFailed();
				}
			}
			
			@Override
			public void onFailure(Exception e) {
				pullableLayout.loadFailed();
			}

			@Override
			public void onSuccess(Object result) {
				handleSuccess((GetCouponListResult) result);
			}
			
		});
	}

	@Override
	public void onCouponSelected(CouponView coupon) {
		Intent result = new Intent();
		// The coupon can be null, because the adapter reports null when the already checked row is
		// tapped again.
		result.putExtra(EXTRA_CHOSED_COUPON, coupon);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void onClickSafe(View v) {
		// The right text button is only set up in list mode, so this branch is reached only there.
		if (v.getId() == TitleBar.ID_RIGHT_TEXT) {
			// 跳转到已失效优惠券页面
			startActivity(new Intent(CouponActivity.this, InvalidCouponActivity.class));
		}
		super.onClickSafe(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		choiseMode = getIntent().getIntExtra(EXTRA_CHOISE_MODE, -1);
		// For example, a choiseMode of 1 gives picker mode, while a missing extra gives -1 and the
		// plain list.
		if (choiseMode > 0) {
			selectMode = true;
			int filterType = getIntent().getIntExtra(EXTRA_FILTER_TYPE,-1);
			// Picker mode needs a type filter; finish() does not return from onCreate, so the rest
			// of the setup still runs before the activity closes.
			if(filterType > -1){
				couponType = filterType;
			}else{
				ToastHelper.showText("参数错误");
				finish();
			}

			chosenCoupon = (CouponView) getIntent().getSerializableExtra(
					EXTRA_CHOSED_COUPON);
		}

		// The layout must exist before initCouponList and refreshCoupons use it.
		pullableLayout = new CustomPullableListViewLayout(this);
		setContentView(pullableLayout);

		if (selectMode) {
			setTitleText("选择优惠券");
		} else {
			setTitleText("优惠券");
			// 已失效按钮的样式
			getTitleBar().getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			getTitleBar().setRightText(
					"已失效", this);
		}
		initCouponList();
		refreshCoupons();
	}
}
