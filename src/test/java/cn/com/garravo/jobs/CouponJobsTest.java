/*
 * Tests the coupon screens, each test with a stub from Backend.fresh that is stopped afterwards.
 * The first test lists coupons, activates one that raises the home tab's credit, and opens the
 * invalid list. The second reaches the coupon screen in pick mode through the bills and repayment
 * screens and checks the chosen coupon returned as an activity result. list takes the inner list
 * of the pull-to-refresh layout. row renders one position freshly, and titles collects every row's
 * title so the whole order compares as one string.
 */
package cn.com.garravo.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.djd_v2.account.bills.BillsAddRepaymentsActivity;
import cn.com.garravo.djd_v2.account.bills.ChoiseRepayWayActivity;
import cn.com.garravo.djd_v2.account.bills.RepayNowActivity;
import cn.com.garravo.djd_v2.account.coupon.CouponActivity;
import cn.com.garravo.djd_v2.account.coupon.InvalidCouponActivity;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.library_data.djd.entityview.CouponView;
import cn.com.garravo.library_master.view.CustomPullableListViewLayout;
import cn.com.garravo.library_master.view.widget.TitleBar;
import cn.com.garravo.stub.server.BackendStub;
import cn.com.garravo.support.Backend;
import cn.com.garravo.support.Screens;

/** The user's coupons (list, activate, pick) and the invalid ones. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
	private BackendStub own;

	@Before
	public void setUp() throws Exception {
		own = Backend.fresh();
	}

	@After
	public void tearDown() {
		own.stop();
	}

	private static ListView list(Activity a) {
		return Screens.find(a, CustomPullableListViewLayout.class).getPullableListView();
	}

	private static View row(ListView lv, int i) {
		// A null convertView makes the adapter build a new row, so clicks on its children reach
		// whatever listeners getView sets.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static List<String> titles(ListView lv) {
		List<String> t = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			t.add(((TextView) row(lv, i).findViewById(R.id.tv_coupon_title)).getText().toString());
		}
		return t;
	}

	@Test
	public void couponsByTypeActivateAndInvalid() throws Exception {
		HomeActivity home = Screens.login("13800000001", "abc12345");
		TextView credit = (TextView) home.findViewById(R.id.tv_user_credit);
		// Sets the starting credit figure, formatted without decimals, that activation later
		// raises by 1000.
		Backend.await(() -> StringUtils.formatNumber(40000d, 0).equals(credit.getText().toString()));
		Screens.tap(home, R.id.main_tab_button_account);
		Backend.await(() -> home.findViewById(R.id.layout_coupon) != null);
		Screens.tap(home, R.id.layout_coupon);
		CouponActivity c = Screens.next(home, CouponActivity.class);
		ListView lv = list(c);
		Backend.await(() -> lv.getAdapter().getCount() == 3);
		assertEquals("[现金红包, 抵息券, 额度券]", titles(lv).toString());
		// Row 2 is the credit coupon whose amount of 1000 matches the later raise to 41000.
		assertEquals("1000", ((TextView) row(lv, 2).findViewById(R.id.tv_coupon_amount)).getText().toString());

		row(lv, 2).findViewById(R.id.tv_coupon_active).performClick();
		// An activated coupon leaves the list, so the count drops from 3 to 2.
		Backend.await(() -> lv.getAdapter().getCount() == 2);
		assertEquals("激活成功，恭喜您已获得1000元提现额度", Screens.toast());
		// UPDATE_CREDIT: the home tab shows the raised credit line
		Backend.await(() -> StringUtils.formatNumber(41000d, 0).equals(credit.getText().toString()));

		// The title bar's right text opens the invalid coupons.
		c.findViewById(TitleBar.ID_RIGHT_TEXT).performClick();
		InvalidCouponActivity inv = Screens.next(c, InvalidCouponActivity.class);
		ListView il = list(inv);
		Backend.await(() -> il.getAdapter().getCount() == 2);
		assertEquals("[提额券, 过期红包]", titles(il).toString());
		assertEquals(1, ((ImageView) row(il, 1).findViewById(R.id.iv_coupon_invalidate)).getDrawable().getLevel());
	}

	@Test
	public void pickModeReturnsTheCheckedCoupon() throws Exception {
		HomeActivity home = Screens.login("13800000001", "abc12345");
		Screens.tap(home, R.id.main_tab_button_account);
		Backend.await(() -> home.findViewById(R.id.layout_bill) != null);
		Screens.tap(home, R.id.layout_bill);
		BillsAddRepaymentsActivity bills = Screens.next(home, BillsAddRepaymentsActivity.class);
		ListView bl = list(bills);
		Backend.await(() -> bl.getAdapter().getCount() == 1);
		bl.performItemClick(row(bl, 0), 0, 0);
		RepayNowActivity now = Screens.next(bills, RepayNowActivity.class);
		ListView rl = (ListView) now.findViewById(R.id.lv_repay_details);
		// The repay screen must have its adapter and all six detail rows before row 1's repay
		// button is pressed.
		Backend.await(() -> rl.getAdapter() != null && rl.getAdapter().getCount() == 6);
		row(rl, 1).findViewById(R.id.bt_repay).performClick();
		ChoiseRepayWayActivity way = Screens.next(now, ChoiseRepayWayActivity.class);
		// The coupon row is hidden at first, and the test waits until it becomes visible before
		// tapping it.
		Backend.await(() -> way.findViewById(R.id.layout_choise_coupon).getVisibility() == View.VISIBLE);
		Screens.tap(way, R.id.layout_choise_coupon);
		CouponActivity c = Screens.next(way, CouponActivity.class);
		ListView lv = list(c);
		// In pick mode reached from the repayment, only one coupon is listed.
		Backend.await(() -> lv.getAdapter().getCount() == 1);
		// Tapping a coupon in pick mode sets RESULT_OK with the coupon as a serializable extra
		// instead of opening anything.
		lv.performItemClick(row(lv, 0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		CouponView got = (CouponView) shadowOf(c).getResultIntent().getSerializableExtra(CouponActivity.EXTRA_CHOSED_COUPON);
		assertEquals("抵息券", got.name);
		// Robolectric does not route a result back on its own, so receiveResult hands it to the
		// repay-way screen as its onActivityResult.
		shadowOf(way).receiveResult(c.getIntent(), Activity.RESULT_OK, shadowOf(c).getResultIntent());
		assertEquals("(实际抵用20.00元)", ((TextView) way.findViewById(R.id.tv_coupon_value)).getText().toString());
	}
}
