package cn.com.garravo.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.djd_v2.login.PasswordLoginActivity;
import cn.com.garravo.library_master.handler.session.SessionManager;

/** Drives the app's screens the way a user does: start, type, tap, follow the screen that opens. */
public final class Screens {
	private Screens() {
	}

	public static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Builds the activity that the given one started last, checking its class. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the password screen, as a user does, and returns the home screen it opens. */
	public static HomeActivity login(String phone, String password) throws Exception {
		PasswordLoginActivity login = start(PasswordLoginActivity.class);
		type(login, R.id.input_phone_no, phone);
		type(login, R.id.input_password, password);
		tap(login, R.id.login_button);
		Backend.await(() -> SessionManager.getInstance().isLoggedIn());
		return next(login, HomeActivity.class);
	}
}
