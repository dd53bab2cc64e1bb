/*
 * Robolectric smoke test of app launch. It starts the local backend, checks that the application
 * object is HakimApp, launches HomeActivity and waits until the credit label reads 5000. It then
 * prints every visible non-empty text and checks that the home tab button is shown.
 */
package cn.com.garravo;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.support.Backend;
import cn.com.garravo.support.Screens;

/**
 * The app's start (README "Start"): the backend stand-in on 127.0.0.1, the base URL pointed at it,
 * HakimApp and the launcher HomeActivity; prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherShowsTheLoggedOutHomeTab() throws Exception {
		Backend.start();
		assertTrue(RuntimeEnvironment.getApplication() instanceof HakimApp);
		HomeActivity home = Screens.start(HomeActivity.class);
		TextView credit = (TextView) home.findViewById(R.id.tv_user_credit);
		// The credit arrives asynchronously from the backend, so this wait must come before the
		// text is collected.
		Backend.await(() -> "5000".equals(credit.getText().toString()));
		List<String> shown = new ArrayList<>();
		collect(home.getWindow().getDecorView(), shown);
		System.out.println("First screen shows: " + shown);
		assertTrue(home.findViewById(R.id.main_tab_button_djd).isShown());
	}

	private static void collect(View view, List<String> out) {
		// A hidden view cuts off its whole subtree, because none of its descendants can be shown.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
