/*
 * Shows and edits the user's occupation: customer type, school or company name, work area, street
 * address and email. Current values are fetched on create and drawn into the views. The profession
 * picker and the address picker update the labels and the fields behind them. On submit,
 * validateInput reads the values back from the views, including the profession and area labels,
 * and a successful update closes the screen. The student type changes the name label between
 * school and company, and decides which request field carries the name.
 */
package cn.com.garravo.djd_v2.account.setting;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.view.dialog.AddressChooserDialog;
import cn.com.garravo.djd_v2.view.dialog.BankChoiceDialog;
import cn.com.garravo.library_data.djd.account.param.GetProfessionInfoParameter;
import cn.com.garravo.library_data.djd.account.param.UpdateOccupationInfoParameter;
import cn.com.garravo.library_data.djd.account.result.GetProfessionInfoResult;
import cn.com.garravo.library_data.djd.account.result.UpdateOccupationInfoResult;
import cn.com.garravo.library_data.djd.constants.CustomerType;
import cn.com.garravo.library_data.djd.entityview.GetProfessionInfoView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import java.util.LinkedList;
import java.util.List;

public class ProfessionInfoActivity extends BaseTitleBarActivity implements AddressChooserDialog.OnAddressSelectedListener, BankChoiceDialog.BankChoiceListener {

    /**
     * Passed to the choice dialog and checked in onBankSelected, so other dialog types are
     * ignored.
     */
    private final static int PROFESSION_PICKER_TYPE = 3;

    TextView professionText;
    TextView locationText;
    EditText companyInput;
    EditText detailAddressInput;
    EditText emailInput;
    TextView professionTitleText;
    /**
     * Display text of the chosen CustomerType. It is set by the picker and read again from the
     * label by validateInput before every submit.
     */
    String professionValue;
    TextView unitTitleText;
    private BankChoiceDialog professionPicker;
    private List<String> professionOptions;
    private AddressChooserDialog addressPicker;
    private Window pickerWindow;
    /**
     * These three fields only feed refreshLocationText; submit sends the label text, not these
     * values.
     */
    private String province;
    private String city;
    private String district;
    private boolean dataLoaded = false;

    private void init() {
        unitTitleText = findTextView(R.id.tv_title_unit);
        professionText = findTextView(R.id.tv_profession);
        companyInput = findEditText(R.id.tv_company);
        locationText = findTextView(R.id.tv_location);
        detailAddressInput = findEditText(R.id.tv_detail_address);
        emailInput = findEditText(R.id.tv_email);
        professionTitleText=findTextView(R.id.tv_title_profession);
        ViewUtils.applyInputFilters(companyInput, detailAddressInput, emailInput);
        ViewUtils.bindClickListeners(this, this, R.id.layout_choose_profession, R.id.layout_choose_address, R.id.bt_complete);
    }

    /**
     * The argument becomes the dialog's type when the dialog is first built and is passed to
     * setPosition on every show; the only caller passes PROFESSION_PICKER_TYPE. The options and
     * the dialog are built once and then reused.
     */
    private void showProfessionPicker(int position) {
        if (professionOptions == null) {
            professionOptions = new LinkedList<>();
            professionOptions.add(CustomerType.TYPE_STUDENT.getValue());
            professionOptions.add(CustomerType.TYPE_CIVIL_SERVER.getValue());
            professionOptions.add(CustomerType.TYPE_STATE_OWNED_WORKER.getValue());
            professionOptions.add(CustomerType.TYPE_QUOTED_WORKER.getValue());
            professionOptions.add(CustomerType.TYPE_PRIVATE_WORKER.getValue());
        }
        if (professionPicker == null) {
            professionPicker = new BankChoiceDialog(this, "选择职业", position);
            professionPicker.setChoices(professionOptions);
            professionPicker.setListener(this);
        }
        professionPicker.setPosition(position);
        professionPicker.show();
    }

    private void showProfessionInfo(GetProfessionInfoView professionInfo) {
        String customerType = professionInfo.customerType;
        if (StringUtils.isNotEmpty(customerType)) {
            // The code string from the server is mapped to its display text; an empty code leaves
            // the label as it was.
            professionText.setText(CustomerType.getCustomerTypeByCode(customerType).getValue());
            professionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            professionText.setTextColor(getResources().getColor(R.color.color_dark_66));
        }
        // A null or non-student code takes the company branch, because equals with a null argument
        // returns false.
        if (CustomerType.TYPE_STUDENT.getCode().equals(customerType)) {
            unitTitleText.setText("学校名称");
            if(StringUtils.isNotEmpty(professionInfo.schoolName)){
                companyInput.setText(professionInfo.schoolName);
            }
        } else {
            unitTitleText.setText("单位名称");
            if(StringUtils.isNotEmpty(professionInfo.companyName)){
                companyInput.setText(professionInfo.companyName);
            }
        }
        // Size and color are applied to the name input even when no name was filled in.
        companyInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        companyInput.setTextColor(getResources().getColor(R.color.color_dark_66));
        // Each of these fields is applied only when the server value is non-empty, so empty values
        // leave the layout's defaults in place.
        if (StringUtils.isNotEmpty(professionInfo.workCity)) {
            locationText.setText(professionInfo.workCity);
            locationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            locationText.setTextColor(getResources().getColor(R.color.color_dark_66));
        }
        if (StringUtils.isNotEmpty(professionInfo.workAddress)) {
            detailAddressInput.setText(professionInfo.workAddress);
            detailAddressInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            detailAddressInput.setTextColor(getResources().getColor(R.color.color_dark_66));
        }
        if (StringUtils.isNotEmpty(professionInfo.email)) {
            emailInput.setText(professionInfo.email);
            emailInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            emailInput.setTextColor(getResources().getColor(R.color.color_dark_66));
        }
    }


