/*
 * Presents the user's bills in three swipeable tabs (未还清, 已还清, 逾期) kept in step with a
 * radio-button group, and fills each tab caption with counts fetched from the server. initTabs
 * builds the pager with one fragment per tab and a map from page index to radio-button id. Page
 * changes check the matching radio button, and checking a radio button moves the pager, so either
 * control drives the other. refreshOverview requests the repayment overview, showOverview writes
 * the counts into the captions, and reload lets outside code repeat the request.
 */
package cn.com.garravo.djd_v2.account.bills;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.bills.fragment.NotRepayedBillFragment;
import cn.com.garravo.djd_v2.account.bills.fragment.OverdueBillFragment;
import cn.com.garravo.djd_v2.account.bills.fragment.RepayedBillFragmentN;
import cn.com.garravo.library_data.djd.account.param.GetCustomerRepaymentOverViewParameter;
import cn.com.garravo.library_data.djd.account.result.GetCustomerRepaymentOverViewResult;
import cn.com.garravo.library_data.djd.entityview.CustomerRepaymentOverviewView;
import cn.com.garravo.library_master.adapter.base.FragmentTabAdapter;
import cn.com.garravo.library_master.fragment.PagerFragmentEntry;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.ui.base.BaseTitleBarFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BillsAddRepaymentsActivity extends BaseTitleBarFragmentActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	private FragmentTabAdapter pagerAdapter;

	RadioGroup tabGroup;
	ViewPager pager;
	RadioButton notRepayedRadio;
	RadioButton repayedRadio;
	RadioButton overdueRadio;

	/**
	 * Moves the pager and also calls onPageSelected directly, so the radio group is checked even
	 * when the pager reports no page change, as on the first selection.
	 */
	private void selectPage(int index) {
		pager.setCurrentItem(index);
		onPageSelected(index);
	}

	private void showOverview(CustomerRepaymentOverviewView overview) {
		if (overview == null) {
			return;
		}
		// Null counts from the server are read as zero.
		int notPayOffCount = overview.notPayOffCount != null ? overview.notPayOffCount
				: 0;
		int overdueCount = overview.overdueCount != null ? overview.overdueCount
				: 0;
		int payOffCount = overview.payOffCount != null ? overview.payOffCount
				: 0;
		// The 未还清 caption counts both unpaid and overdue bills: 3 unpaid and 2 overdue show
		// 未还清(5笔) and 逾期(2笔).
		int nopay = notPayOffCount + overdueCount;
		if (overview != null) {
			notRepayedRadio.setText("未还清("+nopay+"笔)");
			repayedRadio.setText("已还清("+payOffCount+"笔)");
			overdueRadio.setText("逾期("+overdueCount+"笔)");
		}
	}

	private void initTabs() {
		notRepayedRadio = (RadioButton) findViewById(R.id.rb_not_repayed);
		repayedRadio = (RadioButton) findViewById(R.id.rb_has_repayed);
		overdueRadio = (RadioButton) findViewById(R.id.rb_overdue_repayed);

		tabGroup = (RadioGroup) findViewById(R.id.coupon_radio_group);
		tabGroup.setOnCheckedChangeListener(this);
		pager = (ViewPager) findViewById(R.id.layout_pager_container);

		pagerAdapter = new FragmentTabAdapter(this);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		NotRepayedBillFragment repayment = new NotRepayedBillFragment();

		RepayedBillFragmentN repaymentHas = new RepayedBillFragmentN();

		OverdueBillFragment repaymentOverdue = new OverdueBillFragment();

		List<PagerFragmentEntry> entries = new ArrayList<PagerFragmentEntry>();
		entries.add(new PagerFragmentEntry(repayment, "未还清"));
		entries.add(new PagerFragmentEntry(repaymentHas, "已还清"));
		entries.add(new PagerFragmentEntry(repaymentOverdue, "逾期"));
		pagerAdapter.addFragments(entries);

		// Keys 0 to 2 are page indices in the order the fragments were added above; the map grows
		// past its initial capacity of 2.
		idMap = new SparseIntArray(2);
		idMap.put(0, R.id.rb_not_repayed);
		idMap.put(1, R.id.rb_has_repayed);
		idMap.put(2, R.id.rb_overdue_repayed);

		// Must follow the map setup, since selecting a page looks up its radio id through
		// getTabId.
		selectPage(0);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		// Checking the radio button fires onCheckedChanged, which points the pager at the page of
		// that id, the one already showing.
		tabGroup.check(getTabId(position));
	}

	private void selectTabById(int tabId) {
		int pageIndex = indexOfId(tabId);
		pager.setCurrentItem(pageIndex);

	}

	private SparseIntArray idMap;

	private int getTabId(int index) {
		// Returns -1 for an index that is not in the map.
		return idMap.get(index, -1);
	}

	/**
	 * Walks i from 0 to size - 1 and looks up get(i) by key; this finds every tab only because the
	 * keys are exactly those consecutive indices. Returns -1 when the id is not a tab id.
	 */
	private int indexOfId(int tabId) {
		for (int i = 0; i < idMap.size(); i++) {
			int key = idMap.get(i);
			if (tabId == key)
				return i;
		}
		return -1;
	}

	private void refreshOverview() {


		requestOverview();
	}

	private void requestOverview() {
		DjdApiClient apiClient = (DjdApiClient) getHelper();
		apiClient.getCustomerRepaymentOverview(
				new GetCustomerRepaymentOverViewParameter(),
				new ResultCallback(
						GetCustomerRepaymentOverViewResult.class) {

					@Override
					public void onSuccess(Object data) {
						handleResult((GetCustomerRepaymentOverViewResult) data);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					// On failure the captions keep their current text.
					@Override
					public void onFailure(Exception error) {

					}

					public void handleResult(GetCustomerRepaymentOverViewResult result) {
						// Counts are shown only on success; showOverview ignores a null payload.
						if (result.isSuccess()) {
							CustomerRepaymentOverviewView overviewView = result
									.getData();
							showOverview(overviewView);
						}
					}
				});
	}

	public void reload(){
		refreshOverview();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		selectTabById(checkedId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.createWithLayout(savedInstanceState,
				R.layout.activity_bills_add_repayments);
		getTitleBar().setTitle(R.string.title_bills);
		initTabs();
		// Runs after initTabs because showOverview writes into the radio buttons that initTabs
		// looks up.
		refreshOverview();
	}
}
