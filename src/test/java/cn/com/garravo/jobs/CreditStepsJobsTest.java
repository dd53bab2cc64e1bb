/*
 * Walks a user at rank 0 through two credit steps. The first step is identity and emergency
 * contact, and the second is education, job and address; the session rank is checked after each
 * step and the home credit figure at the end. Each test gets a stub from Backend.fresh because the
 * steps change the user's rank. setUp also registers a contacts provider under the contacts
 * authority and grants READ_CONTACTS so that the picked contact can be resolved. fillStep1 and
 * confirm are shared. One test registers itself on EventBus around step 1 and counts enabled
 * CreditEvents through onCredit.
 */
package cn.com.garravo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.credit.ExtensionCreditActivityNew;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.djd_v2.home.ProfessionActivity;
import cn.com.garravo.djd_v2.home.StartingCreditActivity;
import cn.com.garravo.djd_v2.model.CreditEvent;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.view.dialog.ButtonDialog;
import cn.com.garravo.stub.server.BackendStub;
import cn.com.garravo.support.Backend;
import cn.com.garravo.support.Screens;

/** The two credit steps of the new user 13800000002 (rank 0), from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class CreditStepsJobsTest {
	private static final String USER = "13800000002";
	private BackendStub server;
	/**
	 * JUnit makes a new instance for each test, so this count starts at 0 each time.
	 */
	private int creditEvents;

	/** The phone's contacts app: one contact with a spaced number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
			// The spaces are kept so the test can assert the number is shown exactly as the
			// provider gives it.
			c.addRow(new Object[]{"139 0000 0002"});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Subscribe
	public void onCredit(CreditEvent e) {
		// Only events with enabled set are counted. Events arrive only while a test has registered
		// this instance.
		if (e.enabled) creditEvents++;
	}

	@Before
	public void setUp() throws Exception {
		// the jobs here change the users' state
		server = Backend.fresh();
		// Registering under ContactsContract.AUTHORITY makes URIs such as Phone.CONTENT_URI
		// resolve to the stub provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Logs in, waits for the home tab to learn the rank, taps "raise credit". */
	private static HomeActivity home() throws Exception {
		HomeActivity home = Screens.login(USER, "abc12345");
		// The rank must be known before the tap. At rank 0 the tap opens StartingCreditActivity,
		// and at rank 2 it opens the extension list, as the last test shows.
		Backend.await(() -> SessionManager.getInstance().getSession().getRank() != null);
		Screens.tap(home, R.id.tv_promote_credit);
		return home;
	}

	/** Picks row n of the list in the dialog shown last, as a tap on it. */
	private static void pick(int listId, int n) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(listId);
		// n is zero-based. The row is rendered freshly and clicked through the list's item
		// listener.
		list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
	}

	private static void fillStep1(StartingCreditActivity s, String name, String idCard) throws Exception {
		Screens.type(s, R.id.tv_user_name, name);
		Screens.type(s, R.id.tv_id_card, idCard);
		Screens.tap(s, R.id.layout_chose_date);
		// The date picker is shown as a fragment, so pending transactions are run before the
		// latest dialog is read.
		s.getFragmentManager().executePendingTransactions();
		android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so 8 appears as month 9 in the text asserted by
		// the caller.
		date.updateDate(2036, 8, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the positive-button click posted, so the chosen date reaches the screen's
		// field.
		ShadowLooper.idleMainLooper();
		Screens.type(s, R.id.tv_contact_name, "王父");
		Screens.tap(s, R.id.layout_choose_mobile);
		Intent pickContact = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pickContact.getAction());
		// The contact pick is answered with a Phone content URI whose id is 7. The stub provider
		// returns its single number for any id.
		shadowOf(s).receiveResult(pickContact, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
		Screens.tap(s, R.id.layout_choose_relationship);
		// Row 0 of the relationship dialog is the relationship asserted by the first test.
		pick(R.id.bank_list, 0);
	}

	/** Next step, confirmed in the dialog; returns once the screen has closed. */
	private static void confirm(StartingCreditActivity s) throws Exception {
		Screens.tap(s, R.id.bt_next_step);
		// The next-step tap opens a ButtonDialog, and its right button confirms the step.
		ShadowDialog.getLatestDialog().findViewById(ButtonDialog.rightButtonId).performClick();
		Backend.await(s::isFinishing);
	}

	@Test
	public void identityAndContactSavedThenStep2Opens() throws Exception {
		StartingCreditActivity s = Screens.next(home(), StartingCreditActivity.class);
		// Registering after the screen opens counts only events raised during step 1 and its
		// confirmation.
		EventBus.getDefault().register(this);
		fillStep1(s, "王五", "11010119920202345X");
		assertEquals("2036年9月5日", text(s, R.id.tv_invalid_id_date));
		assertEquals("139 0000 0002", text(s, R.id.tv_user_contact_phone));
		assertEquals("父母", text(s, R.id.tv_relationship));
		confirm(s);
		EventBus.getDefault().unregister(this);
		// Step 1 yields exactly one enabled credit event and rank 1.
		assertEquals(1, creditEvents);
		assertEquals(Integer.valueOf(1), SessionManager.getInstance().getSession().getRank());
		Screens.next(s, ProfessionActivity.class);
	}

	@Test
	public void badNameOrIdCardGiveTheTips() throws Exception {
		// The screen is started directly without a login. The two tips come from the next-step tap
		// alone.
		StartingCreditActivity s = Screens.start(StartingCreditActivity.class);
		fillStep1(s, "Wang", "11010119920202345X");
		Screens.tap(s, R.id.bt_next_step);
		assertEquals(s.getString(R.string.tip_chinese_name_error), Screens.toast());
		// The name is corrected first so that the check after it, the identity card number, is the
		// one reported.
		Screens.type(s, R.id.tv_user_name, "王五");
		Screens.type(s, R.id.tv_id_card, "1101011992");
		Screens.tap(s, R.id.bt_next_step);
		assertEquals(s.getString(R.string.tip_chinese_idcard_error), Screens.toast());
	}

	@Test
	public void professionAndAddressSavedThenHomeShowsTheRaisedState() throws Exception {
		HomeActivity home = home();
		StartingCreditActivity s = Screens.next(home, StartingCreditActivity.class);
		fillStep1(s, "王五", "11010119920202345X");
		confirm(s);
		ProfessionActivity p = Screens.next(s, ProfessionActivity.class);
		Screens.tap(p, R.id.layout_choose_education_background);
		pick(R.id.bank_list, 1);
		Screens.tap(p, R.id.layout_choose_profession);
		// Profession row 4 changes the unit label to the title asserted next.
		pick(R.id.bank_list, 4);
		assertEquals("单位名称", text(p, R.id.tv_title_unit));
		Screens.type(p, R.id.input_unit_name, "深圳某某驾校");
		Screens.tap(p, R.id.layout_choose_address);
		// The province, city and district lists sit in the same address dialog, so each pick
		// selects a zero-based row there before the dialog is completed.
		pick(R.id.id_province, 2);
		pick(R.id.id_city, 1);
		pick(R.id.id_district, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.complete_choose_address_textView).performClick();
		assertEquals("广东省,深圳市,南山区", text(p, R.id.tv_user_address));
		Screens.type(p, R.id.input_detail_address, "科技园1号");
		Screens.type(p, R.id.input_email, "wangwu@example.com");
		Screens.tap(p, R.id.bt_complete);
		Backend.await(p::isFinishing);
		assertEquals(Integer.valueOf(2), SessionManager.getInstance().getSession().getRank());
		// Completing step 2 raises the rank to 2, and the home tab then shows 3000 as the credit.
		Backend.await(() -> text(home, R.id.tv_user_credit).equals("3000"));
		// At rank 2 the same button opens the extension credit list instead of step 1.
		Screens.tap(home, R.id.tv_promote_credit);
		Screens.next(home, ExtensionCreditActivityNew.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
