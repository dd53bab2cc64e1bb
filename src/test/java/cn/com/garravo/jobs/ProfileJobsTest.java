/*
 * Robolectric tests that drive the profile screens against a backend created fresh in setUp and
 * stopped in tearDown. Each test logs in, reaches a screen by tapping, enters or picks values,
 * submits, and then usually reopens the screen to check what was stored. ID-card scans are built
 * from a Parcel and handed back together with JPEG bytes. Implicit camera and crop intents are
 * made resolvable, and their output files are written by the test. The contact picker's phone
 * query is answered from a static field, which pickPhone sets just before it delivers the pick
 * result.
 */
package cn.com.garravo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.sensetime.idcard.IDCard;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.setting.ContactsInfoActivity;
import cn.com.garravo.djd_v2.account.setting.FamilyInfoActivity;
import cn.com.garravo.djd_v2.account.setting.ModifyLogPassActivity;
import cn.com.garravo.djd_v2.account.setting.ProfessionInfoActivity;
import cn.com.garravo.djd_v2.account.setting.RealNameAuthActivityNew;
import cn.com.garravo.djd_v2.account.setting.RealNameAuthInfoActivity;
import cn.com.garravo.djd_v2.account.setting.SettingActivity;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.djd_v2.login.PasswordLoginActivity;
import cn.com.garravo.djd_v2.login.VerifyCodeLoginActivity;
import cn.com.garravo.library_wheelview.WheelView;
import cn.com.garravo.library_master.AppResources;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.view.dialog.ButtonDialog;
import cn.com.garravo.library_master.view.widget.TitleBar;
import cn.com.garravo.stub.server.BackendStub;
import cn.com.garravo.support.Backend;
import cn.com.garravo.support.Screens;

