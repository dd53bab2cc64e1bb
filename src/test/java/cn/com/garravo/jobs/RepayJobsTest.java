/*
 * Robolectric tests of the bill and repayment screens: log in, open the bills screen, open an
 * unpaid loan's schedule, choose how to repay, pay, then check the result screen and the refreshed
 * lists. SecurePayer and NewPayActivity answer a payment according to static flags, which tearDown
 * resets. The backend marks an order paid through setPaid and records the SMS codes it sends. call
 * issues API requests straight through the app's client to add a card or a loan before the screens
 * are driven. Helpers here, and BankCardJobsTest.list, find list views and feed activity results
 * back by hand.
 */
package cn.com.garravo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.newpay.mobilenewpay.NewPayActivity;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.BankCardActivity;
import cn.com.garravo.djd_v2.account.bills.BillsAddRepaymentsActivity;
import cn.com.garravo.djd_v2.account.bills.ChoiseRepayWayActivity;
import cn.com.garravo.djd_v2.account.bills.RepayCodeActivity;
import cn.com.garravo.djd_v2.account.bills.RepayNowActivity;
import cn.com.garravo.djd_v2.account.bills.RepaySuccessActivity;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.library_data.djd.account.param.AddCustomerBankCardParameter;
import cn.com.garravo.library_data.djd.account.param.GetCardListBycidParameter;
import cn.com.garravo.library_data.djd.account.result.AddCustomerBankCardResult;
import cn.com.garravo.library_data.djd.account.result.GetCardListBycidResult;
import cn.com.garravo.library_data.djd.home.parameter.SubmitLoanParameter;
import cn.com.garravo.library_data.djd.home.result.SubmitLoanResult;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.RequesterFactory;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.view.CustomPullableListViewLayout;
import cn.com.garravo.pay.lianlian.utils.SecurePayer;
import cn.com.garravo.stub.server.BackendStub;
import cn.com.garravo.support.Backend;
import cn.com.garravo.support.Screens;

