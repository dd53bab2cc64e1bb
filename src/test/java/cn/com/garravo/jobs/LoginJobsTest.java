/*
 * Exercises the login screens in Robolectric: SMS-code login with its countdown, the input tips,
 * password login with a wrong then a right password, resetting a forgotten password, and the
 * location and device reports sent after login. Each test starts the backend and registers an
 * EventBus subscriber that records LoginEvents. The subscriber is unregistered after the test,
 * since the default bus is shared by the whole process. Codes the app asks for are read back from
 * the backend by phone and flag once the send button's countdown shows the answer came. Broadcasts
 * are read from the application's shadow to check which login actions were announced.
 */
package cn.com.garravo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.djd_v2.login.ForgetPasswordActivity;
import cn.com.garravo.djd_v2.login.PasswordLoginActivity;
import cn.com.garravo.djd_v2.login.VerifyCodeLoginActivity;
import cn.com.garravo.djd_v2.model.LoginEvent;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.stub.server.BackendStub;
import cn.com.garravo.support.Backend;
import cn.com.garravo.support.Screens;

/** SMS-code login, password login, reset password, location/device report. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private BackendStub server;
	/**
	 * Filled by the Events subscriber; it belongs to the test instance, so it starts empty in each
	 * test.
	 */
	private final List<Object> events = new ArrayList<>();

	/** Collects what the login screens post on the bus. */
	public class Events {
		@Subscribe
		public void on(LoginEvent e) {
			// Runs on the posting thread, EventBus's default mode, so the event is in the list
			// once the post returns.
			events.add(e);
		}
	}

	private final Events bus = new Events();

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		// Registered before any screen starts, so the LoginEvent from a login is not missed.
		EventBus.getDefault().register(bus);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(bus);
	}

	/** From the home screen's account tab to the SMS login screen. */
	private static VerifyCodeLoginActivity smsLogin() {
		// While logged out, tapping the account tab opens the SMS login screen.
		HomeActivity home = Screens.start(HomeActivity.class);
		Screens.tap(home, R.id.main_tab_button_account);
		return Screens.next(home, VerifyCodeLoginActivity.class);
	}

	/** Taps the screen's send-code button and waits for the countdown that the answer starts. */
	private String sendCode(android.app.Activity screen, String phone, String flag) throws Exception {
		Screens.tap(screen, R.id.textView_send_verify_code);
		// The button is disabled once the answer starts the countdown, so by then the code is
		// stored and lastCode can read it.
		Backend.await(() -> !screen.findViewById(R.id.textView_send_verify_code).isEnabled());
		return server.lastCode(phone, flag);
	}

	private List<String> broadcasts() {
		List<String> actions = new ArrayList<>();
		// Reduces the application's broadcast intents to their actions for contains checks.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			actions.add(i.getAction());
		}
		return actions;
	}

	@Test
	public void smsCodeLogin() throws Exception {
		VerifyCodeLoginActivity login = smsLogin();
		Screens.type(login, R.id.button_phone_no, "13900000009");
		String code = sendCode(login, "13900000009", "msg.regist.validate");
		TextView send = (TextView) login.findViewById(R.id.textView_send_verify_code);
		// After one second of looper time, the button is still disabled and reads 59.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(send.isEnabled());
		assertEquals("59", send.getText().toString());

		Screens.type(login, R.id.textView_verify_code, code);
		Screens.tap(login, R.id.login_button);
		// Login finishes asynchronously, so the session is awaited before the home screen is
		// taken.
		Backend.await(() -> SessionManager.getInstance().isLoggedIn());
		assertEquals("13900000009", SessionManager.getInstance().getSession().getPhone());
		HomeActivity home = Screens.next(login, HomeActivity.class);
		assertTrue(login.isFinishing());
		ShadowLooper.idleMainLooper();
		// An SMS login by a new phone announces both a user change and a new user, and posts
		// exactly one LoginEvent.
		assertTrue(broadcasts().contains("LOGGED_USER_CHANGED"));
		assertTrue(broadcasts().contains("NEW_USER"));
		assertEquals(1, events.size());
		assertTrue(home.findViewById(R.id.tv_user_credit).isShown());
	}

	@Test
	public void smsLoginTips() throws Exception {
		VerifyCodeLoginActivity login = smsLogin();
		Screens.tap(login, R.id.login_button);
		// An empty phone, a five-digit phone and a missing code each give their own tip, and the
		// session stays logged out.
		assertEquals(login.getString(R.string.tip_phone_num_empty), Screens.toast());
		Screens.type(login, R.id.button_phone_no, "12345");
		Screens.tap(login, R.id.login_button);
		assertEquals(login.getString(R.string.tip_phone_num_error), Screens.toast());
		Screens.type(login, R.id.button_phone_no, "13800000001");
		sendCode(login, "13800000001", "msg.regist.validate");
		Screens.tap(login, R.id.login_button);
		assertEquals(login.getString(R.string.tip_verify_code_empty), Screens.toast());
		assertFalse(SessionManager.getInstance().isLoggedIn());
	}

	@Test
	public void passwordLogin() throws Exception {
		VerifyCodeLoginActivity sms = smsLogin();
		Screens.type(sms, R.id.button_phone_no, "13800000001");
		Screens.tap(sms, R.id.textView_password_login);
		PasswordLoginActivity login = Screens.next(sms, PasswordLoginActivity.class);
		// The phone typed on the SMS screen is carried over to the password screen.
		assertEquals("13800000001", ((TextView) login.findViewById(R.id.input_phone_no)).getText().toString());
		Screens.type(login, R.id.input_password, "wrong123");
		Screens.tap(login, R.id.login_button);
		// The wrong-password toast comes with the backend's answer, so it is awaited.
		Backend.await(() -> "手机号或密码错误".equals(Screens.toast()));
		assertFalse(SessionManager.getInstance().isLoggedIn());

		Screens.type(login, R.id.input_password, "abc12345");
		Screens.tap(login, R.id.login_button);
		Backend.await(() -> SessionManager.getInstance().isLoggedIn());
		HomeActivity home = Screens.next(login, HomeActivity.class);
		ShadowLooper.idleMainLooper();
		// The successful login announces USER_LOGIN, and the count of one shows the wrong try
		// before it posted no LoginEvent.
		assertTrue(broadcasts().contains("USER_LOGIN"));
		assertEquals(1, events.size());
		assertTrue(home.findViewById(R.id.tv_user_credit).isShown());
	}

	/** Posts a form to the stand-in, as the app's client does. */
	private String post(String method, String form) throws Exception {
		// Sends no Authorization header and is used only before any login.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + method).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		// a user of its own (signed up by SMS code, no password yet), so the seeded passwords stay as they are
		post("sendVerifyCode", "flag=msg.regist.validate&mobilePhone=13900000004");
		// fastLogin with the SMS code registers the phone without a password, so the reset flow
		// sets the first one.
		post("fastLogin", "phone=13900000004&verifyCode=" + server.lastCode("13900000004", "msg.regist.validate"));
		PasswordLoginActivity login = Screens.start(PasswordLoginActivity.class);
		Screens.type(login, R.id.input_phone_no, "13900000004");
		Screens.tap(login, R.id.forget_password_textView);
		ForgetPasswordActivity reset = Screens.next(login, ForgetPasswordActivity.class);
		// The reset screen's own send button is used, and its code is read under the
		// get-back-password flag.
		Screens.type(reset, R.id.verify_code_input, sendCode(reset, "13900000004", "msg.getback.password"));
		Screens.type(reset, R.id.password_input, "new54321");
		Screens.tap(reset, R.id.login_button);
		// The reset screen finishes after a successful answer, and the toast is checked after
		// that.
		Backend.await(reset::isFinishing);
		assertEquals("密码修改成功", Screens.toast());

		// Logging in with the new password shows the reset reached the backend.
		assertNotNull(Screens.login("13900000004", "new54321"));
	}

	@Test
	public void locationAndDeviceReportedAfterLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Both permissions are granted and a network fix with the current time is set as last
		// known, so the app has a location to report without a live provider.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

		VerifyCodeLoginActivity login = smsLogin();
		Screens.type(login, R.id.button_phone_no, "13800000003");
		Screens.type(login, R.id.textView_verify_code, sendCode(login, "13800000003", "msg.regist.validate"));
		Screens.tap(login, R.id.login_button);
		// The test waits for a non-zero location_date in app_prefs before it reads the location
		// report.
		Backend.await(() -> app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getLong("location_date", 0) > 0);
		// both reports say they follow a login
		assertTrue(server.lastReport("13800000003", "syncLocation").contains("operateType=2"));
		// The device report may arrive after the location one, so it is awaited separately.
		Backend.await(() -> server.lastReport("13800000003", "syncDeviceInfo") != null);
		assertTrue(server.lastReport("13800000003", "syncDeviceInfo").contains("operateType=2"));
	}
}