    private void initData() {
        requestProfessionInfo();
    }

    /**
     * Runs only after validateInput, which has just set professionValue from the label. city is
     * the label text as shown, for example "A,B,C". Only one of schoolName and companyName is set.
     */
    private void submitProfessionInfo() {
        if (validateInput()) {
            DjdApiClient apiClient = (DjdApiClient) getHelper();
            UpdateOccupationInfoParameter param = new UpdateOccupationInfoParameter();
            param.address = detailAddressInput.getText().toString().trim();
            param.city = locationText.getText().toString().trim();
            if (professionValue.equals(CustomerType.TYPE_STUDENT.getValue())) {
                param.schoolName = companyInput.getText().toString().trim();
            } else {
                param.companyName = companyInput.getText().toString().trim();
            }
            // Display text is mapped to its CustomerType code string and then parsed into the
            // request's Integer field.
            param.customerType = Integer.valueOf(CustomerType.getCustomerTypeByValue(professionValue).getCode());
            param.email = emailInput.getText().toString().trim();
            showLoading("");

            apiClient.updateOccupationInfo(param, new ResultCallback<UpdateOccupationInfoResult>(UpdateOccupationInfoResult.class) {

                @Override
                public void onSuccess(UpdateOccupationInfoResult result) {
                    if (result.isSuccess()) {
                        ToastHelper.showText("修改成功");
                        finish();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideProgress();
                }

                @Override
                public void onFailure(Exception e) {
                    showRequestError();
                }
            });
        }
    }

    /**
     * professionValue is re-read from the label, so a type loaded from the server counts as chosen
     * and is what submitProfessionInfo sends. Checks stop at the first failure. Email is required
     * and must pass isEmail.
     */
    private boolean validateInput() {
        boolean valid = false;
        professionValue = professionText.getText().toString().trim();
        if (StringUtils.isEmpty(professionValue)) {
            ToastHelper.showText("职业不能为空");
        } else if (StringUtils.isEmpty(companyInput.getText().toString().trim())) {
            if (CustomerType.TYPE_STUDENT.getValue().equals(professionValue)) {
                ToastHelper.showText("学校名称不能为空");
            } else {
                ToastHelper.showText("单位名称不能为空");
            }
        } else if (StringUtils.isEmpty(locationText.getText().toString().trim())) {
            ToastHelper.showText("所在地区不能为空");
        } else if (StringUtils.isEmpty(detailAddressInput.getText().toString().trim())) {
            ToastHelper.showText("详细地址不能为空");
        } else {
            String emailVal = emailInput.getText().toString().trim();
            if (StringUtils.isEmpty(emailVal)) {
                ToastHelper.showText("常用邮箱不能为空");
            } else if (!StringUtils.isEmail(emailVal)) {
                ToastHelper.showText(R.string.tip_email_error);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private void showAddressPicker() {
        if (pickerWindow == null) {
            addressPicker = new AddressChooserDialog(this, this);
            pickerWindow = addressPicker.getWindow();
            pickerWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pickerWindow.setGravity(Gravity.BOTTOM);
            addressPicker.setCancelable(true);
        }
        addressPicker.show();
    }

    /**
     * The reply is applied only when it reports success and its data is non-null. A failed request
     * shows the shared error message but, unlike the family screen, leaves this screen open.
     */
    private void requestProfessionInfo() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetProfessionInfoParameter param = new GetProfessionInfoParameter();
        showLoading("");
        apiClient.getProfessionInfo(param, new ResultCallback<GetProfessionInfoResult>(GetProfessionInfoResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(GetProfessionInfoResult result) {
                if (result.isSuccess()) {
                    final GetProfessionInfoView data = result.getData();
                    if (data != null) {
                        dataLoaded = true;
                        showProfessionInfo(data);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }
        });
    }

    /**
     * Joins the non-empty parts with commas. For example, "A", "B" and an empty district give
     * "A,B", and an empty province with city "B" gives ",B". All parts empty give "", which
     * validateInput rejects.
     */
    private void refreshLocationText() {
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isNotEmpty(province)) {
            builder.append(province);
        }
        if (StringUtils.isNotEmpty(city)) {
            builder.append(",").append(city);
        }
        if (StringUtils.isNotEmpty(district)) {
            builder.append(",").append(district);
        }
        locationText.setText(builder.toString());
        locationText.setTextColor(getResources().getColor(R.color.color_dark_33));
        locationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * Empty selections are ignored. A new type switches the name label, but text already typed in
     * the name input stays as it is.
     */
    @Override
    public void onBankSelected(String value, int type) {
        if (type == PROFESSION_PICKER_TYPE && StringUtils.isNotEmpty(value)) {
            if (CustomerType.TYPE_STUDENT.getValue().equals(value)) {
                unitTitleText.setText("学校名称");
            } else {
                unitTitleText.setText("单位名称");
            }
            professionValue = value;
            professionText.setText(professionValue);
            professionText.setTextColor(getResources().getColor(R.color.color_dark_33));
            professionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    @Override
    public void onAddressSelected(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
        refreshLocationText();
    }

    @Override
    public void onClickSafe(View v) {
        int id = v.getId();
        if (id == R.id.layout_choose_profession) {
            showProfessionPicker(PROFESSION_PICKER_TYPE);
        } else if (id == R.id.layout_choose_address) {
            showAddressPicker();
        } else if (id == R.id.bt_complete) {
            submitProfessionInfo();
        } else {
            super.onClickSafe(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_profession_info);
        getTitleBar().setTitle(R.string.title_profession_info);
        init();
        initData();
    }
}
