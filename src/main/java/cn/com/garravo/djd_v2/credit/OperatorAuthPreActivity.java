/*
 * Lets the user pick a mobile operator, and for 移动 or 电信 also a province, then opens
 * OperatorAuthActivity with the server values for those choices. On creation it reads the start
 * mode and record id, binds the views and quietly prefetches the supported operator list. Both
 * choice dialogs report back through onBankSelected, which tells them apart by flag. Picking 移动 or
 * 电信 reveals the province row; tapping it fetches that operator's provinces. The next button
 * validates the choices and maps the displayed names back to server values through the cached
 * lists.
 */
package cn.com.garravo.djd_v2.credit;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.view.dialog.BankChoiceDialog;
import cn.com.garravo.library_data.djd.credit.parameter.GetSupportedIspParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetSupportedProvinceParameter;
import cn.com.garravo.library_data.djd.credit.result.GetSupportedIspResult;
import cn.com.garravo.library_data.djd.credit.result.GetSupportedProvinceResult;
import cn.com.garravo.library_data.djd.entityview.GetSupportedIspView;
import cn.com.garravo.library_data.djd.entityview.SupportedProvinceView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import java.util.LinkedList;
import java.util.List;

public class OperatorAuthPreActivity extends BaseTitleBarActivity implements BankChoiceDialog.BankChoiceListener {
	/**
	 * Passed to each dialog and handed back in onBankSelected, so one listener can tell which
	 * dialog made the choice.
	 */
	private static final int TYPE_OPERATOR = 1;
	private static final int TYPE_ADDRESS = 2;
	public static final String START_FROM="START_FROM";
	public static final Integer START_FROM_1 = 1;
	public static final Integer START_FROM_2 = 2;
	
	/**
	 * Holds the displayed message text, not the server value; getIspValue and getProvinceValue
	 * translate it at submission.
	 */
	String operatorName;
	String provinceName;
	private BankChoiceDialog provinceDialog;
	private List<String> provinceNames;
	private BankChoiceDialog operatorTypeDialog;
	private List<String> operatorNames;
	/**
	 * Replaced on every successful province fetch, so it holds the provinces of the operator
	 * fetched last.
	 */
	private List<SupportedProvinceView> provinces;
	private List<GetSupportedIspView> isps;
	LinearLayout addressLayout;
	View lineOperator;

	/**
	 * -1 means no start mode was supplied; only positive values are forwarded.
	 */
	private int startFrom = -1;
	private long recordId;
	TextView addressView;
	TextView operatorNameView;

	private void init() {
		// show is false, so the list is only cached and a later tap on the operator row can open
		// the dialog at once.
		fetchIsps(false);
	}

	/**
	 * 获取归属地列表
	 */
	private void fetchProvinces(final String authItem) {
		final DjdApiClient ac = (DjdApiClient) super.getHelper();
		GetSupportedProvinceParameter p = new GetSupportedProvinceParameter();
		p.authItem = authItem;
		showLoading("");
		ac.getSupportedProvince(p, new ResultCallback(GetSupportedProvinceResult.class) {

			@Override
			public void onFinish() {
				hideProgress();
				super.onFinish();
			}

			// This is not an override. onSuccess casts to this type and delegates here. An
			// unsuccessful or empty result changes nothing and shows no message.
			public void handleResult(GetSupportedProvinceResult r) {
				if (r.isSuccess()) {
					List<SupportedProvinceView> provinces = r.getData();
					if (provinces != null && provinces.size() > 0) {
						OperatorAuthPreActivity.this.provinces = provinces;
						showProvinceDialog(provinces);
					}
				}
			}

			@Override
			public void onFailure(Exception e) {
				// A failed request leaves any earlier province list in place.
				showRequestError();
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((GetSupportedProvinceResult) result);
			}
		});
	}

	private void showProvinceDialog(List<SupportedProvinceView> provinces) {
		// Choices are the message texts; a selection is later matched back to its entry by text,
		// not by position.
		provinceNames = new LinkedList<String>();
		for (SupportedProvinceView data : provinces) {
			provinceNames.add(data.message);
		}
		// The dialog is created once. Its choices are refreshed on every call with the list just
		// built.
		if (provinceDialog == null) {
			provinceDialog = new BankChoiceDialog(this, "选择归属地", TYPE_ADDRESS);
			provinceDialog.setListener(this);
		}
		provinceDialog.setChoices(provinceNames);
		provinceDialog.show();
	}

