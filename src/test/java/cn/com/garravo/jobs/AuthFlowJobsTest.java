/*
 * Robolectric job tests for the captcha-based authorization screens, reached from the
 * authorization list or from a product's conditions and driven against the backend. Each test
 * registers itself on the default EventBus, so onAuth records the grant code of each enabled
 * AuthType, and closeSuccess checks the last one after the success dialog closes. Static helpers
 * open a list item, read labels, submit and read the toast, and wait for captchas. submitCodes
 * reads the last SMS and image codes the backend issued to the current user and types the ones the
 * screen shows. A typical test opens a screen, checks its validation toasts in order, fills the
 * account fields, submits the codes and closes the success dialog.
 */
package cn.com.garravo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.credit.ExtensionCreditActivityNew;
import cn.com.garravo.djd_v2.credit.JDAuthActivity;
import cn.com.garravo.djd_v2.credit.OperatorAuthActivity;
import cn.com.garravo.djd_v2.credit.OperatorAuthActivityNew;
import cn.com.garravo.djd_v2.credit.OperatorAuthNextActivity;
import cn.com.garravo.djd_v2.credit.OperatorAuthNextActivityNew;
import cn.com.garravo.djd_v2.credit.OperatorAuthPreActivity;
import cn.com.garravo.djd_v2.credit.RenhangAuthActivity;
import cn.com.garravo.djd_v2.credit.RenhangAuthCodeActivity;
import cn.com.garravo.djd_v2.credit.ResumeAuthActivity;
import cn.com.garravo.djd_v2.credit.SocialSecurityAuthActivity;
import cn.com.garravo.djd_v2.credit.XuexinAuthActivity;
import cn.com.garravo.djd_v2.home.borrow.ApplyConditionActivity;
import cn.com.garravo.djd_v2.home.borrow.CalculatorActivity;
import cn.com.garravo.djd_v2.model.AuthType;
import cn.com.garravo.djd_v2.view.dialog.AuthSucceedDialog;
import cn.com.garravo.library_master.ui.web.WebviewActivity;
import cn.com.garravo.stub.server.BackendStub;
import cn.com.garravo.support.Backend;
import cn.com.garravo.support.Screens;