/** Bills, repay one loan, choose how to repay, repay with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RepayJobsTest {
	private static final String PHONE = "13800000001";
	/**
	 * Backend for the current test; the tests read order numbers and SMS codes from it and mark
	 * orders paid through it.
	 */
	private BackendStub server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
	}

	@After
	public void tearDown() {
		// The answer flags are static, so they are reset here; a test that sets one to true would
		// otherwise affect the next test.
		SecurePayer.setAnswerPaid(false);
		NewPayActivity.setAnswerPaid(false);
		server.stop();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View row(ListView lv, int i) {
		// Builds a new row view from the adapter, with no convert view, so what a row shows and
		// its click listeners come from the adapter's current data.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** The list of the bills page at the index (0 unpaid, 1 repaid, 2 overdue), shown by tapping its tab. */
	private static ListView page(BillsAddRepaymentsActivity bills, int tab, int index) throws Exception {
		// The tab is tapped first so that the pager shows the page; the fragment's view exists
		// only after that.
		Screens.tap(bills, tab);
		ViewPager pager = (ViewPager) bills.findViewById(R.id.layout_pager_container);
		Backend.await(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView() != null);
		// The list sits inside the fragment's pullable layout, so it is reached through that
		// layout's getPullableListView.
		return ((CustomPullableListViewLayout) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index)
				.getView().findViewById(R.id.pullable_list_view_layout)).getPullableListView();
	}

	private static BillsAddRepaymentsActivity openBills() throws Exception {
		HomeActivity home = Screens.login(PHONE, "abc12345");
		Screens.tap(home, R.id.main_tab_button_account);
		// The account tab fills in asynchronously; the bill row is tapped only once it exists.
		Backend.await(() -> home.findViewById(R.id.layout_bill) != null);
		Screens.tap(home, R.id.layout_bill);
		return Screens.next(home, BillsAddRepaymentsActivity.class);
	}

	@Test
	public void billsShowTabCountsAndTheOverdueLoan() throws Exception {
		BillsAddRepaymentsActivity bills = openBills();
		ListView unpaid = page(bills, R.id.rb_not_repayed, 0);
		// One unpaid bill: the seeded six-period loan, with its second period overdue.
		Backend.await(() -> unpaid.getAdapter().getCount() == 1);
		View r = row(unpaid, 0);
		assertTrue(text(r, R.id.tv_title_bill).endsWith("借款(共6期)"));
		assertEquals("本期还款金额(2/6期)", text(r, R.id.tv_title_installment));
		assertEquals("逾期", text(r, R.id.tv_over_title));
		ListView overdue = page(bills, R.id.rb_overdue_repayed, 2);
		Backend.await(() -> overdue.getAdapter().getCount() == 1);
		// The overdue page shows the same loan, so its amount to pay must match the unpaid row's.
		assertEquals(text(r, R.id.tv_installment_showed_pay), text(row(overdue, 0), R.id.tv_installment_showed_pay));
		assertEquals("未还清(1笔)", text(bills, R.id.rb_not_repayed));
		assertEquals("已还清(0笔)", text(bills, R.id.rb_has_repayed));
		assertEquals("逾期(1笔)", text(bills, R.id.rb_overdue_repayed));
	}

	/** Opens the unpaid bill at the index (0: the seeded overdue loan) and waits for its schedule. */
	private static ListView openLoan(BillsAddRepaymentsActivity bills, int index, int periods) throws Exception {
		ListView unpaid = page(bills, R.id.rb_not_repayed, 0);
		// Waits for at least index + 1 rows before clicking row index, with item id 0.
		Backend.await(() -> unpaid.getAdapter().getCount() > index);
		unpaid.performItemClick(row(unpaid, index), index, 0);
		RepayNowActivity now = Screens.next(bills, RepayNowActivity.class);
		ListView schedule = (ListView) now.findViewById(R.id.lv_repay_details);
		// Waits for both the schedule rows and the remaining-period header, because they arrive
		// separately.
		Backend.await(() -> schedule.getAdapter().getCount() == periods && !text(now, R.id.tv_left_period_amount).isEmpty());
		return schedule;
	}

	@Test
	public void repayNowShowsTheScheduleAndOnlyTheFirstUnpaidInstalmentGoesOn() throws Exception {
		ListView schedule = openLoan(openBills(), 0, 6);
		RepayNowActivity now = (RepayNowActivity) schedule.getContext();
		assertEquals("6000", text(now, R.id.tv_borrow_amount));
		assertEquals("5", text(now, R.id.tv_left_period_amount));
		assertEquals("期(共6期)", text(now, R.id.tv_period_amount));
		assertEquals("已还", text(row(schedule, 0), R.id.bt_repay));
		assertTrue(text(row(schedule, 1), R.id.tv_repay_status).startsWith("逾期"));
		assertEquals("本期还款金额(3/6期)", text(row(schedule, 2), R.id.tv_current_period_repay_title));
		// Row 0 is repaid and row 2 comes after the unpaid row 1, so a tap on either gives the
		// order toast; the null check below confirms that neither started a screen.
		for (int i : new int[] {0, 2}) {
			row(schedule, i).findViewById(R.id.bt_repay).performClick();
			assertEquals("请按账单顺序进行还款！", Screens.toast());
		}
		assertEquals(null, shadowOf(now).getNextStartedActivity());
		// Row 1 is the first unpaid instalment, so only its tap opens the repay-way screen.
		row(schedule, 1).findViewById(R.id.bt_repay).performClick();
		ChoiseRepayWayActivity way = Screens.next(now, ChoiseRepayWayActivity.class);
		Backend.await(() -> "代扣".equals(text(way, R.id.tv_pay_way_name)) && "工商银行".equals(text(way, R.id.tv_bank_name))
				&& "1张可用".equals(text(way, R.id.tv_coupon_value)));
		// The amount on the repay-way screen must equal row 1's current-period amount.
		assertEquals(text(row(schedule, 1), R.id.tv_current_period_repay_amount), text(way, R.id.tv_repay_amount));
	}

	/** Opens the repay-way screen for the overdue instalment and picks the pay way by name. */
	private static ActivityController<ChoiseRepayWayActivity> repayWay(RepayNowActivity now, ListView schedule, String payWay)
			throws Exception {
		row(schedule, 1).findViewById(R.id.bt_repay).performClick();
		// The started intent is turned into an ActivityController so that payWithNewPay can pause
		// and resume the screen as its host would.
		ActivityController<ChoiseRepayWayActivity> c = Robolectric.buildActivity(ChoiseRepayWayActivity.class,
				shadowOf(now).getNextStartedActivity()).setup();
		ChoiseRepayWayActivity way = c.get();
		Backend.await(() -> "工商银行".equals(text(way, R.id.tv_bank_name)));
		Screens.tap(way, R.id.layout_choise_repay_way);
		ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bank_list);
		for (int i = 0; i < ways.getAdapter().getCount(); i++) {
			// Every row equal to payWay is clicked and the loop does not stop; the assert below
			// checks the shown pay way.
			if (payWay.equals(ways.getAdapter().getItem(i))) shadowOf(ways).performItemClick(i);
		}
		assertEquals(payWay, text(way, R.id.tv_pay_way_name));
		return c;
	}

	/** Picks the card at the index on the bank card screen, as the user does from the repay-way screen. */
	private static void chooseCard(ChoiseRepayWayActivity way, int index, int rows, String bank) throws Exception {
		Screens.tap(way, R.id.layout_bank_card_coise);
		BankCardActivity cards = Screens.next(way, BankCardActivity.class);
		// The card list is found with BankCardJobsTest's helper, and the expected row count is
		// awaited before the pick.
		ListView cl = BankCardJobsTest.list(cards);
		Backend.await(() -> cl.getAdapter().getCount() == rows);
		shadowOf(cl).performItemClick(index);
		// The card screen's result is delivered to the repay-way screen by hand, with the intent
		// that started it.
		shadowOf(way).receiveResult(cards.getIntent(), Activity.RESULT_OK, shadowOf(cards).getResultIntent());
		assertEquals(bank, text(way, R.id.tv_bank_name));
	}

	@Test
	public void lianLianAnswersUnpaidThenPaidWhenTheTestSaysSo() throws Exception {
		ListView schedule = openLoan(openBills(), 0, 6);
		RepayNowActivity now = (RepayNowActivity) schedule.getContext();
		ChoiseRepayWayActivity way = repayWay(now, schedule, "连连支付").get();
		chooseCard(way, 0, 2, "工商银行");
		Screens.tap(way, R.id.bt_repay_now);
		// With the answer flag false, the screen finishes and a retry toast is shown.
		Backend.await(way::isFinishing);
		assertEquals("还款失败，请您5分钟后重试", Screens.toast());

		// From here SecurePayer answers paid, so the same route ends on the success screen.
		SecurePayer.setAnswerPaid(true);
		ChoiseRepayWayActivity again = repayWay(now, schedule, "连连支付").get();
		String amount = text(again, R.id.tv_repay_amount);
		Screens.tap(again, R.id.bt_repay_now);
		Backend.await(again::isFinishing);
		RepaySuccessActivity done = Screens.next(again, RepaySuccessActivity.class);
		assertEquals(amount + "元", text(done, R.id.tv_amount));
		// The loan had 5 periods left, and paying period 2 leaves 4.
		assertEquals("4期", text(done, R.id.tv_left_period));
	}

	/** Pays through the NewPay screen as its host does: pause, the screen's result, resume (which may query in 2 s). */
	private void payWithNewPay(ActivityController<ChoiseRepayWayActivity> c) throws Exception {
		// Old toasts are cleared so that the "payment not completed" check can only match a toast
		// from this payment.
		ShadowToast.reset();
		Screens.tap(c.get(), R.id.bt_repay_now);
		Backend.await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
		c.pause();
		NewPayActivity pay = Screens.next(c.get(), NewPayActivity.class);
		// If the NewPay screen answered RESULT_OK, the order is marked paid on the backend before
		// the result is delivered, so the query after resume finds it paid.
		if (shadowOf(pay).getResultCode() == Activity.RESULT_OK) server.setPaid(server.lastOrderNo(PHONE));
		shadowOf(c.get()).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		c.resume();
		// Runs the main looper forward 2 seconds so that a query scheduled on resume can run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Backend.await(() -> c.get().isFinishing() || "支付未完成".equals(Screens.toast()));
	}

	/** A LianLian order of a card that LianLian doesn't take comes back with NewPay's data: paid through NewPay. */
	@Test
	public void newPayAnswersUnpaidThenPaidWhenTheTestSaysSo() throws Exception {
		BillsAddRepaymentsActivity bills = openBills();
		AddCustomerBankCardParameter card = new AddCustomerBankCardParameter();
		// Adds a third card through the API. The card list then has 3 rows, and the card at index
		// 1 is what the route below uses.
		card.bankId = 3L;
		card.cardNo = "6228480000000000017";
		card.phone = PHONE;
		card.bankCity = "北京,北京市";
		call((client, cb) -> client.addCustomerBankCard(card, cb), AddCustomerBankCardResult.class);
		ListView schedule = openLoan(bills, 0, 6);
		RepayNowActivity now = (RepayNowActivity) schedule.getContext();
		ActivityController<ChoiseRepayWayActivity> c = repayWay(now, schedule, "连连支付");
		chooseCard(c.get(), 1, 3, "农业银行");
		payWithNewPay(c);
		// With NewPay answering unpaid, no further screen starts, the toast says the payment is
		// not completed, and the row still offers repayment.
		assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
		assertEquals("支付未完成", Screens.toast());
		assertEquals("还款", text(row(schedule, 1), R.id.bt_repay));

		// With this flag set, the same NewPay route ends on the success screen, and afterwards the
		// schedule row shows as repaid.
		NewPayActivity.setAnswerPaid(true);
		c = repayWay(now, schedule, "连连支付");
		chooseCard(c.get(), 1, 3, "农业银行");
		String amount = text(c.get(), R.id.tv_repay_amount);
		payWithNewPay(c);
		RepaySuccessActivity done = Screens.next(c.get(), RepaySuccessActivity.class);
		assertEquals(amount + "元", text(done, R.id.tv_amount));
		assertEquals("4期", text(done, R.id.tv_left_period));
		assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
		Backend.await(() -> "已还".equals(text(row(schedule, 1), R.id.bt_repay)));
	}

	/** Calls the API as the logged-in user, through the app's own client. */
	private static <T> T call(BiConsumer<DjdApiClient, ResultCallback<T>> method, Class<T> type) throws Exception {
		AtomicReference<T> got = new AtomicReference<>();
		// The app's requester is cast to DjdApiClient, and the result callback is built for the
		// given result type.
		method.accept((DjdApiClient) RequesterFactory.createRequester(RuntimeEnvironment.getApplication()), new ResultCallback<T>(type) {
			@Override
			public void onSuccess(T data) {
				got.set(data);
			}

			@Override
			public void onFailure(Exception e) {
				// Any failure becomes an AssertionError, thrown from wherever the client invokes
				// the callback.
				throw new AssertionError(e);
			}
		});
		// If onSuccess received null, this condition would never hold.
		Backend.await(() -> got.get() != null);
		return got.get();
	}

	@Test
	public void repayWithAnSmsCodeMovesAOneInstalmentLoanToRepaid() throws Exception {
		HomeActivity home = Screens.login(PHONE, "abc12345");
		SubmitLoanParameter loan = new SubmitLoanParameter();
		loan.productId = 1L;
		loan.consumeAmount = 1000D;
		loan.term = 1;
		// The loan uses the first card returned by the card list, so the list must have at least
		// one card.
		loan.bankCardId = call((api, cb) -> api.getCardListByCid(new GetCardListBycidParameter(), cb), GetCardListBycidResult.class)
				.getData().get(0).id;
		assertTrue(call((api, cb) -> api.submitLoan(loan, cb), SubmitLoanResult.class).isSuccess());
		Screens.tap(home, R.id.main_tab_button_account);
		Backend.await(() -> home.findViewById(R.id.layout_bill) != null);
		Screens.tap(home, R.id.layout_bill);
		BillsAddRepaymentsActivity bills = Screens.next(home, BillsAddRepaymentsActivity.class);
		// The seeded overdue loan stays at index 0, so the new one-period loan is row 1, with a
		// schedule of 1.
		ListView schedule = openLoan(bills, 1, 1);
		RepayNowActivity now = (RepayNowActivity) schedule.getContext();
		row(schedule, 0).findViewById(R.id.bt_repay).performClick();
		ChoiseRepayWayActivity way = Screens.next(now, ChoiseRepayWayActivity.class);
		Backend.await(() -> "代扣".equals(text(way, R.id.tv_pay_way_name)) && "工商银行".equals(text(way, R.id.tv_bank_name)));
		// The default withholding route asks for an SMS code on a separate screen before paying.
		Screens.tap(way, R.id.bt_repay_now);
		RepayCodeActivity code = Screens.next(way, RepayCodeActivity.class);
		Screens.tap(code, R.id.bt_repay_now);
		// An empty code is refused with the tip string, before any request.
		assertEquals(code.getString(R.string.tip_verify_code_empty), Screens.toast());
		Screens.tap(code, R.id.tv_get_verify_code);
		Backend.await(() -> "发送成功".equals(Screens.toast()));
		// The code is read from the backend under the pay.sms template key.
		Screens.type(code, R.id.ev_verify_code_input, server.lastCode(PHONE, "pay.sms"));
		Screens.tap(code, R.id.bt_repay_now);
		Backend.await(code::isFinishing);
		RepaySuccessActivity done = Screens.next(code, RepaySuccessActivity.class);
		// The 1000 borrowed for one period is repaid as 1020.00, leaving 0 periods.
		assertEquals("1020.00元", text(done, R.id.tv_amount));
		assertEquals("0期", text(done, R.id.tv_left_period));
		assertTrue(text(done, R.id.tv_date).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		// Until the backend marks the order paid, the schedule row shows the order as still
		// processing.
		Backend.await(() -> "处理中".equals(text(row(schedule, 0), R.id.bt_repay)));

		// setPaid returns true for the last order of this phone, so the new loan now counts as
		// repaid.
		assertTrue(server.setPaid(server.lastOrderNo(PHONE)));
		Screens.tap(done, R.id.bt_repay);
		BillsAddRepaymentsActivity after = Screens.next(done, BillsAddRepaymentsActivity.class);
		ListView repaid = page(after, R.id.rb_has_repayed, 1);
		Backend.await(() -> repaid.getAdapter().getCount() == 1);
		assertEquals("已还清(1笔)", text(after, R.id.rb_has_repayed));
		// One repaid loan (the new one), while the seeded overdue loan is still unpaid.
		assertEquals("未还清(1笔)", text(after, R.id.rb_not_repayed));
		ExpandableListView groups = (ExpandableListView) repaid;
		assertEquals("借款(共1期)", text(groups.getExpandableListAdapter().getGroupView(0, false, null, groups), R.id.tv_period_title));
		// The repaid page is an ExpandableListView; clicking item 0 expands the group, and its
		// child then shows the amount paid.
		shadowOf(groups).performItemClick(0);
		Backend.await(() -> groups.isGroupExpanded(0));
		View child = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
		assertEquals("￥1020.00", text(child, R.id.tv_pay_amount));
	}
}
