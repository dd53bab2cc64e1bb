/*
 * Opens WebviewActivity pages from the app's own screens under Robolectric and checks the URL each
 * page loads and what its JavaScript bridge does when the page calls it. Each test logs in through
 * the password screen, then taps its way to a page. callNative imitates a page script by
 * Base64-encoding a JSON command and handing it to the "APP" interface registered on the web view.
 * loaded reads the last URL the web view received, and startedClass turns the next started intent
 * into an activity class name. setUp clears the session before each test, so every test has to log
 * in again.
 */
package cn.com.garravo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.coupon.CouponActivity;
import cn.com.garravo.djd_v2.credit.ExtensionCreditActivityNew;
import cn.com.garravo.djd_v2.credit.JDAuthActivity;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.library_master.handler.JsHandler;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.ui.web.WebviewActivity;
import cn.com.garravo.support.Backend;
import cn.com.garravo.support.Screens;

/** Web authorizations and pages in WebviewActivity, and the pages' JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/** What a page's script does: APP.callNative(btoa(JSON)). */
	static void callNative(WebviewActivity page, String json) {
		WebView web = (WebView) page.findViewById(R.id.web_view);
		JsHandler app = (JsHandler) shadowOf(web).getJavascriptInterface("APP");
		// NO_WRAP keeps the payload on one line, as the page script would send it, and UTF-8 keeps
		// any Chinese text in the JSON intact.
		app.callNative(Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
		// Idling the main looper runs whatever the bridge posted there, so its toast, finish() or
		// started activity is in place before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String loaded(WebviewActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	static String startedClass(android.app.Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Resolving through the package manager gives the name of the manifest activity that the
		// intent matches, not just whatever component the intent carries.
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name;
	}

	@Test
	public void sinaAuthPageWithTheSessionToken_bridgeFinishesIt() throws Exception {
		HomeActivity home = Screens.login("13800000001", "abc12345");
		String token = SessionManager.getInstance().getAccessToken();
		ExtensionCreditActivityNew list = AuthListJobsTest.fromAccountTab(home);
		WebviewActivity sina = Screens.start(WebviewActivity.class, AuthListJobsTest.tapItem(list, "新浪微博"));
		// The page is reached through appLogin.html with the session token and terminalType=1, and
		// returnUrl names the page to show after the web login.
		assertEquals(Backend.start().baseUrl() + "appLogin.html?accessToken=" + token + "&terminalType=1&returnUrl=/credit/sina_auth.html", loaded(sina));
		// The same token also goes with the load as a Bearer Authorization header.
		assertEquals("Bearer " + token, shadowOf((WebView) sina.findViewById(R.id.web_view)).getLastAdditionalHttpHeaders().get("Authorization"));
		callNative(sina, "{\"method\":\"sinaAuth\",\"callbackId\":\"1\"}");
		assertEquals("微博授信成功", Screens.toast());
		assertTrue(sina.isFinishing());
	}

	@Test
	public void invitePageShares_helpPageOpensCouponsAndCredit_agreementGetsTheToken() throws Exception {
		HomeActivity home = Screens.login("13800000001", "abc12345");
		String token = SessionManager.getInstance().getAccessToken();
		Screens.tap(home, R.id.main_tab_button_account);
		// The idle lets the switch to the account tab settle before its rows are tapped.
		shadowOf(Looper.getMainLooper()).idle();

		Screens.tap(home, R.id.layout_invite);
		WebviewActivity invite = Screens.next(home, WebviewActivity.class);
		assertTrue(loaded(invite).endsWith("appLogin.html?accessToken=" + token + "&terminalType=1&returnUrl=/active/inviteFriend/index.html"));
		// The shared text is the content, a space, then the url; the title does not appear in
		// EXTRA_TEXT.
		callNative(invite, "{\"method\":\"share\",\"data\":{\"title\":\"邀请好友\",\"content\":\"学车借款\",\"url\":\"http://127.0.0.1/i\"}}");
		Intent chooser = shadowOf(invite).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("学车借款 http://127.0.0.1/i", send.getStringExtra(Intent.EXTRA_TEXT));

		Screens.tap(home, R.id.layout_help);
		WebviewActivity help = Screens.next(home, WebviewActivity.class);
		// The help page loads directly with the token query and does not go through appLogin.html.
		assertTrue(loaded(help).endsWith("commonQuestions.html?accessToken=" + token + "&terminalType=1"));
		callNative(help, "{\"method\":\"myCoupon\"}");
		// getNextStartedActivity consumes the intent, so each bridge call is checked against the
		// one activity it started, in order.
		assertEquals(CouponActivity.class.getName(), startedClass(help));
		callNative(help, "{\"method\":\"creditLimit\"}");
		assertEquals(ExtensionCreditActivityNew.class.getName(), startedClass(help));

		// The activity is started directly, but the session from the login above still holds the
		// token that the agreement URL carries.
		JDAuthActivity jd = Screens.start(JDAuthActivity.class);
		Screens.tap(jd, R.id.agreement_textview);
		WebviewActivity agreement = Screens.next(jd, WebviewActivity.class);
		assertTrue(loaded(agreement).endsWith("credit/jd_auth_agreement.html?accessToken=" + token + "&terminalType=1"));
	}
}
