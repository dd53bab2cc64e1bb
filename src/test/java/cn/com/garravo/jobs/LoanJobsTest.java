/*
 * Walks the loan path end to end in Robolectric: log in, open the products list from the home
 * tab's borrow button, apply for each product, use the calculator, fill the amount, period and
 * coupon on the withdraw form, confirm with a bank card and SMS code, then check the success
 * summary and the new bill. A fresh backend is started before each test and stopped after it,
 * because loans taken here change the seeded users. Lists are driven by asking the adapter for a
 * row view and clicking it, and picker dialogs through the bank_list of the latest dialog. Screens
 * opened for a result are run on their own, and their result is handed back with receiveResult.
 */
package cn.com.garravo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.BankCardActivity;
import cn.com.garravo.djd_v2.account.bills.BillsAddRepaymentsActivity;
import cn.com.garravo.djd_v2.account.coupon.CouponActivity;
import cn.com.garravo.djd_v2.credit.ExtensionCreditActivityNew;
import cn.com.garravo.djd_v2.credit.SocialSecurityAuthActivity;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.djd_v2.home.borrow.ApplyConditionActivity;
import cn.com.garravo.djd_v2.home.borrow.BorrowActivity;
import cn.com.garravo.djd_v2.home.borrow.BorrowSuccessActivity;
import cn.com.garravo.djd_v2.home.borrow.CalculatorActivity;
import cn.com.garravo.djd_v2.home.borrow.DriveChooseBankActivity;
import cn.com.garravo.djd_v2.home.borrow.DrivingCoachLoanActivity;
import cn.com.garravo.djd_v2.home.borrow.DrivingLessonsLoanActivity;
import cn.com.garravo.djd_v2.home.borrow.WithdrawNowActivity;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.view.dialog.ButtonDialog;
import cn.com.garravo.library_master.view.widget.TitleBar;
import cn.com.garravo.stub.server.BackendStub;
import cn.com.garravo.support.Backend;
import cn.com.garravo.support.Screens;

