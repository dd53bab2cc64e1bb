/*
 * Drives the home screen through Robolectric against the backend from Backend.start and checks
 * four things: which tab is visible, the home tab's amounts and refresh, where the raise-credit
 * and borrow buttons lead at each credit step, and the account tab's counts and rows. A tab counts
 * as visible when the window's decor view holds a shown view with that tab's id, searched after
 * the main looper is idled so posted UI work has run. New users and their credit steps are made by
 * posting forms straight to the backend's HTTP endpoints, so the app sees them only after a new
 * login or a pull to refresh. Tests log in through the support helpers and wait with Backend.await
 * for asynchronous answers.
 */
package cn.com.garravo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.djd_v2.account.AboutUsActivity;
import cn.com.garravo.djd_v2.account.BankCardActivity;
import cn.com.garravo.djd_v2.account.bills.BillsAddRepaymentsActivity;
import cn.com.garravo.djd_v2.account.coupon.CouponActivity;
import cn.com.garravo.djd_v2.account.setting.RealNameAuthInfoActivity;
import cn.com.garravo.djd_v2.account.setting.SettingActivity;
import cn.com.garravo.djd_v2.account.setting.UserApplyRecordActivity;
import cn.com.garravo.djd_v2.credit.ExtensionCreditActivityNew;
import cn.com.garravo.djd_v2.home.ProfessionActivity;
import cn.com.garravo.djd_v2.home.StartingCreditActivity;
import cn.com.garravo.djd_v2.home.borrow.BorrowActivity;
import cn.com.garravo.djd_v2.login.PasswordLoginActivity;
import cn.com.garravo.djd_v2.login.VerifyCodeLoginActivity;
import cn.com.garravo.djd_v2.view.dialog.VerificationCodeDialog;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.ui.web.WebviewActivity;
import cn.com.garravo.library_master.view.widget.TitleBar;
import cn.com.garravo.stub.server.BackendStub;
import cn.com.garravo.support.Backend;
import cn.com.garravo.support.Screens;

