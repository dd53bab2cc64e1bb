/*
 * Lets the user estimate the repayment per installment for a loan product and then apply. On
 * create it fetches the product list and preselects the first entry; applyInvestor stores that
 * product's limits and comma-separated terms. Product and term are chosen through two
 * BankChoiceDialog instances that both report to onBankSelected, told apart by TYPE_PRODUCT and
 * TYPE_TERM. A term can be picked only for an amount within the limits, and picking it asks the
 * server for the per-term amount. Editing the amount or changing product clears the term and
 * result. Submitting asks the server whether the product may be applied for and opens either the
 * loan screen or the conditions screen.
 */
package cn.com.garravo.djd_v2.home.borrow;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.view.dialog.BankChoiceDialog;
import cn.com.garravo.library_data.djd.entityview.ApplyConsumeCheckView;
import cn.com.garravo.library_data.djd.entityview.AuhtRequireView;
import cn.com.garravo.library_data.djd.entityview.CalculateAmountView;
import cn.com.garravo.library_data.djd.entityview.CalculatorInvestorView;
import cn.com.garravo.library_data.djd.home.parameter.ApplyConsumeCheckParameter;
import cn.com.garravo.library_data.djd.home.parameter.CalculateAmountParameter;
import cn.com.garravo.library_data.djd.home.parameter.GetCalculatorInvestorListParameter;
import cn.com.garravo.library_data.djd.home.result.ApplyConsumeCheckResult;
import cn.com.garravo.library_data.djd.home.result.CalculateAmountResult;
import cn.com.garravo.library_data.djd.home.result.GetCalculatorInvestorListResult;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import java.util.LinkedList;
import java.util.List;