/**
 * From the home tab's borrow button to a confirmed loan, as 张三 (13800000001, credit steps
 * and authorizations done); 李四 (13800000003, no authorizations) for the paths that need one missing.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanJobsTest {
	/**
	 * The seeded user with credit steps and authorizations done, always logged in with abc12345 by
	 * borrow() and the withdraw tests.
	 */
	private static final String USER = "13800000001";
	private BackendStub server;

	@Before
	public void setUp() throws Exception {
		// the jobs here change the users' state
		server = Backend.fresh();
	}

	@After
	public void tearDown() {
		// Paired with the fresh backend from setUp, so each test's changes end with that test.
		server.stop();
	}

	private static String text(Activity a, int id) {
		// Uses findViewById with no visibility check or trim, so a missing id ends in a
		// NullPointerException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The next activity the given one starts, once it has (after an answer from the stand-in). */
	private static Intent awaitStarted(Activity from) throws Exception {
		// peek leaves the intent queued, so the caller can still take it next.
		ShadowActivity s = shadowOf(from);
		Backend.await(() -> s.peekNextStartedActivity() != null);
		return s.peekNextStartedActivity();
	}

	/** Taps the row's view of a list (as the list shows it). */
	private static void tapInRow(ListView list, int row, int id) {
		ListAdapter a = list.getAdapter();
		// The row view is built fresh from the adapter with no convertView, not taken from the
		// laid-out list, so rows outside the visible area can be tapped too.
		View v = a.getView(row, null, list);
		// An id of 0 taps the row itself through performItemClick with the adapter's item id; any
		// other id clicks that child view of the row.
		if (id == 0) {
			list.performItemClick(v, row, a.getItemId(row));
		} else {
			v.findViewById(id).performClick();
		}
	}

	/** The (first) list the screen shows. */
	private static ListView list(Activity a) {
		return findList(a.getWindow().getDecorView());
	}

	private static ListView findList(View v) {
		// Depth-first, returning the first ListView in child order, or null when there is none.
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	/** Picks row n of the list in the dialog shown last, as a tap on it. */
	private static void pick(int n) {
		// Used for the product, period and card-less pickers here; it throws if the latest dialog
		// has no bank_list.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bank_list);
		tapInRow(list, n, 0);
	}

	/** Logs in as 张三, taps "borrow" on the home tab and waits for the products list. */
	private static BorrowActivity borrow() throws Exception {
		HomeActivity home = Screens.login(USER, "abc12345");
		// Borrow is tapped only once both session values are set after login.
		Backend.await(() -> SessionManager.getInstance().getSession().getRank() != null
				&& SessionManager.getInstance().getSession().getLoanStatus() != null);
		Screens.tap(home, R.id.button_withdraw);
		// Waits until the backend's answer has started BorrowActivity before Screens.next picks it
		// up.
		awaitStarted(home);
		return products(Screens.next(home, BorrowActivity.class));
	}

	private static BorrowActivity products(BorrowActivity b) throws Exception {
		ListView list = list(b);
		// At least four rows are needed, because the tests use rows 0 to 2 as live products and
		// row 3 as the one not yet online.
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
		return b;
	}

	private static <T extends Activity> T apply(BorrowActivity b, int row, Class<T> next) throws Exception {
		// Taps the row's apply button, waits for the form the answer starts, then takes it as the
		// given class.
		tapInRow(list(b), row, R.id.bt_apply);
		awaitStarted(b);
		return Screens.next(b, next);
	}

	@Test
	public void productsListedAndApplyOpensTheFormOfEachProduct() throws Exception {
		BorrowActivity b = borrow();
		ListView list = list(b);
		// Row 3 is a product not yet online: its label is shown and its apply button is disabled.
		View soon = list.getAdapter().getView(3, null, list);
		assertEquals("即将上线", ((TextView) soon.findViewById(R.id.tv_stakeholders_name)).getText().toString());
		assertFalse(soon.findViewById(R.id.bt_apply).isEnabled());
		// Rows 0, 1 and 2 open the withdraw, driving-lessons and coach forms with type 1, 2 and 3
		// in the intent.
		assertEquals(1, apply(b, 0, WithdrawNowActivity.class).getIntent().getIntExtra("type", -1));
		assertEquals(2, apply(b, 1, DrivingLessonsLoanActivity.class).getIntent().getIntExtra("type", -1));
		assertEquals(3, apply(b, 2, DrivingCoachLoanActivity.class).getIntent().getIntExtra("type", -1));
	}

	@Test
	public void lowQuotaToastsAndMissingCreditReportAsksToAuthorize() throws Exception {
		// For the user without authorizations, row 2 is refused for low quota with a toast, and
		// row 1 shows a ButtonDialog whose right button opens extension credit with type extend.
		Screens.login("13800000003", "abc12345");
		BorrowActivity b = products(Screens.start(BorrowActivity.class));
		tapInRow(list(b), 2, R.id.bt_apply);
		assertEquals("您的可用额度不足", Screens.toast());
		tapInRow(list(b), 1, R.id.bt_apply);
		Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ButtonDialog);
		ShadowDialog.getLatestDialog().findViewById(ButtonDialog.rightButtonId).performClick();
		assertEquals("extend", Screens.next(b, ExtensionCreditActivityNew.class).getIntent().getStringExtra("type"));
	}

	@Test
	public void calculatorGivesThePerPeriodAmountAndOpensTheLoanForm() throws Exception {
		BorrowActivity b = borrow();
		// The title bar's right button opens the calculator, which starts on the first product.
		Screens.tap(b, TitleBar.RIGHT_BUTTON_ID);
		CalculatorActivity c = Screens.next(b, CalculatorActivity.class);
		Backend.await(() -> text(c, R.id.tv_shalkeholder_name).equals("小微贷"));
		Screens.tap(c, R.id.layout_choise_sholkeholder);
		pick(1);
		assertEquals("学车贷", text(c, R.id.tv_shalkeholder_name));
		// an amount past the int range, as twelve digits allow, gets the limit's tip
		Screens.type(c, R.id.ev_borrow_amount, "100000000000");
		// The limit is checked when the period picker is opened, so the tip comes from this tap.
		Screens.tap(c, R.id.layout_choise_period);
		assertEquals("借款金额不能超过最大额度", Screens.toast());
		Screens.type(c, R.id.ev_borrow_amount, "6000");
		Screens.tap(c, R.id.layout_choise_period);
		// Period row 1 is 6 periods for this product; 6000 over 6 then shows 1054.00 per period
		// once the backend answers.
		pick(1);
		assertEquals("6期", text(c, R.id.tv_period_amount));
		Backend.await(() -> !text(c, R.id.tv_repay_amount_month).isEmpty());
		assertEquals("1054.00", text(c, R.id.tv_repay_amount_month));
		Screens.tap(c, R.id.bt_submit_now);
		awaitStarted(c);
		DrivingLessonsLoanActivity form = Screens.next(c, DrivingLessonsLoanActivity.class);
		assertFalse(form.isFinishing());
		// The lessons form shows 10000元, although 6000 was typed in the calculator.
		Backend.await(() -> text(form, R.id.ev_borrow_amount).equals("10000元"));

		// the micro loan's form: the typed amount, not the quota, goes on to the confirm screen
		Screens.tap(c, R.id.layout_choise_sholkeholder);
		// Back on the calculator, row 0 is the micro loan, whose submit also opens
		// DrivingLessonsLoanActivity.
		pick(0);
		Screens.type(c, R.id.ev_borrow_amount, "1300");
		Screens.tap(c, R.id.layout_choise_period);
		pick(0);
		Backend.await(() -> !text(c, R.id.tv_repay_amount_month).isEmpty());
		Screens.tap(c, R.id.bt_submit_now);
		awaitStarted(c);
		DrivingLessonsLoanActivity micro = Screens.next(c, DrivingLessonsLoanActivity.class);
		// tv_pay_way holds the available balance, 5000元, under the label in tv_user_card_name.
		Backend.await(() -> text(micro, R.id.tv_pay_way).equals("5000元"));
		assertEquals("可用余额", text(micro, R.id.tv_user_card_name));
		// The amount is checked on the period pick, so the correct-amount tip follows pick(0).
		Screens.type(micro, R.id.ev_borrow_amount, "12345678901");
		Screens.tap(micro, R.id.layout_choise_period);
		pick(0);
		assertEquals("请输入正确的金额", Screens.toast());
		Screens.type(micro, R.id.ev_borrow_amount, "1300");
		Screens.tap(micro, R.id.layout_choise_period);
		pick(0);
		Backend.await(() -> !text(micro, R.id.tv_period_pay_amount).isEmpty());
		Screens.tap(micro, R.id.bt_next_step);
		// The 1300 typed on this form is the pay_amount passed on; a delta of 0 works because it
		// is a whole number.
		assertEquals(1300D, shadowOf(micro).getNextStartedActivity().getDoubleExtra("pay_amount", 0), 0);
	}

	/** 教练贷 also asks for 社保认证, which 张三 lacks. */
	@Test
	public void conditionsListTheGrantsAndAGrantOpensItsAuthorization() throws Exception {
		BorrowActivity b = borrow();
		Screens.tap(b, TitleBar.RIGHT_BUTTON_ID);
		CalculatorActivity c = Screens.next(b, CalculatorActivity.class);
		Backend.await(() -> text(c, R.id.tv_shalkeholder_name).equals("小微贷"));
		Screens.tap(c, R.id.layout_choise_sholkeholder);
		// Product row 2 with 30000 and period row 0 leads to the conditions screen for product id
		// 3.
		pick(2);
		Screens.type(c, R.id.ev_borrow_amount, "30000");
		Screens.tap(c, R.id.layout_choise_period);
		pick(0);
		Screens.tap(c, R.id.bt_submit_now);
		awaitStarted(c);
		ApplyConditionActivity a = Screens.next(c, ApplyConditionActivity.class);
		assertEquals(3L, a.getIntent().getLongExtra("id", -1));
		ViewGroup groups = (ViewGroup) a.findViewById(R.id.layout_condition_groups);
		// Five children: a header for the required items, which reports 3 of 4 done, and four
		// condition rows.
		Backend.await(() -> groups.getChildCount() == 5);
		assertEquals("必填  已完成 3/4", ((TextView) groups.getChildAt(0)).getText().toString());
		TextView must = (TextView) groups.getChildAt(1).findViewById(R.id.tv_must);
		assertTrue(must.getVisibility() == View.VISIBLE && must.getText().toString().equals("*"));
		assertEquals("社保认证", ((TextView) groups.getChildAt(4).findViewById(R.id.tv_auth_name)).getText().toString());
		assertEquals("未授权", ((TextView) groups.getChildAt(4).findViewById(R.id.tv_has_done)).getText().toString());
		// Tapping the unauthorized social-security row opens its authorization screen while the
		// conditions screen stays open.
		groups.getChildAt(4).findViewById(R.id.layout_auth_item).performClick();
		Screens.next(a, SocialSecurityAuthActivity.class);
		assertFalse(a.isFinishing());
	}

	/** The withdraw form of product 1 with 1000 over 3 periods typed and picked; with the first coupon if asked. */
	private WithdrawNowActivity withdraw(boolean coupon) throws Exception {
		WithdrawNowActivity w = apply(borrow(), 0, WithdrawNowActivity.class);
		// Balance and coupon count are awaited before typing, because their answers can arrive
		// after the form shows.
		Backend.await(() -> text(w, R.id.tv_useable).endsWith("元") && text(w, R.id.tv_coupon_amount).endsWith("张可用"));
		Screens.type(w, R.id.ev_borrow_amount, "1000");
		Screens.tap(w, R.id.layout_period_choise);
		// Period row 1 is 3 periods, and 1000 over 3 shows 353.33 per period.
		pick(1);
		assertEquals("3期", text(w, R.id.tv_period_chosed));
		Backend.await(() -> text(w, R.id.tv_month_repay_amount).equals("353.33"));
		if (coupon) {
			Screens.tap(w, R.id.layout_choise_coupon);
			// The coupon screen is started for a result, so it is run from that intent and its
			// result intent is handed back with receiveResult, as a return to the form would do.
			Intent pickCoupon = shadowOf(w).getNextStartedActivity();
			CouponActivity c = Screens.start(CouponActivity.class, pickCoupon);
			ListView list = list(c);
			Backend.await(() -> list.getAdapter().getCount() > 0);
			// Tapping row 0 ends the coupon screen with RESULT_OK and a result intent for the
			// chosen coupon.
			tapInRow(list, 0, 0);
			assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
			shadowOf(w).receiveResult(pickCoupon, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		}
		// Submit is tapped last, so callers find the confirm screen's intent queued on w.
		Screens.tap(w, R.id.bt_submit_borrow);
		return w;
	}

	@Test
	public void withdrawWithACouponGoesToConfirm() throws Exception {
		WithdrawNowActivity w = withdraw(true);
		// The balance and the chosen coupon's label stay on the form after submit.
		assertEquals("5000元", text(w, R.id.tv_useable));
		assertEquals("现金红包50元", text(w, R.id.tv_coupon_amount));
		Intent confirm = shadowOf(w).getNextStartedActivity();
		assertEquals(DriveChooseBankActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals(1000D, confirm.getDoubleExtra("pay_amount", 0), 0);
		assertEquals(3, confirm.getIntExtra("period", 0));
		assertEquals(1, confirm.getIntExtra("type", 0));
		// Only the presence of coupon_id as a Serializable extra is checked.
		assertNotNull(confirm.getSerializableExtra("coupon_id"));
	}

	@Test
	public void amountRulesGiveTheirTips() throws Exception {
		Screens.login(USER, "abc12345");
		// Started directly with type 1 instead of through the products list.
		WithdrawNowActivity w = Screens.start(WithdrawNowActivity.class, new Intent().putExtra("type", 1));
		Backend.await(() -> text(w, R.id.tv_useable).equals("5000元"));
		// Each rule is checked when the period picker is tapped: 400 is below 500, 1050 is not a
		// whole hundred, and 5100 is above the 5000 balance.
		String[][] cases = {{"400", "借款金额不可小于500元。"}, {"1050", "只能整百提现。"}, {"5100", "您的借款金额不可大于可用余额。"}};
		for (String[] c : cases) {
			Screens.type(w, R.id.ev_borrow_amount, c[0]);
			Screens.tap(w, R.id.layout_period_choise);
			assertEquals(c[1], Screens.toast());
		}
		Screens.type(w, R.id.ev_borrow_amount, "1000");
		// A valid 1000 with no period picked is refused at submit with the empty-period tip.
		Screens.tap(w, R.id.bt_submit_borrow);
		assertEquals(w.getString(R.string.tip_period_empty), Screens.toast());
	}

	@Test
	public void lessonAndCoachFormsGiveThePerPeriodAmountAndGoToConfirm() throws Exception {
		BorrowActivity b = borrow();
		DrivingLessonsLoanActivity l = apply(b, 1, DrivingLessonsLoanActivity.class);
		// The lessons form shows a fixed 10000元, and period row 0 gives 3423.33 per period.
		Backend.await(() -> text(l, R.id.ev_borrow_amount).equals("10000元"));
		Screens.tap(l, R.id.layout_choise_period);
		pick(0);
		Backend.await(() -> text(l, R.id.tv_period_pay_amount).equals("3423.33"));
		Screens.tap(l, R.id.bt_next_step);
		Intent confirm = shadowOf(l).getNextStartedActivity();
		assertEquals(DriveChooseBankActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals(10000D, confirm.getDoubleExtra("pay_amount", 0), 0);
		assertEquals(2, confirm.getIntExtra("type", 0));

		DrivingCoachLoanActivity c = apply(b, 2, DrivingCoachLoanActivity.class);
		SeekBar bar = (SeekBar) c.findViewById(R.id.seekBar_amount);
		// The test expects progress 37 on the coach amount bar to read 56000; period row 1 is then
		// 12 periods at 5114.67 each, with a 0.80% rate.
		bar.setProgress(37);
		assertEquals("56000", text(c, R.id.tv_borrow_amount));
		Screens.tap(c, R.id.layout_choise_period);
		pick(1);
		Backend.await(() -> text(c, R.id.tv_period_pay_amount).equals("5114.67"));
		assertEquals("0.80%", text(c, R.id.tv_borrow_rate));
		Screens.tap(c, R.id.bt_next_step);
		confirm = shadowOf(c).getNextStartedActivity();
		assertEquals(DriveChooseBankActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals(56000D, confirm.getDoubleExtra("pay_amount", 0), 0);
		assertEquals(12, confirm.getIntExtra("period", 0));
		assertEquals(3, confirm.getIntExtra("type", 0));
	}

	@Test
	public void confirmWithCardAndSmsCodeShowsTheSummaryAndTheBill() throws Exception {
		DriveChooseBankActivity d = Screens.next(withdraw(false), DriveChooseBankActivity.class);
		// With no coupon, the confirm screen shows 1000.00元 to pay.
		assertEquals("1000.00元", text(d, R.id.tv_pay_amount));
		Screens.tap(d, R.id.layout_choose_bank);
		// The card picker is run for a result like the coupon picker, and its first card is
		// chosen.
		Intent pickCard = shadowOf(d).getNextStartedActivity();
		BankCardActivity cards = Screens.start(BankCardActivity.class, pickCard);
		ListView list = list(cards);
		Backend.await(() -> list.getAdapter().getCount() > 0);
		tapInRow(list, 0, 0);
		shadowOf(d).receiveResult(pickCard, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
		assertEquals("工商银行(尾号4567)", text(d, R.id.tv_bank_card));
		Screens.tap(d, R.id.tv_send_verify_code);
		// The disabled send button shows the backend has answered, so the code under
		// msg.consume.validate can then be read.
		Backend.await(() -> !d.findViewById(R.id.tv_send_verify_code).isEnabled());
		Screens.type(d, R.id.ev_verify_code, server.lastCode(USER, "msg.consume.validate"));
		Screens.tap(d, R.id.bt_submit_loan);
		awaitStarted(d);
		BorrowSuccessActivity ok = Screens.next(d, BorrowSuccessActivity.class);
		// The success screen fills in asynchronously, so the amount is awaited before name,
		// periods, per-period amount and card are checked.
		Backend.await(() -> text(ok, R.id.tv_user_borrow_amount).equals("1000元"));
		assertEquals("张三", text(ok, R.id.tv_user_name));
		assertEquals("3期", text(ok, R.id.tv_borrow_period));
		assertEquals("353.33元", text(ok, R.id.tv_month_repay_amount));
		assertEquals("工商银行(尾号4567)", text(ok, R.id.tv_repay_card));
		Screens.tap(ok, R.id.bt_watch_status);
		// The watch-status button reopens home with tid set to the djd tab's id, and home then has
		// that tab checked.
		assertEquals(R.id.main_tab_button_djd, shadowOf(ok).peekNextStartedActivity().getIntExtra("tid", 0));
		HomeActivity home = Screens.next(ok, HomeActivity.class);
		assertTrue(((RadioButton) home.findViewById(R.id.main_tab_button_djd)).isChecked());

		Screens.tap(home, R.id.main_tab_button_account);
		Backend.await(() -> home.findViewById(R.id.layout_bill) != null);
		Screens.tap(home, R.id.layout_bill);
		BillsAddRepaymentsActivity bills = Screens.next(home, BillsAddRepaymentsActivity.class);
		ListView unpaid = list(bills);
		// Two unpaid bills: the seeded overdue one, and at row 1 the new loan's first of 3
		// instalments at 353.33.
		Backend.await(() -> unpaid.getAdapter().getCount() == 2);
		View bill = unpaid.getAdapter().getView(1, null, unpaid);
		assertEquals("本期还款金额(1/3期)", ((TextView) bill.findViewById(R.id.tv_title_installment)).getText().toString());
		assertEquals("353.33", ((TextView) bill.findViewById(R.id.tv_installment_showed_pay)).getText().toString());
	}
}
