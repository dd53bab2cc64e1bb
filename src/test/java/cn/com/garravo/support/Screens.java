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

	/** The latest toast's text; ToastHelper shows its text in a view of its own (message_textview). */
	public static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		if (t != null && t.getView() != null && t.getView().findViewById(R.id.message_textview) != null) {
			return ((android.widget.TextView) t.getView().findViewById(R.id.message_textview)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The first view of the type in the activity's content (lists built in code, such as CustomPullableListViewLayout). */
	public static <T> T find(Activity activity, Class<T> type) {
		return find(activity.findViewById(android.R.id.content), type);
	}

	private static <T> T find(android.view.View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
			if (t != null) return t;
		}
		return null;
	}

	/** Logs in through the password screen, as a user does, and returns the home screen it opens. */
	public static HomeActivity login(String phone, String password) throws Exception {
		SessionManager.getInstance().clearSession();
		PasswordLoginActivity login = start(PasswordLoginActivity.class);
		type(login, R.id.input_phone_no, phone);
		type(login, R.id.input_password, password);
		tap(login, R.id.login_button);
		Backend.await(() -> SessionManager.getInstance().isLoggedIn());
		return next(login, HomeActivity.class);
	}
}
