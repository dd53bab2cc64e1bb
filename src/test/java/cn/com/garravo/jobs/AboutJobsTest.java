/*
 * Robolectric job tests for the about screen and the application screens reached from the account
 * tab. Each test runs against a fresh backend created in setUp and stopped in tearDown. The
 * helpers log in, open the account tab and wait until the tab's requester has no pending requests
 * before the test taps anything. The tests cover feedback checks and sending, the version label,
 * the share and rate intents, the update path from offer through permission and download service
 * to the install intent, the up-to-date toast, and the application list with its status steps or
 * the empty screen.
 */
package cn.com.garravo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.AboutUsActivity;
import cn.com.garravo.djd_v2.account.FeedbackActivity;
import cn.com.garravo.djd_v2.account.setting.UserApplyRecordActivity;
import cn.com.garravo.djd_v2.account.setting.WithdrawApplyActivity;
import cn.com.garravo.djd_v2.account.setting.WithdrawApplyEmptyActivity;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.djd_v2.home.fragment.MaintabAccountFragment;
import cn.com.garravo.library_master.AppResources;
import cn.com.garravo.library_master.download.ApkDownloadService;
import cn.com.garravo.library_master.view.CustomPullableListViewLayout;
import cn.com.garravo.library_master.view.dialog.ButtonDialog;
import cn.com.garravo.stub.server.BackendStub;
import cn.com.garravo.support.Backend;
import cn.com.garravo.support.Screens;

