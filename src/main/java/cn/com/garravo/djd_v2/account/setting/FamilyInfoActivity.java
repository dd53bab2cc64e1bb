/*
 * Shows and edits the signed-in user's family details: marriage status, a comma-joined
 * province/city/district area and a free-text street address. onCreate binds the views and then
 * fetches the current values. A successful reply with a non-null familyAddress fills the labels
 * and seeds the province, city, district and marriageValue fields that submit reads. The marriage
 * picker and the address picker write those same fields through onBankSelected and
 * onAddressSelected. onClickSafe routes taps to the pickers or to submit, which validates the
 * fields, posts them and closes the screen on success.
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
import cn.com.garravo.djd_v2.view.ClearTextWatcher;
import cn.com.garravo.djd_v2.view.dialog.AddressChooserDialog;
import cn.com.garravo.djd_v2.view.dialog.BankChoiceDialog;
import cn.com.garravo.library_data.djd.account.param.GetFamilyInfoParameter;
import cn.com.garravo.library_data.djd.account.param.SetFamilyInfoParameter;
import cn.com.garravo.library_data.djd.account.result.GetFamilyInfoResult;
import cn.com.garravo.library_data.djd.account.result.SetFamilyInfoResult;
import cn.com.garravo.library_data.djd.constants.type.MarriageStatus;
import cn.com.garravo.library_data.djd.entityview.GetFamilyInfoResultView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import java.util.LinkedList;
import java.util.List;

public class FamilyInfoActivity extends BaseTitleBarActivity implements AddressChooserDialog.OnAddressSelectedListener, BankChoiceDialog.BankChoiceListener {

    /**
     * Given to the shared choice dialog as its type and handed back to onBankSelected, so only
     * selections from this dialog change the marriage status.
     */
    private final static int MARRIAGE_PICKER_TYPE = 2;

    TextView marriageText;
    TextView addressText;
    EditText detailAddressInput;
    /**
     * province, city and district come either from the server string or from the address picker.
     * Submit joins them with commas, and district may be null or empty for a two-part area.
     */
    String province;
    String city;
    String district;
    private BankChoiceDialog marriagePicker;
    private List<String> marriageOptions;
    private AddressChooserDialog addressPicker;
    private Window pickerWindow;
    /**
     * Holds the MarriageStatus display text, not its code; requestSetFamilyInfo maps it back with
     * getByValue.
     */
    private String marriageValue;
    /**
     * Set to true in the load callback just before showFamilyInfo runs, and checked there before
     * server values are copied into the fields.
     */
    private boolean dataLoaded = false;

    private void init() {
        marriageText = findTextView(R.id.tv_marriage);
        addressText = findTextView(R.id.tv_address);
        detailAddressInput = findEditText(R.id.input_detail_address);
        new ClearTextWatcher(this, R.id.iv_clear_input, detailAddressInput).bind();
        ViewUtils.applyInputLimit(detailAddressInput, 12);

        // Taps on these three views all arrive in onClickSafe.
        ViewUtils.bindClickListeners(this, this, R.id.layout_choose_marriage, R.id.layout_choose_home_address, R.id.bt_submit_info);
    }

    private void showFamilyInfo(GetFamilyInfoResultView familyInfo) {

        // The server sends the status as an Integer code, so it is turned into a string to look up
        // the entry's display text; for example, 1 becomes "1" before getByCode.
        String marriageValue = MarriageStatus.getByCode("" + familyInfo.marriageStatus.intValue()).getValue();
        // The labels below are filled in either case, but the fields that submit reads are seeded
        // only here.
        if (dataLoaded) {
            this.marriageValue = marriageValue;
            // familyCity is "province,city[,district]"
            String[] address = familyInfo.familyCity.split(",");
            if (address != null) {
                // "A,B,C" fills all three parts and "A,B" leaves district as it was. Any other
                // count of parts leaves all three fields untouched, and validateInput then rejects
                // an empty province or city.
                if (address.length == 3) {
                    this.province = address[0];
                    this.city = address[1];
                    this.district = address[2];
                } else if (address.length == 2) {
                    this.province = address[0];
                    this.city = address[1];
                }
            }
        }
        // Loaded values are drawn in color_dark_66, while values the user picks are shown in
        // color_dark_33 by the listener methods.
        marriageText.setText(marriageValue);
        marriageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        marriageText.setTextColor(getResources().getColor(R.color.color_dark_66));
        // Shows the raw comma-joined string exactly as it was received.
        addressText.setText(familyInfo.familyCity);
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addressText.setTextColor(getResources().getColor(R.color.color_dark_66));
        detailAddressInput.setText(familyInfo.familyAddress);
        detailAddressInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        detailAddressInput.setTextColor(getResources().getColor(R.color.color_dark_66));
    }


    private void initData() {
        loadFamilyInfo();
    }

    /**
     * Shows a spinner that onFinish hides. The reply is applied only when it reports success, its
     * data is non-null and familyAddress is non-null; otherwise the screen stays blank for the
     * user to fill in. onFailure closes the activity, while onError does nothing.
     */
    private void loadFamilyInfo() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetFamilyInfoParameter param = new GetFamilyInfoParameter();
        showLoading("");
        apiClient.getFamilyInfo(param, new ResultCallback<GetFamilyInfoResult>(GetFamilyInfoResult.class) {


            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(GetFamilyInfoResult result) {
                if (result.isSuccess()) {
                    final GetFamilyInfoResultView data = result.getData();
                    if (data != null && data.familyAddress != null) {
                        dataLoaded = true;
                        showFamilyInfo(data);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onFailure(Exception e) {
                finish();
            }
        });
    }

    /**
     * The option list and the dialog are built on the first tap only; later taps reopen the same
     * dialog.
     */
    private void showMarriagePicker() {
        if (marriageOptions == null) {
            marriageOptions = new LinkedList<>();
            marriageOptions.add(MarriageStatus.STATUS_NOT_MARRIAGE.getValue());
            marriageOptions.add(MarriageStatus.STATUS_MARRIAGED_NO_CHILD.getValue());
            marriageOptions.add(MarriageStatus.STATUS_MARRIAGED_HAS_CHILD.getValue());
            marriageOptions.add(MarriageStatus.STATUS_OTHER.getValue());
        }
        if (marriagePicker == null) {
            marriagePicker = new BankChoiceDialog(this, "婚姻状态", MARRIAGE_PICKER_TYPE);
            marriagePicker.setChoices(marriageOptions);
            marriagePicker.setListener(this);
        }
        marriagePicker.show();
    }

    private void submitInfo() {
        if (validateInput()) {
            requestSetFamilyInfo();
        }
    }

    /**
     * Relies on validateInput having passed, so marriageValue, province and city are all set. For
     * example, province "A", city "B" and an empty district give familyCity "A,B".
     */
    private void requestSetFamilyInfo() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        SetFamilyInfoParameter param = new SetFamilyInfoParameter();
        // The text is turned back into its code string and then parsed to an Integer.
        // marriageValue only ever comes from getByCode or from the picker's MarriageStatus
        // options, so the lookup has a match.
        param.marriageStatus = Integer.valueOf(MarriageStatus.getByValue(marriageValue).getCode());
        param.address = detailAddressInput.getText().toString().trim();
        if (StringUtils.isNotEmpty(district)) {
            param.familyCity = province + "," + city + "," + district;
        } else {
            param.familyCity = province + "," + city;
        }
        showLoading("");

        apiClient.setFamilyInfo(param, new ResultCallback<SetFamilyInfoResult>(SetFamilyInfoResult.class) {

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(SetFamilyInfoResult result) {
                // Only a successful result shows the toast and closes the screen; any other result
                // leaves the screen open and shows nothing here.
                if (result.isSuccess()) {
                    ToastHelper.showText("提交成功");
                    finish();
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, which shows one toast. District is not
     * required.
     */
    private boolean validateInput() {
        boolean valid = false;
        if (StringUtils.isEmpty(marriageValue)) {
            ToastHelper.showText("婚姻状态不能为空");
        } else if (StringUtils.isEmpty(province) || StringUtils.isEmpty(city)) {
            ToastHelper.showText("家庭地址不能为空");
        } else if (StringUtils.isEmpty(detailAddressInput.getText().toString().trim())) {
            ToastHelper.showText("详细地址不能为空");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * pickerWindow serves as the guard for one-time creation; the dialog is then anchored at the
     * bottom of the screen at full width.
     */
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

    @Override
    public void onBankSelected(String value, int type) {
        // Replies from other dialog types are ignored. An empty value is still stored, but the
        // label keeps its old text and validateInput rejects it.
        if (type == MARRIAGE_PICKER_TYPE) {
            marriageValue = value;
            if (StringUtils.isNotEmpty(marriageValue)) {
                marriageText.setText(marriageValue);
                marriageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                marriageText.setTextColor(getResources().getColor(R.color.color_dark_33));
            }
        }
    }

    @Override
    public void onAddressSelected(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
        if (StringUtils.isNotEmpty(this.province) && StringUtils.isNotEmpty(this.city) && StringUtils.isNotEmpty(this.district)) {
            addressText.setText(this.province + "," + this.city + "," + this.district);
            addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addressText.setTextColor(getResources().getColor(R.color.color_dark_33));
        } else if (StringUtils.isEmpty(this.district)) {
            addressText.setText(this.province + "," + this.city);
            addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addressText.setTextColor(getResources().getColor(R.color.color_dark_33));
        }
    }

    @Override
    public void onClickSafe(View v) {
        int id = v.getId();
        if (id == R.id.layout_choose_marriage) {
            showMarriagePicker();
        } else if (id == R.id.layout_choose_home_address) {
            showAddressPicker();
        } else if (id == R.id.bt_submit_info) {
            submitInfo();
        }
        // The base handler runs for every tap, after the routing above.
        super.onClickSafe(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init looks up views, and init must come before initData
        // because the load reply writes into those views.
        super.createWithLayout(savedInstanceState, R.layout.activity_family_info);
        getTitleBar().setTitle(R.string.title_home_info);
        init();
        initData();
    }
}
