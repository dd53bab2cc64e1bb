/*
 * Loan confirmation screen: it shows the amount, number of terms and per-term payment passed in as
 * extras. It lets the user pick a receiving bank card, requests an SMS code and submits the loan.
 * The chosen card comes back from BankCardActivity through onActivityResult. A successful code
 * request starts a 60-second CaptchaCountdownTimer, whose callbacks drive the send button through
 * this activity's CountdownListener methods. submitLoan needs a chosen card and a non-empty code;
 * on success it opens BorrowSuccessActivity and closes this screen.
 */
package cn.com.garravo.djd_v2.home.borrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.BankCardActivity;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.library_data.djd.account.param.SendVerifyCodeParameter;
import cn.com.garravo.library_data.djd.account.result.SendVerifyCodeResult;
import cn.com.garravo.library_data.djd.entityview.CustomerBankCardView;
import cn.com.garravo.library_data.djd.home.parameter.SubmitLoanParameter;
import cn.com.garravo.library_data.djd.home.result.SubmitLoanResult;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

/**
 * 确认借款：显示借款信息，选择收款银行卡，获取短信验证码后提交分期申请，成功后打开申请结果页
 */
public class DriveChooseBankActivity extends BaseTitleBarActivity implements CaptchaCountdownTimer.CountdownListener {
	/**
	 * Request code that onActivityResult matches to recognise the card picker's reply.
	 */
	private static final int REQUEST_CHOOSE_BANK = 1;

	/**
	 * Values from the launching intent, sent unchanged with the loan. They default to 0 when the
	 * extras are missing.
	 */
	private double payAmount;
	private int period;
	/**
	 * Defaults to -1 when the "type" extra is missing. submitLoan sends it as the product id.
	 */
	private int loanType;
	/**
	 * Null when the intent has no coupon extra. It is sent as it is.
	 */
	private Long couponId;

	/**
	 * Stays null until a card is picked, and submitLoan refuses to run while it is null.
	 */
	private CustomerBankCardView bankCard;
	private TextView bankCardText;
	private TextView sendCodeView;
	private EditText codeInput;
	private CaptchaCountdownTimer countdownTimer;

	private void initViews() {
		payAmount = getIntent().getDoubleExtra("pay_amount", 0);
		double termPay = getIntent().getDoubleExtra("term_pay", 0);
		period = getIntent().getIntExtra("period", 0);
		loanType = getIntent().getIntExtra("type", -1);
		// The extra is cast directly, so it must hold a Long or be absent.
		couponId = (Long) getIntent().getSerializableExtra("coupon_id");

		findTextView(R.id.tv_pay_amount).setText(StringUtils.formatAmount(payAmount, 2) + "元");
		findTextView(R.id.tv_period).setText(period + "期");
		findTextView(R.id.tv_term_pay).setText(StringUtils.formatAmount(termPay, 2) + "元");
		bankCardText = findTextView(R.id.tv_bank_card);
		sendCodeView = findTextView(R.id.tv_send_verify_code);
		codeInput = findEditText(R.id.ev_verify_code);

		ViewUtils.setOnClickListeners(this, this, new int[] { R.id.layout_choose_bank,
				R.id.tv_send_verify_code, R.id.bt_submit_loan });
	}

	private void chooseBankCard() {
		Intent intent = new Intent(this, BankCardActivity.class);
		// Opened in pick mode. The chosen card comes back under CHOSED_BANK_KEY in
		// onActivityResult.
		intent.putExtra(BankCardActivity.CHOISE_MODE_KEY, BankCardActivity.MODE_PICK);
		startActivityForResult(intent, REQUEST_CHOOSE_BANK);
	}