/** Feedback, about us (share, rate, update), applications and their status. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

	/**
	 * Created by Backend.fresh for each test and stopped in tearDown.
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
	 * The id must name a TextView under root; a missing id throws.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Logs in and taps a row of the account tab. */
	private static HomeActivity account(String phone, int row) throws Exception {
		// Every caller uses the same password. The phone picks the backend account, so 13800000002
		// has no applications while 13800000001 has one.
		HomeActivity home = Screens.login(phone, "abc12345");
		Screens.tap(home, R.id.main_tab_button_account);
		// The row exists only once the tab's fragment view has been inflated.
		Backend.await(() -> home.findViewById(row) != null);
		// every request the tab sent is answered
		MaintabAccountFragment tab = (MaintabAccountFragment) home.getSupportFragmentManager().findFragmentById(R.id.real_content_layout);
		Backend.await(() -> {
			int[] open = {0};
			// cancelAllWithFilter is used only to count. The predicate increments open for each
			// pending request and returns false, because the counter is never negative, so nothing
			// is cancelled and open ends as the number still queued.
			tab.getRequester().cancelAllWithFilter(r -> ++open[0] < 0);
			return open[0] == 0;
		});
		return home;
	}

	private static AboutUsActivity about() throws Exception {
		HomeActivity home = account("13800000001", R.id.layout_about);
		Screens.tap(home, R.id.layout_about);
		return Screens.next(home, AboutUsActivity.class);
	}

	@Test
	public void feedbackIsSent() throws Exception {
		AboutUsActivity about = about();
		Screens.tap(about, R.id.layout_feedback);
		FeedbackActivity f = Screens.next(about, FeedbackActivity.class);
		// Three spaces must produce the empty-content toast, so whitespace alone does not count as
		// feedback.
		Screens.type(f, R.id.edittext_feedback_msg, "   ");
		Screens.tap(f, R.id.bt_submit_feedback);
		assertEquals("提交内容为空！", Screens.toast());
		Screens.type(f, R.id.edittext_feedback_msg, "还款提醒很及时");
		Screens.tap(f, R.id.bt_submit_feedback);
		// Sending is asynchronous; the screen finishes only after the backend answers, and only
		// then is the success toast read.
		Backend.await(() -> f.isFinishing());
		assertEquals("反馈成功", Screens.toast());
	}

	@Test
	public void aboutShowsVersionSharesAndRates() throws Exception {
		AboutUsActivity about = about();
		assertEquals("当前版本v1.0", text(about.getWindow().getDecorView(), R.id.tv_current_version));

		Screens.tap(about, R.id.layout_share);
		Backend.await(() -> shadowOf(about).peekNextStartedActivity() != null);
		// The share tap starts a chooser, and the actual send intent travels inside it as
		// EXTRA_INTENT.
		Intent send = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("邀请好友学车借款", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The port is matched with \d+ so any local port passes, and the inviter parameter must
		// equal the logged-in phone.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).matches(
				"学车费用分期，额度最高10万元 http://127\\.0\\.0\\.1:\\d+/active/inviteFriend/index\\.html\\?inviter=13800000001"));

		Screens.tap(about, R.id.layout_appraise);
		assertEquals("market://details?id=cn.com.garravo.dingjidai", shadowOf(about).getNextStartedActivity().getDataString());
	}

	@Test
	public void updateIsOfferedDownloadedAndInstalled() throws Exception {
		AboutUsActivity about = about();
		Screens.tap(about, R.id.layout_update);
		Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ButtonDialog);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本1.1", text(offer.getWindow().getDecorView(), AppResources.Id.title_textview));
		assertEquals("立即更新", text(offer.getWindow().getDecorView(), AppResources.Id.right_textview));
		// Confirming the offer does not download yet; it first shows the app's dialog explaining
		// the storage permission.
		offer.findViewById(AppResources.Id.right_button).performClick();

		// storage permission: the app explains, the user confirms, Android asks and the user allows
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("写文件权限", text(ask.getWindow().getDecorView(), AppResources.Id.title_textview));
		ask.findViewById(AppResources.Id.right_button).performClick();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(about).getLastRequestedPermission().requestedPermissions[0]);
		// No system permission dialog runs here, so the test records the grant and calls
		// onRequestPermissionsResult itself with the request code the activity used.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		about.onRequestPermissionsResult(shadowOf(about).getLastRequestedPermission().requestCode,
				new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});

		// The download is requested as a service start. The test then builds that service itself
		// from the same intent, since the service does not run on its own.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ApkDownloadService.class.getName(), start.getComponent().getClassName());
		// the phone's SD card is mounted and has room
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage is reported as mounted, and StatFs for its directory reports 100000
		// blocks with 50000 free and 50000 available, before the service starts.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		Robolectric.buildService(ApkDownloadService.class, start).create().startCommand(0, 1);
		Intent[] install = {null};
		Backend.await(() -> {
			// Drains started activities until one carries the APK MIME type, skipping any others
			// started meanwhile, and polls again while none has arrived.
			for (Intent i; install[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				if ("application/vnd.android.package-archive".equals(i.getType())) install[0] = i;
			}
			return install[0] != null;
		});
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("DJD下载完成", Screens.toast());
		// The downloaded file must be larger than 10 * 1024 = 10240 bytes.
		assertTrue(new File(install[0].getData().getPath()).length() > 10 * 1024);
	}

	@Test
	public void latestVersionSaysSo() throws Exception {
		AboutUsActivity about = about();
		// the installed app is already at the stand-in's version
		shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionCode = 2;
		Screens.tap(about, R.id.layout_update);
		Backend.await(() -> "当前已经是最新版本".equals(Screens.toast()));
	}

	@Test
	public void applicationsListAndStatus() throws Exception {
		HomeActivity home = account("13800000001", R.id.layout_apply);
		// The account tab's apply-status label reads 1 for this account before the list is opened.
		assertEquals("1", text(home.getWindow().getDecorView(), R.id.tv_apply_status));
		Screens.tap(home, R.id.layout_apply);
		UserApplyRecordActivity records = Screens.next(home, UserApplyRecordActivity.class);
		ListView lv = Screens.find(records, CustomPullableListViewLayout.class).getPullableListView();
		// The list fills asynchronously. getView with a null convertView then builds a fresh row
		// whose labels can be read.
		Backend.await(() -> lv.getAdapter().getCount() == 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("学车贷 审核通过", text(row, R.id.tv_apply_title) + " " + text(row, R.id.tv_apply_item_status));

		// Clicking row 0 opens the status screen for that record.
		lv.performItemClick(row, 0, 0);
		WithdrawApplyActivity status = Screens.next(records, WithdrawApplyActivity.class);
		ListView steps = (ListView) status.findViewById(R.id.list);
		// The status list must hold four steps, and the fourth, at index 3, carries the
		// loan-success text.
		Backend.await(() -> steps.getAdapter().getCount() == 4);
		assertEquals("审核成功", text(status.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("放款成功", text(steps.getAdapter().getView(3, null, steps), R.id.tv_success));
	}

	@Test
	public void noApplicationsShowTheEmptyScreen() throws Exception {
		HomeActivity home = account("13800000002", R.id.layout_apply);
		Screens.tap(home, R.id.layout_apply);
		// With no records the same tap opens WithdrawApplyEmptyActivity instead of the record
		// list.
		Screens.next(home, WithdrawApplyEmptyActivity.class);
	}
}