public class CalculatorActivity extends BaseTitleBarActivity implements
		BankChoiceDialog.BankChoiceListener {
	/**
	 * Type codes given to each BankChoiceDialog and returned in onBankSelected to tell which
	 * dialog made the choice.
	 */
	private static final int TYPE_PRODUCT = 1;
	private static final int TYPE_TERM = 2;
	private EditText amountInput;
	private ImageView clearButton;
	private TextView productNameView;
	private TextView limitsView;
	private TextView periodAmountView;
	private TextView repayMonthView;
	/**
	 * investorList and productNames are filled together in loadInvestorList in the same order, so
	 * a name's position matches its product.
	 */
	private List<CalculatorInvestorView> investorList;
	private List<String> productNames;
	/**
	 * Boxed so that null means no product has been applied yet; validateAmount rejects any amount
	 * in that state.
	 */
	private Double maxAmount;
	private Double minAmount;
	private double pendingAmount = 0;
	private List<String> termOptions;
	/**
	 * The term of the last calculation; set by calculateAmount and set back to null by
	 * resetResult.
	 */
	private Integer selectedTerm;
	private long productId;
	private CalculatorInvestorView selectedInvestor;
	private BankChoiceDialog productDialog;
	private BankChoiceDialog periodDialog;

	private void init() {
		this.clearButton = this.findImageView(R.id.iv_clear_input);
		amountInput = this.findEditText(R.id.ev_borrow_amount);
		// Caps the amount field at 12 characters.
		ViewUtils.setMaxLength(12, new EditText[] { amountInput });
		amountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button appears only while the trimmed input is non-empty, so
				// whitespace alone hides it.
				if (StringUtils.isNotEmpty(amountInput.getText().toString().trim())) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		this.productNameView = this.findTextView(R.id.tv_shalkeholder_name);
		this.limitsView = this.findTextView(R.id.tv_limits);
		this.periodAmountView = this.findTextView(R.id.tv_period_amount);
		this.repayMonthView = this.findTextView(R.id.tv_repay_amount_month);

		ViewUtils.setOnClickListeners(this, this, new int[] { R.id.layout_choise_sholkeholder,
				R.id.layout_choise_period, R.id.bt_submit_now,
				R.id.iv_clear_input });
		// This second watcher clears the term and the result on every edit, so a per-term amount
		// computed for an old amount never stays on screen.
		amountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				resetResult();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * A null investor changes nothing. Otherwise the product's limits become the text "min - max元"
	 * via formatAmount, and termOptions is rebuilt from the comma-separated terms, so "3,6,12"
	 * gives the options 3, 6 and 12. quotaMax and quotaMin are read as doubles here, so both must
	 * be present.
	 */
	private void applyInvestor(CalculatorInvestorView investor) {
		if (investor != null) {
			this.productId = investor.productId;
			if (this.productId == 1 || this.productId == 2) {
			} else if (this.productId == 3) {
			} else {

			}
			selectedInvestor = investor;

			this.productNameView.setText(this.selectedInvestor.productName);
			this.productNameView.setTextColor(getResources().getColor(
					R.color.color_dark_33));
			this.productNameView.setTextSize(
					TypedValue.COMPLEX_UNIT_SP, 14);
			maxAmount = selectedInvestor.quotaMax.doubleValue();
			minAmount = selectedInvestor.quotaMin.doubleValue();

			StringBuilder builder = new StringBuilder();
			builder.append(StringUtils.formatAmount(selectedInvestor.quotaMin,
					0, true));
			builder.append(" - ");
			builder.append(StringUtils.formatAmount(selectedInvestor.quotaMax,
					0, true));
			builder.append("元");
			this.limitsView.setText(builder.toString());

			String[] sterms = selectedInvestor.terms.split(",");

			// The list is created once and cleared in place, so the same object serves every
			// product and is handed to periodDialog on each show.
			if (termOptions == null) {
				termOptions = new LinkedList<String>();
			}
			termOptions.clear();
			for (int i = 0; i < sterms.length; i++) {
				termOptions.add(sterms[i]);
			}

			// The previously chosen term may not exist for the new product, so the term and the
			// result are cleared.
			this.resetResult();
		}
	}

	/**
	 * Reached only from a term choice, and the term dialog opens only after validateAmount has
	 * passed. The request carries the product, the parsed amount and the term; on success
	 * termAmount is shown with 2 decimals in repayMonthView.
	 */
	private void calculateAmount(String term) {
		selectedTerm = Integer.valueOf(term);
		DjdApiClient client = (DjdApiClient) this.getHelper();
		CalculateAmountParameter param = new CalculateAmountParameter();
		param.productId = productId;
		param.rentAmount = Double.valueOf(amountInput.getText().toString()
				.trim());
		param.term = selectedTerm;
		this.showLoading("");
		client.calculateAmount(param,new ResultCallback<CalculateAmountResult>(CalculateAmountResult.class) {

			@Override
			public void onFinish() {
				hideProgress();
				super.onFinish();
			}

			@Override
			public void onSuccess(CalculateAmountResult result) {
				if (result.isSuccess()) {
					CalculateAmountView data = result.getData();
					if (data != null) {
						repayMonthView.setText(StringUtils.formatDecimal(
								data.termAmount, 2));
					}
				}
			}

			@Override
			public void onFailure(Exception exception) {
				showRequestError();
			}
		});
	}

	/**
	 * A group is met when doCount reaches needCount: doCount 2 with needCount 3 fails the whole
	 * check, while 3 with 3 passes. An empty list passes.
	 */
	private boolean allAuthPassed(List<AuhtRequireView> authGroups) {
		for (AuhtRequireView item : authGroups) {
			if (item.doCount < item.needCount) {
				return false;
			}
		}
		return true;
	}

	private void initData() {
		this.loadInvestorList();
	}

	private void loadInvestorList() {
		// 显示数据
		DjdApiClient client = (DjdApiClient) this.getHelper();
		GetCalculatorInvestorListParameter param = new GetCalculatorInvestorListParameter();
		this.showLoading("");
		client.getCalculatorInvestorList(param,
				new ResultCallback<GetCalculatorInvestorListResult>(GetCalculatorInvestorListResult.class) {

					@Override
					public void onFinish() {
						hideProgress();
						super.onFinish();
					}

					@Override
					public void onSuccess(
							GetCalculatorInvestorListResult result) {
						if (result.isSuccess()) {
							investorList = result.getData();
							if (investorList != null
									&& investorList.size() > 0) {
								// The first product is applied at once, so its limits and terms
								// are ready before any choice is made.
								applyInvestor(investorList.get(0));
								// productNames is built only for a non-empty list;
								// showProductDialog returns early in every other case, so the
								// dialog never receives a missing list.
								productNames = new LinkedList<String>();
								for (int i = 0; i < investorList.size(); i++) {
									productNames
											.add(investorList.get(i).productName);
								}
							}
						}
					}

					@Override
					public void onFailure(Exception exception) {
						showRequestError();
					}
				});
	}

	private void submit() {
		this.checkApplyCondition();
	}

	private void checkApplyCondition() {
		this.showLoading("");
		DjdApiClient client = (DjdApiClient) this.getHelper();
		final ApplyConsumeCheckParameter param = new ApplyConsumeCheckParameter();
		// Only productId is sent; no amount or term check happens before this request.
		param.productId = productId;

		client.applyConsumeCheck(param, new ResultCallback<ApplyConsumeCheckResult>(
				ApplyConsumeCheckResult.class) {
			@Override
			public void onFinish() {
				hideProgress();
				super.onFinish();
			}

			@Override
			public void onSuccess(ApplyConsumeCheckResult result) {
				if (result.isSuccess()) {
					ApplyConsumeCheckView view = result.getData();
					if (view != null) {
						List<AuhtRequireView> groups = view.grantGroups;
						// When every group is met, the loan screen gets productId as an int "type"
						// extra; otherwise ApplyConditionActivity gets it as the long "id" extra.
						// A null data payload opens nothing.
						if (allAuthPassed(groups)) {
							Intent intent = new Intent(
									CalculatorActivity.this,
									DrivingLessonsLoanActivity.class);
							intent.putExtra("type", (int) productId);
							startActivity(intent);
						} else {
							Intent intent = new Intent(
									CalculatorActivity.this,
									ApplyConditionActivity.class);
							intent.putExtra("id", productId);

							startActivity(intent);
						}
					}
				}
			}

			@Override
			public void onFailure(Exception exception) {
				showRequestError();
			}
		});
	}

	private void showPeriodDialog() {
		boolean check = this.validateAmount();
		if (check) {
			// Built once, but the choices are set again on every show because termOptions changes
			// with the selected product.
			if (periodDialog == null) {
				periodDialog = new BankChoiceDialog(this, "选择借款期数",
						TYPE_TERM);

				periodDialog.setChoices(termOptions);
				periodDialog.setListener(this);
			}
			periodDialog.setChoices(termOptions);

			periodDialog.show();
		}
	}

	private void showProductDialog() {
		if (investorList == null || investorList.size() == 0) {
			return;
		}

		// The product choices are set only when the dialog is first created, from the names loaded
		// at that time.
		if (productDialog == null) {
			productDialog = new BankChoiceDialog(this, "选择产品",
					TYPE_PRODUCT);
			productDialog.setChoices(productNames);
			productDialog.setListener(this);
		}

		productDialog.show();
	}

	/**
	 * Returns false with a toast for an empty field or an amount outside the limits, and false
	 * without a toast while no product is loaded. Both bounds are inclusive: with limits 1000 to
	 * 50000, 50000 passes and 50001 fails.
	 */
	private boolean validateAmount() {
		boolean check = true;
		String amstr = amountInput.getText().toString().trim();
		if (StringUtils.isEmpty(amstr)) {
			ToastHelper.showText("请输入借款金额");
			check = false;
		} else if (maxAmount == null || minAmount == null) {
			check = false;
		} else {
			Double amount = Double.valueOf(amstr);
			if (amount > maxAmount) {
				ToastHelper.showText("借款金额不能超过最大额度");
				check = false;
			} else if (amount < minAmount) {
				ToastHelper.showText("借款金额不能小于最小额度");
				check = false;
			}
		}

		return check;
	}

	private void resetResult() {
		this.periodAmountView
				.setText("请选择借款期数");
		selectedTerm = null;
		repayMonthView.setText("");
	}

	@Override
	public void onBankSelected(String bank, int type) {
		if (type == TYPE_PRODUCT) {
			productNameView.setText(bank);
			if (investorList != null && investorList.size() > 0) {
				int size = investorList.size();
				for (int i = 0; i < size; i++) {
					CalculatorInvestorView view = investorList.get(i);
					// The chosen name is matched without regard to case and the first match is
					// applied, which also clears the term.
					if (bank.equalsIgnoreCase(view.productName)) {
						this.applyInvestor(view);
						break;
					}
				}
			}
		}

		if (type == TYPE_TERM) {
			// The chosen term text gets the "期" suffix, and the calculation starts at once.
			periodAmountView.setText(bank
					+ "期");
			periodAmountView.setTextColor(this.getResources().getColor(
					R.color.color_dark_33));
			periodAmountView.setTextSize(
					TypedValue.COMPLEX_UNIT_SP, 14);
			calculateAmount(bank);
		}
	}

	@Override
	public void onClickSafe(View v) {
		int id = v.getId();
		if (id == R.id.layout_choise_sholkeholder) {
			showProductDialog();
		} else if (id == R.id.layout_choise_period) {
			this.showPeriodDialog();
		} else if (id == R.id.bt_submit_now) {
			this.submit();
		} else if (id == R.id.iv_clear_input) {
			amountInput.setText("");
		}

		// Runs for every click, including the ones handled above.
		super.onClickSafe(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.createWithLayout(savedInstanceState, R.layout.activity_calculator);
		this.getTitleBar().setTitle("借款计算器");
		// init must come first: the list response reaches applyInvestor, which writes to the views
		// that init looks up.
		init();
		initData();
	}

}