/** Real-name info, ID-card photos, settings, password, contacts, family, profession. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	/**
	 * Backend for the current test; changePasswordThenLogInWithIt reads the SMS codes it has sent
	 * through lastCode.
	 */
	private BackendStub own;

	@Before
	public void setUp() throws Exception {
		own = Backend.fresh();
	}

	@After
	public void tearDown() {
		own.stop();
	}

	/**
	 * Reads a view's text by id; throws ClassCastException if the view is not a TextView, and
	 * NullPointerException if the id is not in the layout.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The old user (isOld 1) opens the real-name screen from the home tab's borrow button. */
	private static RealNameAuthInfoActivity realName() throws Exception {
		HomeActivity home = Screens.login("13800000003", "abc12345");
		// getRank and getLoanStatus are compared with null first, so they return boxed values;
		// comparing with == 2 on a null would unbox and throw. Tapping borrow only after rank 2
		// and loan status 1 are loaded makes the tap lead to the real-name screen.
		Backend.await(() -> {
			UserSession s = SessionManager.getInstance().getSession();
			return s.getRank() != null && s.getRank() == 2 && s.getLoanStatus() != null && s.getLoanStatus() == 1;
		});
		Screens.tap(home, R.id.button_withdraw);
		return Screens.next(home, RealNameAuthInfoActivity.class);
	}

	@Test
	public void realNameInfoTakesTheIdExpiry() throws Exception {
		RealNameAuthInfoActivity info = realName();
		assertEquals("李四", text(info, R.id.tv_name));
		assertEquals("110101********1235", text(info, R.id.tv_id_card_no));
		// The placeholder text shows once the screen has loaded the user's data, so the status
		// check after it reads loaded values.
		Backend.await(() -> "请选择身份证有效截止日期".equals(text(info, R.id.tv_date)));
		assertEquals("未上传", text(info, R.id.tv_update_status));

		// With no expiry chosen, submit is refused with a toast, which is read straight away with
		// no wait for a request.
		Screens.tap(info, R.id.bt_submit);
		assertEquals("请选择身份证截止日期", Screens.toast());
		Screens.tap(info, R.id.layout_choose_date);
		// The picker is shown as a fragment tagged with this exact string, so the tag is how the
		// test finds it.
		Backend.await(() -> info.getFragmentManager().findFragmentByTag("选择过期日期") != null);
		DatePickerDialog picker = (DatePickerDialog) info.getFragmentManager().findFragmentByTag("选择过期日期");
		// The month argument is zero-based: 2036, 4, 7 is shown as 2036年5月7日.
		picker.onDateSet(null, 2036, 4, 7);
		assertEquals("2036年5月7日", text(info, R.id.tv_date));
		Screens.tap(info, R.id.bt_submit);
		Backend.await(() -> "提交成功".equals(Screens.toast()));
		// reloaded: no longer an old user, the stored expiry is shown as plain text
		int plain = info.getResources().getColor(R.color.color_dark_66);
		// After the submit the screen reloads, and the date view switches to this plain colour.
		// The colour is what the test waits on, because the text is the same before and after.
		Backend.await(() -> ((TextView) info.findViewById(R.id.tv_date)).getCurrentTextColor() == plain);
		assertEquals("2036年5月7日", text(info, R.id.tv_date));
	}

	private static IDCard scan(String side, String... v) {
		// Writes the side string and then the field array, and rewinds to position 0 so that
		// IDCard.CREATOR reads from the start; the write order must match the order the creator
		// reads.
		Parcel p = Parcel.obtain();
		p.writeString(side);
		p.writeStringArray(v);
		p.setDataPosition(0);
		IDCard card = IDCard.CREATOR.createFromParcel(p);
		// The card has already been built from the parcel, so the parcel can go back to the pool.
		p.recycle();
		return card;
	}

	private static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank 60x40 bitmap compressed at quality 90 gives small valid JPEG bytes. These serve
		// as the rectified scan image and as the camera and crop output files.
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Hands the scan result back as the SenseTime scan screen does (result code 1). */
	private static void scanned(Activity a, IDCard card) {
		// getNextStartedActivity removes the intent from the queue, so each scan launch can be
		// answered only once.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals("com.sensetime.idcard.IDCardActivity", started.getComponent().getClassName());
		// The result carries the card under the scan-result key and the JPEG under the
		// rectified-image key; the screen reads both.
		Intent data = new Intent().putExtra("com.sensetime.card.scanResult", card).putExtra("com.sensetime.card.rectifiedImage", jpeg());
		shadowOf(a).receiveResult(started, 1, data);
	}

	/** The ID-card photo screen, from the real-name screen, with camera and storage allowed. */
	private static RealNameAuthActivityNew idCardScreen(RealNameAuthInfoActivity info) throws Exception {
		// The upload row is tapped only after it has a click listener, which it gets once the info
		// screen has loaded.
		Backend.await(() -> info.findViewById(R.id.layout_update_id_card).hasOnClickListeners());
		Screens.tap(info, R.id.layout_update_id_card);
		RealNameAuthActivityNew auth = Screens.next(info, RealNameAuthActivityNew.class);
		// Camera and storage are granted after the photo screen starts and before any tap that
		// needs them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		Backend.await(() -> auth.findViewById(R.id.iv_add_back).hasOnClickListeners());
		return auth;
	}

	@Test
	public void idCardPhotosGoThroughOcrAndAreSaved() throws Exception {
		RealNameAuthInfoActivity info = realName();
		RealNameAuthActivityNew auth = idCardScreen(info);

		Screens.tap(auth, R.id.iv_add_front);
		// peekNextStartedActivity leaves the intent queued, so scanned can still take it.
		Backend.await(() -> shadowOf(auth).peekNextStartedActivity() != null);
		// The front scan carries the same name and full ID number as the logged-in user; its
		// fields for the back side are null.
		scanned(auth, scan("FRONT", "李四", "男", "汉", "19850505", "北京市海淀区学院路3号", "110101198505051235", null, null));
		Backend.await(() -> ocrDone(auth, R.id.iv_add_front));

		Screens.tap(auth, R.id.iv_add_back);
		scanned(auth, scan("BACK", null, null, null, null, null, null, "北京市公安局海淀分局", "20200101-20400101"));
		// Besides the back being marked done, the latest dialog must be dismissed; the hand-held
		// photo tap follows only then.
		Backend.await(() -> ocrDone(auth, R.id.iv_add_back) && !ShadowDialog.getLatestDialog().isShowing());

		// the hand-held photo: the camera writes the file the app names, the system crop writes its output
		resolves(MediaStore.ACTION_IMAGE_CAPTURE, null);
		resolves("com.android.camera.action.CROP", "image/*");
		Screens.tap(auth, R.id.iv_add_hands);
		Intent camera = shadowOf(auth).getNextStartedActivity();
		// The camera writes nothing itself, so the test writes the JPEG to the EXTRA_OUTPUT Uri
		// the app chose, then returns RESULT_OK with no data.
		write((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(auth).getNextStartedActivity();
		// The crop result is read from the file named by the "output" extra, not from the result
		// intent, which is null here.
		write((Uri) crop.getParcelableExtra("output"));
		shadowOf(auth).receiveResult(crop, Activity.RESULT_OK, null);

		Screens.tap(auth, R.id.bt_submit);
		Backend.await(() -> auth.isFinishing());
		assertEquals("提交成功", Screens.toast());
		// The info screen is still open under the finished photo screen; its status changes to
		// uploaded after the submit.
		Backend.await(() -> "已上传".equals(text(info, R.id.tv_update_status)));
	}

	@Test
	public void idCardScanRejectsAnotherPersonThenTakesTheRescanAndRejectsAnExpiringCard() throws Exception {
		RealNameAuthActivityNew auth = idCardScreen(realName());

		Screens.tap(auth, R.id.iv_add_front);
		Backend.await(() -> shadowOf(auth).peekNextStartedActivity() != null);
		// A scan with another name and ID number brings up a ButtonDialog with a mismatch message,
		// and the front stays not done.
		scanned(auth, scan("FRONT", "王五", "男", "汉", "19900101", "北京市", "110101199001011111", null, null));
		Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ButtonDialog);
		assertEquals("身份证正面照与您的信息不符", ((TextView) ShadowDialog.getLatestDialog().findViewById(AppResources.Id.message_textview)).getText().toString());
		assertFalse(ocrDone(auth, R.id.iv_add_front));
		// 再试一次: the card scanned again is uploaded and passes
		ShadowDialog.getLatestDialog().findViewById(ButtonDialog.rightButtonId).performClick();
		Backend.await(() -> shadowOf(auth).peekNextStartedActivity() != null);
		scanned(auth, scan("FRONT", "李四", "男", "汉", "19850505", "北京市海淀区学院路3号", "110101198505051235", null, null));
		Backend.await(() -> ocrDone(auth, R.id.iv_add_front));

		// 10 * 86400000L is ten days in milliseconds. The card's validity therefore ends ten days
		// from now, for example a run on 20240101 gives 20160101-20240111, and the screen rejects
		// it as expiring soon.
		String soon = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 10 * 86400000L));
		Screens.tap(auth, R.id.iv_add_back);
		scanned(auth, scan("BACK", null, null, null, null, null, null, "北京市公安局海淀分局", "20160101-" + soon));
		// The expiry toast is read at once after the scan result, with no wait.
		assertEquals("身份证即将过期，请前往相关部门重新办理后重试", Screens.toast());
		// A second tap on the back, after that rejection, starts no scan and only shows a toast
		// asking to retry tomorrow.
		Screens.tap(auth, R.id.iv_add_back);
		assertEquals("请明天再试", Screens.toast());
	}

	/** After its OCR passes, a side's photo answers taps with "already uploaded" instead of scanning. */
	private static boolean ocrDone(Activity a, int id) {
		// A reference comparison: while the activity itself is the view's click listener, the side
		// still scans on tap; any other listener means its OCR passed.
		return shadowOf((android.view.View) a.findViewById(id)).getOnClickListener() != a;
	}

	/**
	 * Registers a component in package "android", named after the action, with a DEFAULT-category
	 * filter and, when type is non-null, that MIME type. This lets the shadow package manager
	 * resolve an implicit intent for the action.
	 */
	private static void resolves(String action, String type) throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName c = new ComponentName("android", action);
		// addActivityIfNotPresent leaves an existing registration in place, so repeated calls do
		// not duplicate the component.
		pm.addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(action);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		if (type != null) f.addDataType(type);
		pm.addIntentFilterForActivity(c, f);
	}

	private static void write(Uri uri) throws Exception {
		// Uses the Uri's path as a file path, so this handles file Uris; missing parent
		// directories are created first.
		File f = new File(uri.getPath());
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(jpeg());
		}
	}

	/** The settings screen, from the account tab's title-bar icon. */
	private static SettingActivity settings(String phone) throws Exception {
		HomeActivity home = Screens.login(phone, "abc12345");
		Screens.tap(home, R.id.main_tab_button_account);
		// The account tab fills in asynchronously, so the coupon row is the sign that its layout
		// exists.
		Backend.await(() -> home.findViewById(R.id.layout_coupon) != null);
		View v = home.findViewById(R.id.layout_coupon);
		while (v.findViewById(TitleBar.RIGHT_BUTTON_ID) == null) v = (View) v.getParent();
		v.findViewById(TitleBar.RIGHT_BUTTON_ID).performClick();
		return Screens.next(home, SettingActivity.class);
	}

	/**
	 * Opens the settings screen for the phone, taps the given row and returns the activity of the
	 * given type that it starts.
	 */
	private static <T extends Activity> T open(String phone, int row, Class<T> type) throws Exception {
		SettingActivity s = settings(phone);
		Screens.tap(s, row);
		return Screens.next(s, type);
	}

	/** Taps the row of the list dialog shown last (the relationship, marriage and profession pickers). */
	private static void choose(String value) {
		// Searches the adapter items of the latest dialog's list by equals. It clicks the first
		// match with a null view and its item id, and throws AssertionError naming the value if
		// there is none.
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bank_list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (value.equals(lv.getAdapter().getItem(i))) {
				lv.performItemClick(null, i, lv.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError(value);
	}

	/** Picks province, city and district on the address wheels and confirms. */
	private static void address(int province, int city, int district) {
		// The three wheel indices are set before confirming. In the family test, (1, 0, 1) is
		// later read back as 上海市,上海市,徐汇区.
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.id_province)).setCurrentItem(province);
		((WheelView) d.findViewById(R.id.id_city)).setCurrentItem(city);
		((WheelView) d.findViewById(R.id.id_district)).setCurrentItem(district);
		d.findViewById(R.id.complete_choose_address_textView).performClick();
	}

	@Test
	public void settingsOpenEachScreenAndLogOut() throws Exception {
		SettingActivity s = settings("13800000001");
		// rows[i] must open screens[i]; the two arrays stay the same length and order.
		int[] rows = {R.id.layout_contacts_info, R.id.layout_family_info, R.id.layout_profession_info, R.id.layout_modify_login_pass};
		Class<?>[] screens = {ContactsInfoActivity.class, FamilyInfoActivity.class, ProfessionInfoActivity.class, ModifyLogPassActivity.class};
		for (int i = 0; i < rows.length; i++) {
			Screens.tap(s, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		}
		Screens.tap(s, R.id.bt_log_out);
		// Logging out clears the session at once, before the home screen is checked.
		assertFalse(SessionManager.getInstance().isLoggedIn());
		HomeActivity home = Screens.next(s, HomeActivity.class);
		assertTrue(((RadioButton) home.findViewById(R.id.main_tab_button_djd)).isChecked());
		Screens.tap(home, R.id.main_tab_button_account);
		// With no session, the account tab leads to code login instead of the account page.
		Screens.next(home, VerifyCodeLoginActivity.class);
	}

	@Test
	public void changePasswordThenLogInWithIt() throws Exception {
		ModifyLogPassActivity m = open("13800000001", R.id.layout_modify_login_pass, ModifyLogPassActivity.class);
		// The phone number is shown masked: its middle four digits are replaced by asterisks.
		assertEquals("138****0001", text(m, R.id.tv_user_phone));
		// Submitting with no verification code is refused with a toast before any request.
		Screens.tap(m, R.id.bt_submit);
		assertEquals("请输入验证码", Screens.toast());
		Screens.tap(m, R.id.tv_get_verify_code);
		// The code is looked up by phone and by the key of the template the backend used to send
		// it.
		Backend.await(() -> own.lastCode("13800000001", "msg.getback.password") != null);
		// Picks a code certain to be wrong: 111111 if the real code is 000000, and 000000
		// otherwise.
		Screens.type(m, R.id.ev_verify_code, "000000".equals(own.lastCode("13800000001", "msg.getback.password")) ? "111111" : "000000");
		Screens.type(m, R.id.ev_new_password, "xyz98765");
		Screens.tap(m, R.id.bt_submit);
		Backend.await(() -> "验证码错误或已失效".equals(Screens.toast()));
		// The correct code and the new password are typed again before the second submit.
		Screens.type(m, R.id.ev_verify_code, own.lastCode("13800000001", "msg.getback.password"));
		Screens.type(m, R.id.ev_new_password, "xyz98765");
		Screens.tap(m, R.id.bt_submit);
		Backend.await(() -> "密码设置成功，请重新登录".equals(Screens.toast()));
		// A successful change logs the user out and finishes the screen, which then starts
		// password login.
		assertFalse(SessionManager.getInstance().isLoggedIn());
		assertTrue(m.isFinishing());
		PasswordLoginActivity login = Screens.next(m, PasswordLoginActivity.class);
		Screens.type(login, R.id.input_phone_no, "13800000001");
		Screens.type(login, R.id.input_password, "xyz98765");
		Screens.tap(login, R.id.login_button);
		Backend.await(() -> SessionManager.getInstance().isLoggedIn());
	}

	/** The phone book as the contact picker's provider answers: one number per picked row. */
	public static class Phones extends ContentProvider {
		/**
		 * Shared between pickPhone, which sets it, and query, which returns it; it holds the
		 * number for the next pick only.
		 */
		static String number;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the Uri, projection, selection and order, and returns a one-row, one-column
			// cursor with the number under Phone.NUMBER.
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
			c.addRow(new Object[] {number});
			return c;
		}

		/**
		 * Returning true lets Robolectric set the provider up; the write methods below do nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static void pickPhone(Activity a, int row, String number) {
		Screens.tap(a, row);
		Intent pick = shadowOf(a).getNextStartedActivity();
		// The tap must have started a pick intent; that intent is answered with a contacts data
		// Uri.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Set before receiveResult, because the screen queries the provider while it handles the
		// result.
		Phones.number = number;
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
	}

	@Test
	public void contactsShownEditedSavedShownAgain() throws Exception {
		// The provider is registered under the contacts authority, so the data Uri delivered by
		// pickPhone is routed to Phones.query.
		Robolectric.setupContentProvider(Phones.class, "com.android.contacts");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		ContactsInfoActivity c = open("13800000001", R.id.layout_contacts_info, ContactsInfoActivity.class);
		Backend.await(() -> "张父".equals(text(c, R.id.tv_contact_name)));
		assertEquals("13900000001", text(c, R.id.tv_contact_phone));
		assertEquals("父母", text(c, R.id.tv_contact_relationship));
		// The first contact is shown with its view disabled, so it cannot be edited.
		assertFalse(c.findViewById(R.id.tv_contact_name).isEnabled());

		Screens.type(c, R.id.input_name2, "Tom");
		Screens.tap(c, R.id.bt_submit_contacts_info);
		// A Latin name fails the name check, and a toast is shown before any request.
		assertEquals("请输入正确的中文姓名", Screens.toast());
		Screens.type(c, R.id.input_name2, "王五");
		// The same number is picked with dashes and then with spaces. Both count as duplicates and
		// are later shown as 13900000002, so separators are removed.
		pickPhone(c, R.id.layout_choose_mobile2, "139-0000-0002");
		Screens.tap(c, R.id.layout_choose_relationship2);
		choose("同事");
		Screens.type(c, R.id.input_name3, "王五");
		pickPhone(c, R.id.layout_choose_mobile3, "139 0000 0002");
		Screens.tap(c, R.id.layout_choose_relationship3);
		choose("同学");
		Screens.tap(c, R.id.bt_submit_contacts_info);
		// With both names and both numbers repeated, the name toast comes first; the number check
		// is reached only after the name is changed.
		assertEquals("联系人姓名重复啦，请重新填写", Screens.toast());
		Screens.type(c, R.id.input_name3, "赵六");
		Screens.tap(c, R.id.bt_submit_contacts_info);
		assertEquals("联系人号码重复啦，请重新选择", Screens.toast());
		// A different number clears the last check, and the submit goes to the backend.
		pickPhone(c, R.id.layout_choose_mobile3, "13900000003");
		Screens.tap(c, R.id.bt_submit_contacts_info);
		Backend.await(() -> c.isFinishing());
		assertEquals("提交成功", Screens.toast());

		// Reopening from settings loads the saved contacts again, so the fields show what the
		// backend stored.
		ContactsInfoActivity again = open("13800000001", R.id.layout_contacts_info, ContactsInfoActivity.class);
		Backend.await(() -> "赵六".equals(text(again, R.id.input_name3)));
		assertEquals("王五 13900000002 同事", text(again, R.id.input_name2) + " " + text(again, R.id.tv_phone2) + " " + text(again, R.id.tv_ship_2));
		assertEquals("13900000003 同学", text(again, R.id.tv_phone3) + " " + text(again, R.id.tv_ship_3));
	}

	@Test
	public void familyShownEditedSavedShownAgain() throws Exception {
		FamilyInfoActivity f = open("13800000001", R.id.layout_family_info, FamilyInfoActivity.class);
		Backend.await(() -> "学院路2号".equals(text(f, R.id.input_detail_address)));
		// Marriage status and the comma-joined province, city and district are checked together as
		// one string.
		assertEquals("未婚 北京,北京市,海淀区", text(f, R.id.tv_marriage) + " " + text(f, R.id.tv_address));
		Screens.tap(f, R.id.layout_choose_marriage);
		choose("已婚已育");
		Screens.tap(f, R.id.layout_choose_home_address);
		address(1, 0, 1);
		// An empty detail address is refused by a toast before any request.
		Screens.type(f, R.id.input_detail_address, "");
		Screens.tap(f, R.id.bt_submit_info);
		assertEquals("详细地址不能为空", Screens.toast());
		Screens.type(f, R.id.input_detail_address, "衡山路8号");
		Screens.tap(f, R.id.bt_submit_info);
		Backend.await(() -> f.isFinishing());
		assertEquals("提交成功", Screens.toast());

		FamilyInfoActivity again = open("13800000001", R.id.layout_family_info, FamilyInfoActivity.class);
		Backend.await(() -> "衡山路8号".equals(text(again, R.id.input_detail_address)));
		// The new marriage status and the address wheels at (1, 0, 1) come back after reloading.
		assertEquals("已婚已育 上海市,上海市,徐汇区", text(again, R.id.tv_marriage) + " " + text(again, R.id.tv_address));
	}

	@Test
	public void professionShownEditedSavedShownAgain() throws Exception {
		ProfessionInfoActivity p = open("13800000001", R.id.layout_profession_info, ProfessionInfoActivity.class);
		Backend.await(() -> "北京某某科技有限公司".equals(text(p, R.id.tv_company)));
		assertEquals("民营企业员工 单位名称 北京,北京市,海淀区", text(p, R.id.tv_profession) + " " + text(p, R.id.tv_title_unit) + " " + text(p, R.id.tv_location));
		Screens.tap(p, R.id.layout_choose_profession);
		// Choosing the student profession changes the unit label to a school label.
		choose("学生");
		assertEquals("学校名称", text(p, R.id.tv_title_unit));
		Screens.type(p, R.id.tv_company, "上海某某大学");
		Screens.tap(p, R.id.layout_choose_address);
		address(1, 0, 2);
		Screens.type(p, R.id.tv_detail_address, "浦东大道9号");
		// An address without a domain fails the email check on submit.
		Screens.type(p, R.id.tv_email, "wang@");
		Screens.tap(p, R.id.bt_complete);
		assertEquals("请输入正确的邮箱", Screens.toast());
		Screens.type(p, R.id.tv_email, "wang@example.com");
		Screens.tap(p, R.id.bt_complete);
		Backend.await(() -> p.isFinishing());
		// This screen's success toast differs from the other screens'.
		assertEquals("修改成功", Screens.toast());

		ProfessionInfoActivity again = open("13800000001", R.id.layout_profession_info, ProfessionInfoActivity.class);
		Backend.await(() -> "上海某某大学".equals(text(again, R.id.tv_company)));
		// After reopening, all five fields are checked as one space-joined string; wheels (1, 0,
		// 2) come back as 上海市,上海市,浦东新区.
		assertEquals("学生 学校名称 上海市,上海市,浦东新区 浦东大道9号 wang@example.com", text(again, R.id.tv_profession) + " " + text(again, R.id.tv_title_unit)
				+ " " + text(again, R.id.tv_location) + " " + text(again, R.id.tv_detail_address) + " " + text(again, R.id.tv_email));
	}
}
