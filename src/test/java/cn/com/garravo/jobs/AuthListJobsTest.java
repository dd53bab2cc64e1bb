/*
 * Drives the authorization list screen in Robolectric by logging in, reaching the list from the
 * account tab or the home tab's extension-credit entry, and reading or tapping rows by their shown
 * name. The static helpers build on each other. row renders adapter positions until one has the
 * name and stores that position in a view tag. done reads that row's status icon. tapItem replays
 * a list click at the stored position and returns the next started intent, and opens checks that
 * intent's target class. All of them read the adapter directly, so loaded must have run first.
 */
package cn.com.garravo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.setting.ContactsInfoActivity;
import cn.com.garravo.djd_v2.account.setting.RealNameAuthActivityNew;
import cn.com.garravo.djd_v2.credit.ExtensionCreditActivityNew;
import cn.com.garravo.djd_v2.credit.JDAuthActivity;
import cn.com.garravo.djd_v2.credit.OperatorAuthActivityNew;
import cn.com.garravo.djd_v2.credit.RenhangAuthActivity;
import cn.com.garravo.djd_v2.credit.ResumeAuthActivity;
import cn.com.garravo.djd_v2.credit.SocialSecurityAuthActivity;
import cn.com.garravo.djd_v2.credit.XuexinAuthActivity;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.ui.web.WebviewActivity;
import cn.com.garravo.support.Backend;
import cn.com.garravo.support.Screens;

/** The authorization list and the zhima/contact items its listener handles. */
@RunWith(RobolectricTestRunner.class)
public class AuthListJobsTest {

	/**
	 * Runs before each test. This class calls Backend.start and pairs it with no stop, unlike the
	 * sibling tests that take a stub from Backend.fresh.
	 */
	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/** The list screen opened from the account tab, once its items arrived. */
	static ExtensionCreditActivityNew fromAccountTab(HomeActivity home) throws Exception {
		Screens.tap(home, R.id.main_tab_button_account);
		// Switching tabs posts work to the main looper, and idling runs it so the account tab's
		// views exist before layout_credit is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		Screens.tap(home, R.id.layout_credit);
		return loaded(Screens.next(home, ExtensionCreditActivityNew.class));
	}

	static ExtensionCreditActivityNew loaded(ExtensionCreditActivityNew list) throws Exception {
		ListView lv = (ListView) list.findViewById(R.id.lv_grant_auth);
		// row and tapItem call getAdapter without a null check, so the wait covers both a missing
		// adapter and an empty one before any row is read.
		Backend.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return list;
	}

	/** The row of the item named so, as the list shows it. */
	static View row(Activity list, String name) {
		ListView lv = (ListView) list.findViewById(R.id.lv_grant_auth);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Passing null as convertView makes the adapter inflate a fresh row for position i, so
			// rows scrolled off screen are found as well. On duplicate names the first position
			// wins.
			View v = lv.getAdapter().getView(i, null, lv);
			if (name.equals(((TextView) v.findViewById(R.id.tv_auth_item_name)).getText().toString())) {
				// The position is kept in a tag keyed by the list's id so tapItem can click the
				// same position without searching again.
				v.setTag(R.id.lv_grant_auth, i);
				return v;
			}
		}
		throw new AssertionError("no row " + name);
	}

	static boolean done(Activity list, String name) {
		ImageView icon = (ImageView) row(list, name).findViewById(R.id.img_auth_item_status);
		// A row counts as done only when its icon was created from the orange check-circle
		// drawable; any other status icon gives false.
		return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_check_circle_orange;
	}

	/** Taps the item; returns the screen it started (null if none). */
	static Intent tapItem(Activity list, String name) {
		ListView lv = (ListView) list.findViewById(R.id.lv_grant_auth);
		View v = row(list, name);
		int i = (Integer) v.getTag(R.id.lv_grant_auth);
		// performItemClick with the rendered row, its position and the adapter's item id reaches
		// the list's OnItemClickListener the way a real tap would. Idling afterwards runs anything
		// the listener posted.
		lv.performItemClick(v, i, lv.getAdapter().getItemId(i));
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity consumes the intent, so each tap sees only what that tap started,
		// or null.
		return shadowOf(list).getNextStartedActivity();
	}

	static void opens(Activity list, String name, Class<?> screen) {
		Intent next = tapItem(list, name);
		// A null intent is mapped to a null class name so the assertion fails with the item name
		// as its message instead of throwing.
		assertEquals(name, screen.getName(), next == null ? null : next.getComponent().getClassName());
	}

	@Test
	public void listFromBothTabs_doneItemsBlocked_othersOpenTheirScreen() throws Exception {
		HomeActivity home = Screens.login("13800000001", "abc12345");
		Backend.await(() -> SessionManager.getInstance().getSession().getRank() != null);
		Screens.tap(home, R.id.layout_extension_credit);
		ExtensionCreditActivityNew list = loaded(Screens.next(home, ExtensionCreditActivityNew.class));
		assertTrue(done(list, "运营商认证"));
		assertEquals(false, done(list, "京东认证"));
		// Tapping an item that is already done starts no screen and shows the toast checked on the
		// next line.
		assertNull(tapItem(list, "运营商认证"));
		assertEquals("您已完成该授权项，不可重复授权", Screens.toast());

		SessionManager.getInstance().clearSession();
		// The second user's list is reached from the account tab, so both entry points are
		// covered. Every item of this user opens its own screen.
		list = fromAccountTab(Screens.login("13800000006", "abc12345"));
		opens(list, "实名认证", RealNameAuthActivityNew.class);
		opens(list, "运营商认证", OperatorAuthActivityNew.class);
		opens(list, "人行征信", RenhangAuthActivity.class);
		opens(list, "社保认证", SocialSecurityAuthActivity.class);
		opens(list, "京东认证", JDAuthActivity.class);
		opens(list, "学信认证", XuexinAuthActivity.class);
		opens(list, "简历认证", ResumeAuthActivity.class);
	}

	@Test
	public void zhimaOpensTheUsersAuthPage_contactOpensContacts() throws Exception {
		ExtensionCreditActivityNew list = fromAccountTab(Screens.login("13800000001", "abc12345"));
		// The zhima URL asserted below carries the identity card number, so the test waits until
		// the session holds both the number and the name before tapping.
		Backend.await(() -> SessionManager.getInstance().getSession().getIdCardNum() != null && SessionManager.getInstance().getSession().getName() != null);
		opens(list, "通讯录授权", ContactsInfoActivity.class);
		Intent first = tapItem(list, "芝麻信用");
		// The zhima tap may start the web screen at once or only after a server answer arrives.
		// peekNextStartedActivity waits without consuming, and the next line takes whichever
		// intent exists.
		Backend.await(() -> first != null || shadowOf(list).peekNextStartedActivity() != null);
		Intent web = first != null ? first : shadowOf(list).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("zhima_auth.html?certNo=110101199001011234"));

		// without a real name the answer's message is shown
		ExtensionCreditActivityNew none = fromAccountTab(Screens.login("13800000002", "abc12345"));
		tapItem(none, "芝麻信用");
		// For a user without a real name, the server's answer is shown as this toast and no screen
		// is started.
		Backend.await(() -> "请先完成实名认证".equals(Screens.toast()));
		assertEquals(null, shadowOf(none).getNextStartedActivity());
	}
}