	private void sendVerifyCode() {
		// Precondition: a session exists. Its phone is used both as the mobile number and as the
		// device id.
		String phone = SessionManager.getInstance().getSession().getPhone();
		DjdApiClient client = (DjdApiClient) this.getHelper();
		SendVerifyCodeParameter param = new SendVerifyCodeParameter();
		param.flag = SendVerifyCodeParameter.CONSUME_VALIDATE_CODE;
		param.mobilePhone = phone;
		param.deviceId = phone;
		showLoading("");
		client.sendVerifyCode(param, new ResultCallback<SendVerifyCodeResult>(SendVerifyCodeResult.class) {
			@Override
			public void onFinish() {
				hideProgress();
				super.onFinish();
			}

			@Override
			public void onSuccess(SendVerifyCodeResult result) {
				// The countdown starts only when the server accepts the request, so a refused send
				// leaves the button ready for another try.
				if (result.isSuccess()) {
					countdownTimer.start();
				}
			}

			@Override
			public void onFailure(Exception exception) {
				showRequestError();
			}
		});
	}

	private void submitLoan() {
		if (bankCard == null) {
			ToastHelper.showText("请选择银行卡");
			return;
		}
		// Trimmed, so a code made only of spaces counts as empty.
		String code = codeInput.getText().toString().trim();
		if (StringUtils.isEmpty(code)) {
			ToastHelper.showText(R.string.tip_verify_code_empty);
			return;
		}
		DjdApiClient client = (DjdApiClient) this.getHelper();
		SubmitLoanParameter param = new SubmitLoanParameter();
		// The loan type from the intent is widened to long and used as the product id.
		param.productId = (long) loanType;
		param.consumeAmount = payAmount;
		param.term = period;
		param.bankCardId = bankCard.id;
		param.couponId = couponId;
		param.verifyCode = code;
		param.clientSource = "android";
		showLoading("");
		client.submitLoan(param, new ResultCallback<SubmitLoanResult>(SubmitLoanResult.class) {
			@Override
			public void onFinish() {
				hideProgress();
				super.onFinish();
			}

			@Override
			public void onSuccess(SubmitLoanResult result) {
				// On an unsuccessful result nothing is shown, and the screen stays open for
				// another attempt.
				if (result.isSuccess()) {
					startActivity(new Intent(DriveChooseBankActivity.this, BorrowSuccessActivity.class));
					// Finishing removes this screen, so pressing back on the result page does not
					// come back to the submitted form.
					finish();
				}
			}

			@Override
			public void onFailure(Exception exception) {
				showRequestError();
			}
		});
	}

	@Override
	public void onTick(int secondsLeft) {
		// The button is disabled on every tick so it cannot be pressed during the countdown. Its
		// text shows the seconds left.
		sendCodeView.setEnabled(false);
		sendCodeView.setText(secondsLeft + "");
	}

	@Override
	public void onFinish(String finishText) {
		// Once the countdown ends, the button is enabled again and shows the timer's finish text.
		sendCodeView.setEnabled(true);
		sendCodeView.setText(finishText);
	}

	@Override
	public void onClickSafe(View v) {
		int id = v.getId();
		if (id == R.id.layout_choose_bank) {
			chooseBankCard();
		} else if (id == R.id.tv_send_verify_code) {
			// A click while the countdown runs is ignored. This is a second guard besides the
			// disabled button.
			if (!countdownTimer.isRunning()) {
				sendVerifyCode();
			}
		} else if (id == R.id.bt_submit_loan) {
			submitLoan();
		} else {
			super.onClickSafe(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a reply without data or without a card, keeps the previous card.
		if (requestCode == REQUEST_CHOOSE_BANK && resultCode == RESULT_OK && data != null) {
			CustomerBankCardView card = (CustomerBankCardView) data.getSerializableExtra(BankCardActivity.CHOSED_BANK_KEY);
			if (card != null) {
				bankCard = card;
				// At most the last four digits are shown: a ten-digit number ending in 1234 shows
				// "1234", a three-digit number shows whole, and a null number shows nothing.
				String cardNo = card.cardNo == null ? "" : card.cardNo;
				String tail = cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
				bankCardText.setText(card.bankName + "(尾号" + tail + ")");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.createWithLayout(savedInstanceState, R.layout.activity_drive_choose_bank);
		this.getTitleBar().setTitle("确认借款");
		// Created before initViews so that any click on the send button finds a timer.
		countdownTimer = new CaptchaCountdownTimer(60, this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Removes pending ticks so that no callback updates the views of a destroyed activity.
		countdownTimer.cancel();
		super.onDestroy();
	}
}