/** Main tabs, home tab, raise-credit/borrow routing, account tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsJobsTest {
	/**
	 * Handle on the backend the app talks to, used for its base URL and to read back the last SMS
	 * code sent to a phone under a flag.
	 */
	private BackendStub server;

	@Before
	public void setUp() throws Exception {
		// Runs before every test and gives post, signUp and lastCode their backend.
		server = Backend.start();
	}

	/** Which tab the user sees: the view that only that tab holds is shown. */
	private static boolean shows(HomeActivity home, int id) {
		// True when some view with this id is in the hierarchy and shown, which tells which tab is
		// on screen because each tab holds ids the others lack.
		return shownView(home, id) != null;
	}

	/** The view with the id that the user sees (each tab has a title bar of its own). */
	private static View shownView(Activity activity, int id) {
		// Idling first lets work posted to the main looper by a tap or a network answer run, so
		// the search sees the tab as it now stands.
		ShadowLooper.idleMainLooper();
		return find(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Depth-first search that returns the first matching view that is shown and otherwise keeps
	 * going into later siblings, so a hidden copy of the id in another tab is skipped; it returns
	 * null when no copy is shown.
	 */
	private static View find(View v, int id) {
		// isShown also needs every ancestor to be visible, which is what excludes views inside a
		// hidden tab.
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		View v = shownView(activity, id);
		// Null when the view is not shown, so await conditions can call equals on a literal
		// without a null check; trimmed so surrounding whitespace cannot break the exact
		// comparisons.
		return v == null ? null : ((TextView) v).getText().toString().trim();
	}

	private static int icon(Activity activity) {
		// Casts without a null check, so calling this while no title-bar right button is shown
		// throws.
		ImageButton b = (ImageButton) shownView(activity, TitleBar.RIGHT_BUTTON_ID);
		// getCreatedFromResId gives the drawable resource the image came from, which the tests
		// compare with R.drawable ids.
		return shadowOf(b.getDrawable()).getCreatedFromResId();
	}

	/** The class of the screen the activity started last. */
	private static String started(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call sees the start after
		// the one seen before, and a second call for the same start gets null.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** A pull down on the tab's PullToRefreshLayout, as a finger does it. */
	private static void pull(Activity activity) {
		// The finger goes down at x=100, y=10, moves to y=600 after 50 ms and lifts there after
		// 100 ms, a 590 px downward drag.
		View layout = shownView(activity, R.id.pullLayout);
		// Event times come from the shadowed uptime clock, so the gesture's times agree with the
		// looper's clock.
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	/** Posts a form to the stand-in over HTTP, as the app's client (or another device) does. */
	private String post(String method, String token, String form) throws Exception {
		// The URL is baseUrl followed by the method name, and setDoOutput makes HttpURLConnection
		// send the form as a POST.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + method).openConnection();
		// Only authenticated calls pass a token; the sign-up and password steps pass null.
		if (token != null) {
			c.setRequestProperty("Authorization", "Bearer " + token);
		}
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		// Reading the input stream sends the request and throws an IOException on an error status,
		// so a refused call fails the test here.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** A new user of its own: signed up by SMS code, given the password abc12345. */
	private void signUp(String phone) throws Exception {
		// Each code is read back from the backend by phone and flag right after it is sent, so
		// sending must come before lastCode in both the registration and the reset flow.
		post("sendVerifyCode", null, "flag=msg.regist.validate&mobilePhone=" + phone);
		post("fastLogin", null, "phone=" + phone + "&verifyCode=" + server.lastCode(phone, "msg.regist.validate"));
		post("sendVerifyCode", null, "flag=msg.getback.password&mobilePhone=" + phone);
		// Sets the password abc12345 that loginLoaded and Screens.login use for these users.
		post("forgetPwd", null, "phone=" + phone + "&newPassword=abc12345&code=" + server.lastCode(phone, "msg.getback.password"));
	}

	/** The credit steps 1 and 2, done for the logged-in user elsewhere (another device). */
	private void creditStep(int step) throws Exception {
		// The token comes from SessionManager, so this must run while that user is logged in, that
		// is after loginLoaded.
		String token = SessionManager.getInstance().getAccessToken();
		// Step 1 posts identity and contact details; any other value posts education, work and
		// address.
		if (step == 1) {
			post("creditStartLine1", token, "name=王五&idcard=110101199202021236&idcardEndDate=2036-01-01&contactName=王父&contactNumber=13900000001&contactType=1");
		} else {
			post("creditStartLine2", token, "educationType=2&customerType=5&companyName=某公司&city=北京,北京市,海淀区&address=学院路5号&email=ww@example.com");
		}
	}

	/** Logs in and waits until the home tab has the user's credit step and loan status. */
	private static HomeActivity loginLoaded(String phone) throws Exception {
		SessionManager.getInstance().clearSession(); // Screens.login waits for a session: no stale one
		HomeActivity home = Screens.login(phone, "abc12345");
		// Rank and loan status arrive asynchronously after login, and tests tap the home buttons
		// only once both are set.
		Backend.await(() -> {
			UserSession s = SessionManager.getInstance().getSession();
			return s.getRank() != null && s.getLoanStatus() != null;
		});
		return home;
	}

	@Test
	public void tabsSwitchLoginGateAndDoubleBackExits() throws Exception {
		// While logged out the home tab shows, and tapping the account tab opens SMS login with
		// no_login=11 instead of switching tabs, so the home tab stays shown.
		HomeActivity home = Screens.start(HomeActivity.class);
		assertTrue(shows(home, R.id.tv_user_credit));
		Screens.tap(home, R.id.main_tab_button_account);
		VerifyCodeLoginActivity login = Screens.next(home, VerifyCodeLoginActivity.class);
		assertEquals(11, login.getIntent().getIntExtra("no_login", -1));
		assertTrue(shows(home, R.id.tv_user_credit));

		// Once logged in, the same tap switches to the account tab, recognised by its bank-card
		// count.
		home = Screens.login("13800000001", "abc12345");
		Screens.tap(home, R.id.main_tab_button_account);
		assertTrue(shows(home, R.id.tv_bank_card_amount));
		Screens.tap(home, R.id.main_tab_button_djd);
		assertTrue(shows(home, R.id.tv_user_credit));

		// The first back press only shows the press-again toast; a second press 1500 ms later on
		// the shadowed clock finishes the activity.
		home.onBackPressed();
		assertEquals(home.getString(R.string.tips_exit_pressed_once_more), Screens.toast());
		assertFalse(home.isFinishing());
		// Moves the clock the app reads forward, so the second press falls 1500 ms after the
		// first.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	/** A recreated home screen (a rotation) shows one tab: the restored one, not a new one over it. */
	@Test
	public void recreatedHomeShowsOneTab() throws Exception {
		// setup() runs create through resume, and recreate() destroys and rebuilds the activity as
		// a configuration change would, with saved state.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.real_content_layout);
		int shown = 0;
		// Counts the VISIBLE children of the tab container; exactly one means the restored tab was
		// not stacked under a newly added one.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
		}
		assertEquals(1, shown);
	}

	@Test
	public void homeTabAmountsActivityAndRefresh() throws Exception {
		HomeActivity home = Screens.start(HomeActivity.class);
		// The logged-out home screen shows a VerificationCodeDialog holding the activity banner
		// tapped below; both it and the credit amount arrive asynchronously.
		Backend.await(() -> ShadowDialog.getLatestDialog() instanceof VerificationCodeDialog && ShadowDialog.getLatestDialog().isShowing());
		Backend.await(() -> "5000".equals(text(home, R.id.tv_user_credit)));
		// The title bar's right button shows the has-news icon, and after its web page is opened
		// it shows the no-news icon.
		assertEquals(R.drawable.icon_has_news, icon(home));
		// Tapping the banner while logged out opens SMS login, with the activity's URL in act_url
		// so the page can be opened after login.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_banner).performClick();
		Intent act = shadowOf(home).getNextStartedActivity();
		assertEquals(VerifyCodeLoginActivity.class.getName(), act.getComponent().getClassName());
		assertTrue(act.getStringExtra("act_url").endsWith("&returnUrl=/activity/1.html"));
		shownView(home, TitleBar.RIGHT_BUTTON_ID).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(R.drawable.icon_no_news, icon(home));
		// logging in from the banner's login screen opens the activity's page on the home screen
		VerifyCodeLoginActivity sms = Screens.start(VerifyCodeLoginActivity.class, act);
		// The login screen is started from the banner's intent so it keeps act_url, then the
		// password route is used with the seeded password.
		Screens.type(sms, R.id.button_phone_no, "13800000001");
		Screens.tap(sms, R.id.textView_password_login);
		PasswordLoginActivity pw = Screens.next(sms, PasswordLoginActivity.class);
		Screens.type(pw, R.id.input_password, "abc12345");
		Screens.tap(pw, R.id.login_button);
		// A one-element array lets the lambda keep the intent it took, because
		// getNextStartedActivity removes it from the queue.
		Intent[] page = new Intent[1];
		Backend.await(() -> (page[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertTrue(page[0].getStringExtra(WebviewActivity.URL_EXTRA).endsWith("&returnUrl=/activity/1.html"));

		// A new user shows 0 credit; after both credit steps are posted outside the app, the tab
		// shows 3000 only once a pull refreshes it.
		signUp("13900000006");
		HomeActivity mine = loginLoaded("13900000006");
		Backend.await(() -> "0".equals(text(mine, R.id.tv_user_credit)));
		creditStep(1);
		creditStep(2);
		pull(mine);
		Backend.await(() -> "3000".equals(text(mine, R.id.tv_user_credit)));

		// The seeded user 13800000001 shows 40000 of credit and has an overdue instalment.
		HomeActivity rich = loginLoaded("13800000001");
		Backend.await(() -> "40000".equals(text(rich, R.id.tv_user_credit)));
		// an overdue instalment: the banner shows what is owed and the days late
		Backend.await(() -> rich.findViewById(R.id.layout_pay_into).getVisibility() == View.VISIBLE);
		// Only bounds are checked here: more than 1000 owed and at least one day late.
		assertTrue(Double.parseDouble(text(rich, R.id.tv_value_left_add)) > 1000);
		assertTrue(Integer.parseInt(text(rich, R.id.tv_value_right_add)) > 0);
	}

	@Test
	public void raiseCreditAndBorrowRouteByStep() throws Exception {
		// While logged out, both raise-credit and borrow open SMS login.
		HomeActivity home = Screens.start(HomeActivity.class);
		Screens.tap(home, R.id.tv_promote_credit);
		assertEquals(VerifyCodeLoginActivity.class.getName(), started(home));
		Screens.tap(home, R.id.button_withdraw);
		assertEquals(VerifyCodeLoginActivity.class.getName(), started(home));

		signUp("13900000007");
		// Each credit step is followed by a new login, so the home tab has the user's new step
		// before the next tap.
		home = loginLoaded("13900000007");
		// With no step done, borrow opens the first credit step; after step 1 raise-credit opens
		// the profession step, and after step 2 it opens the extension credit screen.
		Screens.tap(home, R.id.button_withdraw);
		assertEquals(StartingCreditActivity.class.getName(), started(home));
		creditStep(1);
		home = loginLoaded("13900000007");
		Screens.tap(home, R.id.tv_promote_credit);
		assertEquals(ProfessionActivity.class.getName(), started(home));
		creditStep(2);
		home = loginLoaded("13900000007");
		Screens.tap(home, R.id.tv_promote_credit);
		assertEquals(ExtensionCreditActivityNew.class.getName(), started(home));
		// Borrow is awaited because its route is chosen only after the backend answers, while the
		// raise-credit taps above are checked at once.
		Screens.tap(home, R.id.button_withdraw);
		HomeActivity h = home;
		Backend.await(() -> ExtensionCreditActivityNew.class.getName().equals(started(h)));

		// A user with credit and all steps done is sent to the borrow screen.
		home = loginLoaded("13800000001");
		Screens.tap(home, R.id.button_withdraw);
		HomeActivity h1 = home;
		Backend.await(() -> BorrowActivity.class.getName().equals(started(h1)));

		// For user 13800000003, the extension-credit row opens the real-name info screen.
		home = loginLoaded("13800000003");
		Screens.tap(home, R.id.layout_extension_credit);
		assertEquals(RealNameAuthInfoActivity.class.getName(), started(home));
	}

	@Test
	public void accountTab() throws Exception {
		HomeActivity home = Screens.login("13800000001", "abc12345");
		Screens.tap(home, R.id.main_tab_button_account);
		// Name and credit are awaited together because the account data loads asynchronously after
		// the tab switch.
		Backend.await(() -> "张三".equals(text(home, R.id.tv_name_text)) && "40000".equals(text(home, R.id.tv_credit_amount)));
		// The phone is shown with its middle four digits masked.
		assertEquals("138****0001", text(home, R.id.tv_phone_text));
		assertEquals("1", text(home, R.id.tv_bank_card_amount));
		assertEquals("1", text(home, R.id.tv_bill_amount)); // the seeded loan, overdue
		assertEquals("3", text(home, R.id.tv_coupon_amount));
		assertEquals("1", text(home, R.id.tv_apply_status));
		// the photo from the stand-in, not the loader's placeholder
		Backend.await(() -> {
			android.graphics.drawable.Drawable d = ((android.widget.ImageView) shownView(home, R.id.icon_user_photo)).getDrawable();
			// -1 is what the shadow reports for a drawable not made from a resource, so the shown
			// image is the downloaded photo, not a placeholder resource.
			return d != null && shadowOf(d).getCreatedFromResId() == -1;
		});

		// rows and screens are parallel arrays: the view clicked at index i must start the
		// activity at index i, and invite and help both open the web view.
		int[] rows = {R.id.layout_bankcard, R.id.layout_bill, R.id.layout_apply, R.id.layout_coupon, R.id.layout_invite, R.id.layout_help, R.id.layout_about, R.id.layout_credit, TitleBar.RIGHT_BUTTON_ID};
		Class<?>[] screens = {BankCardActivity.class, BillsAddRepaymentsActivity.class, UserApplyRecordActivity.class, CouponActivity.class, WebviewActivity.class, WebviewActivity.class, AboutUsActivity.class, ExtensionCreditActivityNew.class, SettingActivity.class};
		for (int i = 0; i < rows.length; i++) {
			// started removes each intent, so every row is checked against its own start only.
			shownView(home, rows[i]).performClick();
			assertEquals(screens[i].getName(), started(home));
		}
	}
}