/** The captcha authorizations from the authorization list, as 13800000005 (none done); 13800000004 (rank 2, none done) for a product's conditions. */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowJobsTest {
	/**
	 * Account used by every list-based test; the conditions test switches to 13800000004 through
	 * user.
	 */
	static final String USER = "13800000005";
	/**
	 * submitCodes reads codes for this field, so a test that logs in as another account must set
	 * it first, as the conditions test does.
	 */
	private String user = USER;
	/**
	 * One test replaces this with Backend.fresh; submitCodes reads codes from whichever instance
	 * is current.
	 */
	private BackendStub server;
	/**
	 * Grant codes of enabled AuthType events in arrival order; only the last entry is checked.
	 */
	private final List<String> posted = new ArrayList<>();

	@Subscribe
	public void onAuth(AuthType e) {
		// Disabled events are ignored, so they never become the entry closeSuccess checks.
		if (e.enabled) posted.add(e.grantCode);
	}

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		// Registering before the test body lets onAuth see every event posted while the test runs.
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		// Without this the default bus keeps a reference to this instance and would deliver later
		// tests' events to it.
		EventBus.getDefault().unregister(this);
	}

	static ExtensionCreditActivityNew list() throws Exception {
		// This always logs in as USER, not as the mutable user field.
		return AuthListJobsTest.fromAccountTab(Screens.login(USER, "abc12345"));
	}

	static <T extends Activity> T open(Activity from, String item, Class<T> screen) {
		Intent next = AuthListJobsTest.tapItem(from, item);
		// The item's intent must target the expected class before the screen is started from that
		// same intent.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Screens.start(screen, next);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		// Only VISIBLE counts: INVISIBLE and GONE both read as not shown, and an ancestor's
		// visibility is not checked.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String tip(Activity a, int submit) {
		Screens.tap(a, submit);
		// Idling runs the work the tap posted, so the toast read next is the one this submit
		// produced.
		shadowOf(Looper.getMainLooper()).idle();
		return Screens.toast();
	}

	/** Marks the code inputs; a captcha arriving clears those it asks for. */
	static void mark(Activity a) {
		Screens.type(a, R.id.input_msg_code, "x");
		Screens.type(a, R.id.input_image_code, "x");
	}

	/** The screen's first captcha: an SMS one starts the countdown, an image one shows the picture. */
	static void awaitFirstCaptcha(Activity a) throws Exception {
		// The wait ends as soon as either sign appears, so on a screen that uses both captchas one
		// of them may not be ready yet.
		Backend.await(() -> !a.findViewById(R.id.tv_get_verify_code).isEnabled()
				|| ((ImageView) a.findViewById(R.id.iv_see_image_code)).getDrawable() != null);
	}

	static void awaitCaptcha(Activity a) throws Exception {
		// This only works after mark has filled both inputs; an input that is already empty would
		// end the wait at once.
		Backend.await(() -> text(a, R.id.input_msg_code).isEmpty() || text(a, R.id.input_image_code).isEmpty());
	}

	/** Types the codes the stand-in sent for the captcha shown, marks, submits. */
	void submitCodes(Activity a, int submit) {
		// Both codes are read before anything is typed, so they belong to the captcha currently
		// shown; a screen may use only one of them.
		String sms = server.lastCode(user, "auth.sms"), image = server.lastCode(user, "auth.image");
		// Marking first means an input left untyped below keeps x, so the next awaitCaptcha waits
		// for the screen to clear it for a new captcha.
		mark(a);
		if (shown(a, R.id.layout_msg_verify)) Screens.type(a, R.id.input_msg_code, sms);
		if (shown(a, R.id.layout_image_verify)) Screens.type(a, R.id.input_image_code, image);
		Screens.tap(a, submit);
	}

	/** Waits for the success dialog, closes it as the user does; the screen finishes, its event is posted, the list shows the item done. */
	void closeSuccess(Activity screen, String code, ExtensionCreditActivityNew list, String item) throws Exception {
		// Waiting also for isShowing stops a dialog that is the latest but already closed from
		// passing.
		Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AuthSucceedDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.iv_close_dialog).performClick();
		// Idling runs the close handler's posted work before the finish state and the event are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// The expected grant code is given by each test, for example "" for the first test here
		// and "jd" for the next.
		assertEquals(code, posted.get(posted.size() - 1));
		// The conditions path passes a null list and skips this check.
		if (list != null) Backend.await(() -> AuthListJobsTest.done(list, item));
	}

	/** Picks row n of the list in the dialog shown last. */
	static void pick(int n) throws Exception {
		// Waits for a dialog that is showing and contains bank_list, the list both pick callers
		// use.
		Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.bank_list) != null);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bank_list);
		// Uses the adapter's own item id, so a listener reading the id sees the real value.
		list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
	}

	@Test
	public void jdSmsAndImageCaptcha_tips_wrongCodeGetsANewOne_firstLoginConfirmedBySms() throws Exception {
		ExtensionCreditActivityNew list = list();
		JDAuthActivity jd = open(list, "京东认证", JDAuthActivity.class);
		awaitFirstCaptcha(jd);
		assertTrue(shown(jd, R.id.layout_msg_verify) && shown(jd, R.id.layout_image_verify));
		assertFalse(jd.findViewById(R.id.tv_get_verify_code).isEnabled());
		assertEquals("60", text(jd, R.id.tv_get_verify_code));
		assertTrue(((ImageView) jd.findViewById(R.id.iv_see_image_code)).getDrawable() != null);

		assertEquals("京东账号不能为空", tip(jd, R.id.bt_submit));
		Screens.type(jd, R.id.input_name, "jduser01");
		assertEquals("京东密码不能为空", tip(jd, R.id.bt_submit));
		Screens.type(jd, R.id.input_password, "jdpass01");
		assertEquals("验证码不能为空", tip(jd, R.id.bt_submit));

		String sms = server.lastCode(USER, "auth.sms");
		// Types a code that surely differs from the one sent, to reach the wrong-code path: 111111
		// when the sent code is 000000, otherwise 000000.
		Screens.type(jd, R.id.input_msg_code, sms.equals("000000") ? "111111" : "000000");
		Screens.type(jd, R.id.input_image_code, server.lastCode(USER, "auth.image"));
		Screens.tap(jd, R.id.bt_submit);
		// After the rejected submit the wait ends once the screen clears a code input for a new
		// captcha.
		awaitCaptcha(jd);

		submitCodes(jd, R.id.bt_submit);
		// the account's first login asks for one more round: an SMS code alone
		awaitCaptcha(jd);
		assertTrue(shown(jd, R.id.layout_msg_verify) && !shown(jd, R.id.layout_image_verify));
		submitCodes(jd, R.id.bt_submit);
		// This screen's success event carries an empty grant code.
		closeSuccess(jd, "", list, "京东认证");
	}

	@Test
	public void xuexinImageCaptcha() throws Exception {
		ExtensionCreditActivityNew list = list();
		XuexinAuthActivity x = open(list, "学信认证", XuexinAuthActivity.class);
		awaitFirstCaptcha(x);
		assertFalse(shown(x, R.id.layout_msg_verify));
		assertEquals("学信账号不能为空", tip(x, R.id.bt_submit));
		Screens.type(x, R.id.input_name, "chsi2020");
		Screens.type(x, R.id.input_password, "chsipass");
		submitCodes(x, R.id.bt_submit);
		closeSuccess(x, "jd", list, "学信认证");
	}

	@Test
	public void resumePlatformPickedThenSmsCaptcha_repeatable() throws Exception {
		ExtensionCreditActivityNew list = list();
		ResumeAuthActivity r = open(list, "简历认证", ResumeAuthActivity.class);
		Screens.tap(r, R.id.layout_choose_resume);
		pick(1);
		assertEquals("智联招聘", text(r, R.id.tv_resume_name));
		awaitFirstCaptcha(r);
		Screens.type(r, R.id.input_name, "zhaopin01");
		Screens.type(r, R.id.input_password, "zlpass01");
		submitCodes(r, R.id.bt_submit);
		closeSuccess(r, "resume", list, "简历认证");
		// After success the item still opens the same screen, since this authorization can be
		// repeated.
		AuthListJobsTest.opens(list, "简历认证", ResumeAuthActivity.class);
	}

	@Test
	public void socialSecurityCityPicked() throws Exception {
		ExtensionCreditActivityNew list = list();
		SocialSecurityAuthActivity s = open(list, "社保认证", SocialSecurityAuthActivity.class);
		assertEquals("城市不能为空", tip(s, R.id.bt_submit));
		// The tap is repeated on each poll until a dialog exists, so an early tap that shows
		// nothing is retried.
		Backend.await(() -> {
			Screens.tap(s, R.id.layout_choose_city);
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		// The first click chooses in the province dialog; the second acts on the city dialog that
		// then becomes the latest.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("辽宁沈阳市", text(s, R.id.tv_choosed_city));
		awaitFirstCaptcha(s);
		Screens.type(s, R.id.input_name, "sb880001");
		Screens.type(s, R.id.input_password, "sbpass01");
		submitCodes(s, R.id.bt_submit);
		closeSuccess(s, "security", list, "社保认证");
	}

	@Test
	public void socialSecurityCityWithoutCodeTakesTheSecurityNumber() throws Exception {
		// This test uses its own fresh backend and stops it in finally, because tearDown does not
		// stop server.
		server = Backend.fresh();
		try {
			ExtensionCreditActivityNew list = list();
			SocialSecurityAuthActivity s = open(list, "社保认证", SocialSecurityAuthActivity.class);
			Backend.await(() -> {
				Screens.tap(s, R.id.layout_choose_city);
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			});
			// Choosing a province with no supported city leaves the city unset, so the next submit
			// still gets the empty-city toast.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // a province without a supported city
			assertEquals("城市不能为空", tip(s, R.id.bt_submit));
			Screens.tap(s, R.id.layout_choose_city);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			assertEquals("辽宁大连市", text(s, R.id.tv_choosed_city));
			// This city adds a social security number field, which is checked after the account
			// and password.
			assertTrue(shown(s, R.id.layout_dalian_shebao));
			awaitFirstCaptcha(s);
			Screens.type(s, R.id.input_name, "sb880002");
			Screens.type(s, R.id.input_password, "sbpass02");
			assertEquals("社会保障号不能为空", tip(s, R.id.bt_submit));
			Screens.type(s, R.id.input_dalian_shebao, "2102001234");
			submitCodes(s, R.id.bt_submit);
			closeSuccess(s, "security", list, "社保认证");
		} finally {
			server.stop();
		}
	}

	@Test
	public void operatorFromTheList_secondRoundOnTheNextScreen() throws Exception {
		ExtensionCreditActivityNew list = list();
		OperatorAuthActivityNew op = open(list, "运营商认证", OperatorAuthActivityNew.class);
		awaitFirstCaptcha(op);
		// Submit is enabled before any input; missing fields are reported by toast instead of a
		// disabled button.
		assertTrue(op.findViewById(R.id.bt_submit).isEnabled());
		assertEquals("服务密码不能为空", tip(op, R.id.bt_submit));
		Screens.type(op, R.id.input_password, "123456");
		submitCodes(op, R.id.bt_submit);
		// The second round runs on a new screen, so the test waits for a started activity instead
		// of a captcha.
		Backend.await(() -> shadowOf(op).peekNextStartedActivity() != null);
		OperatorAuthNextActivityNew next = Screens.next(op, OperatorAuthNextActivityNew.class);
		assertEquals(USER, text(next, R.id.tv_phone));
		awaitFirstCaptcha(next);
		submitCodes(next, R.id.bt_submit);
		closeSuccess(next, "operator", list, "运营商认证");
		// After success the next screen returns to the authorization list activity.
		assertEquals(ExtensionCreditActivityNew.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void operatorFromAProductsConditions_carrierAndProvinceFirst_backToTheConditions() throws Exception {
		// user must change before login so that submitCodes reads this account's codes.
		user = "13800000004";
		Screens.login(user, "abc12345");
		CalculatorActivity calc = Screens.start(CalculatorActivity.class);
		// Waits for the product name loaded from the backend before tapping submit.
		Backend.await(() -> text(calc, R.id.tv_shalkeholder_name).equals("小微贷"));
		Screens.tap(calc, R.id.bt_submit_now);
		Backend.await(() -> shadowOf(calc).peekNextStartedActivity() != null);
		ApplyConditionActivity cond = Screens.next(calc, ApplyConditionActivity.class);
		ViewGroup groups = (ViewGroup) cond.findViewById(R.id.layout_condition_groups);
		// The conditions load asynchronously; the auth item tapped is the first one found in the
		// third group.
		Backend.await(() -> groups.getChildCount() == 3);
		groups.getChildAt(2).findViewById(R.id.layout_auth_item).performClick();
		OperatorAuthPreActivity pre = Screens.next(cond, OperatorAuthPreActivity.class);

		assertEquals(pre.getString(R.string.tip_operator_empty), tip(pre, R.id.bt_next_step));
		Screens.tap(pre, R.id.layout_choose_operator_type);
		pick(0);
		assertEquals("移动", text(pre, R.id.tv_operator_name));
		assertEquals("归属地不能为空", tip(pre, R.id.bt_next_step));
		Screens.tap(pre, R.id.layout_choose_address);
		pick(0);
		assertEquals("北京", text(pre, R.id.tv_address));
		Screens.tap(pre, R.id.bt_next_step);
		OperatorAuthActivity op = Screens.next(pre, OperatorAuthActivity.class);
		// The address picked on the pre screen reaches the operator screen as the province extra.
		assertEquals("110000", op.getIntent().getStringExtra("province"));

		awaitFirstCaptcha(op);
		Screens.type(op, R.id.input_password, "123456");
		submitCodes(op, R.id.bt_submit);
		Backend.await(() -> shadowOf(op).peekNextStartedActivity() != null);
		OperatorAuthNextActivity next = Screens.next(op, OperatorAuthNextActivity.class);
		assertEquals("北京移动", text(next, R.id.tv_operator_name));
		awaitFirstCaptcha(next);
		submitCodes(next, R.id.bt_submit);
		// No list here: success leads back to the conditions screen instead.
		closeSuccess(next, "operator", null, null);
		ApplyConditionActivity back = Screens.next(next, ApplyConditionActivity.class);
		ViewGroup done = (ViewGroup) back.findViewById(R.id.layout_condition_groups);
		Backend.await(() -> done.getChildCount() == 3);
		// The reopened conditions screen re-renders the first group's header with the updated
		// count.
		assertEquals("必填  已完成 1/2", ((TextView) done.getChildAt(0)).getText().toString());
	}

	@Test
	public void pbocReportQuestionPageThenIdentityCode() throws Exception {
		ExtensionCreditActivityNew list = list();
		RenhangAuthActivity r = open(list, "人行征信", RenhangAuthActivity.class);
		awaitFirstCaptcha(r);
		// Advancing the main looper 600 ms lets the delayed guide layout appear before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		assertTrue(shown(r, R.id.layout_guild_parent));
		Screens.tap(r, R.id.bt_start_auth);
		assertFalse(shown(r, R.id.layout_guild_parent));
		Screens.type(r, R.id.input_name, "pboc2020");
		Screens.type(r, R.id.input_password, "pbocpass");
		submitCodes(r, R.id.bt_next_step);
		Backend.await(() -> shadowOf(r).peekNextStartedActivity() != null);
		WebviewActivity page = Screens.next(r, WebviewActivity.class);
		// The question page is a web page, and its URL must carry the return path this flow
		// expects.
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().contains("returnUrl=/credit/pbccrc_auth.html"));

		// The native call finishes the web screen and opens the code screen, and the original
		// authorization screen finishes too.
		WebJobsTest.callNative(page, "{\"method\":\"pbccrcAuth\"}");
		assertTrue(page.isFinishing());
		RenhangAuthCodeActivity code = Screens.next(r, RenhangAuthCodeActivity.class);
		assertTrue(r.isFinishing());
		assertEquals("请输入身份验证码", tip(code, R.id.bt_submit));
		// The identity code is the last SMS code the backend issued to this user.
		Screens.type(code, R.id.input_id_card_no, server.lastCode(user, "auth.sms"));
		Screens.tap(code, R.id.bt_submit);
		closeSuccess(code, "credit_report", list, "人行征信");
	}
}