	/**
	 * show is true only when showOperatorTypeDialog found no cached list and must reopen itself
	 * once data arrives.
	 */
	private void fetchIsps(final boolean show) {
		final DjdApiClient ac = (DjdApiClient) super.getHelper();
		GetSupportedIspParameter p = new GetSupportedIspParameter();
		showLoading("");
		ac.getSupportedIsp(p, new ResultCallback(GetSupportedIspResult.class) {
			@Override
			public void onFinish() {
				hideProgress();
				super.onFinish();
			}

			public void handleResult(GetSupportedIspResult r) {
				if (r.isSuccess()) {
					List<GetSupportedIspView> isps = r.getData();
					if (isps != null && isps.size() > 0) {
						OperatorAuthPreActivity.this.isps = isps;
						// Example: a tap before the prefetch returns calls fetchIsps(true), whose
						// success calls showOperatorTypeDialog again, now with isps set. An empty
						// result opens nothing.
						if (show) {
							showOperatorTypeDialog();
						}
					}
				}
			}

			@Override
			public void onFailure(Exception e) {
				showRequestError();
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((GetSupportedIspResult) result);
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		lineOperator = findViewById(R.id.line_operator);
		addressLayout = (LinearLayout) findViewById(R.id.layout_choose_address);
		addressView = super.findTextView(R.id.tv_address);
		operatorNameView = (TextView) findViewById(R.id.tv_operator_name);
		// The address row gets its listener only when showAddressViews runs.
		ViewUtils.setOnClickListeners(this, this, new int[] { R.id.layout_choose_operator_type, R.id.bt_next_step });
	}

	/**
	 * 跳转收集手机运营商的信息
	 */
	private void openOperatorAuth() {
		if (checkInput()) {
			Intent intent = new Intent(this, OperatorAuthActivity.class);
			// 联通 sends no province extra, matching checkInput, which requires a province only for
			// the other two.
			if ("移动".equals(operatorName) || "电信".equals(operatorName)) {
				intent.putExtra("province", getProvinceValue());
			}
			intent.putExtra("operator", getIspValue());
			intent.putExtra("operatorName", operatorName);
			intent.putExtra("provinceName", provinceName);

			// Example: launched with START_FROM 2 and id 57, both are forwarded; with START_FROM 1
			// only the mode is forwarded.
			if(startFrom > 0){
				intent.putExtra(START_FROM, startFrom);
				if(startFrom == START_FROM_2){
					intent.putExtra("id", recordId);
				}
			}
			startActivity(intent);
		}
	}

	private String getProvinceValue() {
		if ("移动".equals(operatorName) || "电信".equals(operatorName)) {
			// Returns the value of the first entry whose message equals the chosen name, or null
			// if none matches.
			for (SupportedProvinceView data : provinces) {
				if (provinceName.equals(data.message)) {
					return data.value;
				}
			}
		} else
			return null;
		return null;
	}

	private String getIspValue() {
		// Same lookup for the operator: first matching message wins, null when absent.
		for (GetSupportedIspView data : isps) {
			if (operatorName.equals(data.message)) {
				return data.value;
			}
		}
		return null;
	}

	private boolean checkInput() {
		boolean result = true;
		// The operator is checked first, so a tap shows at most one toast.
		if (StringUtils.isEmpty(operatorName)) {
			ToastHelper.showText(R.string.tip_operator_empty);
			result = false;
		} else if (("移动".equals(operatorName) || "电信".equals(operatorName)) && StringUtils.isEmpty(provinceName)) {
			ToastHelper.showText("归属地不能为空");
			result = false;
		}
		return result;
	}

	/**
	 * 选择所在地
	 */
	private void chooseAddress() {
		// Other operator names do nothing here.
		if ("移动".equals(operatorName)) {
			fetchProvinces("mobile");
		} else if ("电信".equals(operatorName)) {
			fetchProvinces("telecom");
		}
	}

	/**
	 * 选择运营商类型
	 */
	private void showOperatorTypeDialog() {
		// The name list is built once from isps. Because the dialog below is also created once,
		// later fetches do not change its choices.
		if (operatorNames == null) {
			operatorNames = new LinkedList<String>();
			if (isps != null) {
				for (GetSupportedIspView data : isps) {
					operatorNames.add(data.message);
				}
			} else {
				// 列表尚未获取时重新请求，获取后再显示
				operatorNames = null;
				fetchIsps(true);
				return;
			}

		}
		if (operatorTypeDialog == null) {
			operatorTypeDialog = new BankChoiceDialog(this, "选择运营商类型", TYPE_OPERATOR);
			operatorTypeDialog.setChoices(operatorNames);
			operatorTypeDialog.setListener(this);
		}
		operatorTypeDialog.show();
	}

	private void showAddressViews() {
		lineOperator.setVisibility(View.VISIBLE);
		addressLayout.setVisibility(View.VISIBLE);
		// The listener is re-registered each time the row is shown.
		ViewUtils.setOnClickListeners(this, this, new int[] { R.id.layout_choose_address });
	}

	private void hideAddressViews() {
		lineOperator.setVisibility(View.GONE);
		addressLayout.setVisibility(View.GONE);
	}

	@Override
	public void onBankSelected(String bankName, int flag) {
		if (flag == TYPE_OPERATOR) {
			// A null or unchanged name keeps the chosen province.
			if (bankName != null && !bankName.equals(operatorName)) {
				this.provinceName = null;
				addressView.setText("");
			}
			this.operatorName = bankName;
			operatorNameView.setText(operatorName);
			// Marks the row as filled with 14sp text in color_dark_33.
			operatorNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			operatorNameView.setTextColor(getResources().getColor(R.color.color_dark_33));
			if ("移动".equals(operatorName)) {
				showAddressViews();
			} else if ("联通".equals(operatorName)) {
				hideAddressViews();
			} else if ("电信".equals(operatorName)) {
				showAddressViews();
			}
		} else if (flag == TYPE_ADDRESS) {
			// A province chosen earlier is cleared whenever the operator changes. It is read only
			// for 移动 and 电信.
			this.provinceName = bankName;
			addressView.setText(provinceName);
			addressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			addressView.setTextColor(getResources().getColor(R.color.color_dark_33));
		}

	}

	@Override
	public void onClickSafe(View target) {
		final int id = target.getId();
		if (id == R.id.layout_choose_operator_type) {
			showOperatorTypeDialog();
		} else if (id == R.id.layout_choose_address) {
			chooseAddress();
		} else if (id == R.id.bt_next_step) {
			openOperatorAuth();
		} else {
			// Ids not handled here go to the base class.
			super.onClickSafe(target);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstances) {
		// The layout is set before initViews looks up views by id.
		super.createWithLayout(savedInstances, R.layout.activity_choise_moblie);
		setTitle(R.string.title_mobile_auth);
		startFrom = getIntent().getIntExtra(START_FROM, -1);
		if(startFrom ==START_FROM_2){
			// recordId stays -1 when the caller sends no id.
			recordId = getIntent().getLongExtra("id", -1);
		}
		initViews();
		init();
	}


}
