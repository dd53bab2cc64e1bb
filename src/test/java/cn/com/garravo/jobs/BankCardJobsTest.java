/*
 * Covers the bank card list and the add-card form. Each test gets a stub from Backend.fresh and
 * stops it in tearDown. openCards logs in and walks to the card list. The add tests then fill the
 * form through its field and dialog steps, submit it, and read the card list back by walking the
 * window's views, since that list is not looked up by id. One bank needs an SMS code, which the
 * test reads from the stub. The other bank is added without one, and the two give different
 * validateResult values.
 */
package cn.com.garravo.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.AddBankCardActivity;
import cn.com.garravo.djd_v2.account.BankCardActivity;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.library_data.djd.entityview.CustomerBankCardView;
import cn.com.garravo.stub.server.BackendStub;
import cn.com.garravo.support.Backend;
import cn.com.garravo.support.Screens;

/** My bank cards, add a bank card. */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobsTest {
	private BackendStub server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Searches depth first and returns the first ListView found, or null when there is none. The
	 * instanceof check in the loop condition ends the loop for leaf views before any cast.
	 */
	static ListView list(View v) {
		if (v instanceof ListView) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) return l;
		}
		return null;
	}

	static ListView list(Activity a) {
		// Starting from the decor view covers the whole window, including views added outside the
		// content layout.
		return list(a.getWindow().getDecorView());
	}

	/** Logs in, opens the account tab and the bank card list from it. */
	private static BankCardActivity openCards() throws Exception {
		HomeActivity home = Screens.login("13800000001", "abc12345");
		Screens.tap(home, R.id.main_tab_button_account);
		// The account tab builds its views after the tap, so the test waits for the bank card
		// entry before tapping it.
		Backend.await(() -> home.findViewById(R.id.layout_bankcard) != null);
		Screens.tap(home, R.id.layout_bankcard);
		BankCardActivity cards = Screens.next(home, BankCardActivity.class);
		// Callers tap layout_add_bank_card straight away, so the method returns only once that row
		// exists.
		Backend.await(() -> cards.findViewById(R.id.layout_add_bank_card) != null);
		return cards;
	}

	@Test
	public void myBankCardsListsTheSeededCardAndTheAddRow() throws Exception {
		BankCardActivity cards = openCards();
		// findViewById returns the first match in the tree, so these read the first card row's
		// bank name and last digits.
		assertEquals("工商银行", ((TextView) cards.findViewById(R.id.tv_bank_card_name)).getText().toString());
		assertEquals("4567", ((TextView) cards.findViewById(R.id.tv_bank_card_last_num)).getText().toString());
	}

	@Test
	public void addBankCardWithTheFuyouSignCodeAddsItToTheList() throws Exception {
		BankCardActivity cards = openCards();
		Screens.tap(cards, R.id.layout_add_bank_card);
		AddBankCardActivity add = Screens.next(cards, AddBankCardActivity.class);
		// The phone field is prefilled with the number that logged in.
		assertEquals("13800000001", ((TextView) add.findViewById(R.id.et_phone_no)).getText().toString());
		// The tap sits inside the condition, so it is repeated at each check until the latest
		// dialog carries the bank list.
		Backend.await(() -> {
			Screens.tap(add, R.id.layout_choise_bank);
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bank_list) != null;
		});
		ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bank_list);
		// Position 1 of the bank dialog is the bank asserted on the next line. This is the bank
		// whose add needs a code.
		shadowOf(banks).performItemClick(1);
		assertEquals("建设银行", ((TextView) add.findViewById(R.id.tv_choise_bank_name)).getText().toString());
		Screens.type(add, R.id.et_bank_no, "6227000011112222333");
		Screens.type(add, R.id.et_bank_branch, "朝阳支行");
		Screens.tap(add, R.id.layout_choise_bank_address);
		// Confirming the address dialog without moving its wheels keeps its first entries, as
		// asserted next.
		ShadowDialog.getLatestDialog().findViewById(R.id.complete_choose_address_textView).performClick();
		assertEquals("北京市,北京市,东城区", ((TextView) add.findViewById(R.id.tv_bank_address)).getText().toString());
		Screens.tap(add, R.id.bt_add_bank);
		// The add button first sends the code. The dialog for entering it is read only after the
		// success toast.
		Backend.await(() -> "发送成功".equals(Screens.toast()));
		Dialog verify = ShadowDialog.getLatestDialog();
		((EditText) verify.findViewById(R.id.ev_verify_code_input)).setText(server.lastCode("13800000001", "fuyou.sign"));
		verify.findViewById(R.id.tv_ok).performClick();
		Backend.await(add::isFinishing);
		// The new card is in place once the list count reaches 3, and it sits at position 1.
		Backend.await(() -> list(cards).getCount() == 3);
		CustomerBankCardView card = (CustomerBankCardView) list(cards).getItemAtPosition(1);
		assertEquals("建设银行", card.bankName);
		// A card added with the signing code has validateResult 1, while the codeless path in the
		// next test gives 0.
		assertEquals(Integer.valueOf(1), card.validateResult);
	}

	@Test
	public void addBankCardTipsForMissingFieldsThenABankWithoutFuyouIsAddedWithoutACode() throws Exception {
		BankCardActivity cards = openCards();
		Screens.tap(cards, R.id.layout_add_bank_card);
		AddBankCardActivity add = Screens.next(cards, AddBankCardActivity.class);
		// assertTip taps add and checks the toast. Each following step fills exactly the field the
		// previous tip named, which shows the order of checks: agreement, bank, card number,
		// opening place, branch, empty phone, phone format.
		Screens.tap(add, R.id.agreement_checkbox);
		assertTip(add, "请阅读并同意《银行卡用户服务协议》");
		// After the checkbox tap gives the agreement tip, a tap on the label is followed by the
		// next tip instead.
		Screens.tap(add, R.id.agreement_label_textview);
		assertTip(add, "所属银行不能为空");
		Backend.await(() -> {
			Screens.tap(add, R.id.layout_choise_bank);
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bank_list) != null;
		});
		// Position 2 is the bank later asserted on the card, and it is added with no code dialog.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bank_list)).performItemClick(2);
		assertTip(add, "银行卡不能为空");
		Screens.type(add, R.id.et_bank_no, "6228480000111122223");
		assertTip(add, "开卡地不能为空");
		Screens.tap(add, R.id.layout_choise_bank_address);
		ShadowDialog.getLatestDialog().findViewById(R.id.complete_choose_address_textView).performClick();
		assertTip(add, "支行名称不能为空");
		Screens.type(add, R.id.et_bank_branch, "西城支行");
		Screens.type(add, R.id.et_phone_no, "");
		assertTip(add, "手机号不能为空");
		Screens.type(add, R.id.et_phone_no, "2380000000");
		assertTip(add, add.getString(R.string.tip_phone_num_error));
		Screens.type(add, R.id.et_phone_no, "13800000001");
		Screens.tap(add, R.id.bt_add_bank);
		Backend.await(add::isFinishing);
		Backend.await(() -> list(cards).getCount() == 3);
		CustomerBankCardView card = (CustomerBankCardView) list(cards).getItemAtPosition(1);
		assertEquals("农业银行", card.bankName);
		assertEquals(Integer.valueOf(0), card.validateResult);
	}

	private static void assertTip(AddBankCardActivity add, String tip) {
		Screens.tap(add, R.id.bt_add_bank);
		assertEquals(tip, Screens.toast());
	}
}
