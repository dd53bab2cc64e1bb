/*
 * Collects a new bank card from the user and submits it to the server. On create it reads an
 * optional repayment amount and pay method id from the intent, fills the holder name and phone
 * from the current session, and loads the supported bank list that the bank chooser later shows.
 * The add button runs validateInput and then checkFuyouSupport. If the server reports the selected
 * bank as supported, init requests an SMS code and the verification dialog passes the typed code
 * to submitBankCard; otherwise submitBankCard is called without a code. A 180-second
 * CaptchaCountdownTimer blocks repeated SMS requests, and a successful add posts a BankCardEvent
 * and finishes the screen.
 */
package cn.com.garravo.djd_v2.account;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.djd_v2.model.BankCardEvent;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.account.setting.adapter.BankCardAdapter;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.view.dialog.AddressChooserDialog;
import cn.com.garravo.library_data.djd.account.param.AddCustomerBankCardParameter;
import cn.com.garravo.library_data.djd.account.param.FuyouDaikouIsOnlineParameter;
import cn.com.garravo.library_data.djd.account.param.GetSupportBankListParameter;
import cn.com.garravo.library_data.djd.account.param.IsFuyouSupportParameter;
import cn.com.garravo.library_data.djd.account.param.SendFuyouSignSmsParameter;
import cn.com.garravo.library_data.djd.account.result.AddCustomerBankCardResult;
import cn.com.garravo.library_data.djd.account.result.FuyouDaikouIsOnlineResult;
import cn.com.garravo.library_data.djd.account.result.GetSupportBankListResult;
import cn.com.garravo.library_data.djd.account.result.IsFuyouSupportResult;
import cn.com.garravo.library_data.djd.account.result.SendFuyouSignSmsResult;
import cn.com.garravo.library_data.djd.entityview.BankCardView;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseTitleBarActivity implements CaptchaCountdownTimer.CountdownListener, AddressChooserDialog.OnAddressSelectedListener {

    /**
     * Card number field. Its trimmed text is sent both as cardNo in the SMS request and as cardNo
     * in the add-card request.
     */
    EditText bankNoInput;

    EditText bankBranchInput;

    /**
     * Prefilled with the session phone and still editable. It must pass isValidPhone before
     * submission, and its trimmed text goes into the verification dialog message.
     */
    EditText phoneInput;

    /**
     * Built once by showVerifyDialog and reused afterwards. It stays null until first shown, which
     * is why init and the countdown callbacks check it for null.
     */
    Dialog verifyDialog;

    /**
     * Non-null only after the verification dialog has been built, so showVerifyDialog uses it as
     * its already-built marker.
     */
    Window verifyWindow;

    EditText verifyCodeInput;

    /**
     * Resend button inside the verification dialog. onTick disables it and shows the remaining
     * seconds; onFinish re-enables it.
     */
    TextView getCodeButton;

    /**
     * Its selected state stands for acceptance of the card service agreement, and validateInput
     * reads it first.
     */
    private ImageView agreementCheckbox;

    private TextView bankNameView;

    private TextView userNameView;

    private TextView bankAddressView;

    /**
     * Read from the intent with -1 as the default. Only a positive value is forwarded to the
     * supported-bank request.
     */
    private double singleRepaymentAmount;

    /**
     * Same rule as singleRepaymentAmount: -1 when absent, and sent only when positive.
     */
    private int payMethodId;

    /**
     * Created in onCreate with 180 seconds. Its running state decides whether a new SMS may be
     * requested, and it is cancelled in onDestroy.
     */
    private CaptchaCountdownTimer smsCountdownTimer;

    private AddressChooserDialog addressDialog;

    /**
     * Like verifyWindow, this is non-null only once the address dialog exists, and
     * showAddressPicker checks it to decide whether to create one.
     */
    private Window addressWindow;

    /**
     * Filled by loadSupportBankList; showBankChooser refuses to open while it is empty.
     */
    private List<BankCardView> bankList = new ArrayList<BankCardView>();

    private BankCardAdapter bankListAdapter;

    /**
     * Null until the user taps a bank in the chooser. validateInput rejects null, and the support
     * check, SMS request and submission read its name, id and code.
     */
    private BankCardView selectedBank = null;

    /**
     * Set together by onAddressSelected. Only province and city are validated and sent; district
     * is only displayed.
     */
    private String province;

    private String city;

    private String district;

    /**
     * 初始化收款人信息
     */
    private void initViews() {
        userNameView = findTextView(R.id.tv_user_name);//收款人姓名

        bankNoInput = findEditText(R.id.et_bank_no);//银行卡号

        bankBranchInput = findEditText(R.id.et_bank_branch);//支行名称

        phoneInput = findEditText(R.id.et_phone_no);//银行预留手机号

        bankNameView = findTextView(R.id.tv_choise_bank_name);//银行名称

        bankAddressView = findTextView(R.id.tv_bank_address);

        agreementCheckbox = (ImageView) findViewById(R.id.agreement_checkbox);

        // Starts accepted, so validateInput blocks only after the user untoggles it.
        agreementCheckbox.setSelected(true);

        //设置银行卡号输入框样式
        ViewUtils.setBankCardStyle(bankNoInput, 12);

        //重置支行名称输入框
        ViewUtils.resetInputs(new EditText[]{bankBranchInput});

        //重置手机号输入框
        ViewUtils.resetInputs(new EditText[]{phoneInput});

        //处理 OnClick 监听
        ViewUtils.setOnClickListeners(this, this, new int[]{R.id.agreement_checkbox, R.id.agreement_label_textview,
                R.id.agreement_textview, R.id.layout_choise_bank,//选择银行
                R.id.layout_choise_bank_address, R.id.bt_add_bank});

    }

    /**
     * Builds and sends the add-card request. sms is null when no verification step applies, or
     * holds the code typed in the verification dialog, and it is set on the parameter only when
     * non-empty. Validation runs again here because the dialog OK button and the server callbacks
     * reach this method without passing through the click handler.
     */
    private void submitBankCard(String sms) {

        if (!validateInput()) return;

        String cardNo = bankNoInput.getText().toString().trim();

        DjdApiClient apiClient = (DjdApiClient) getHelper();
        AddCustomerBankCardParameter parameter = new AddCustomerBankCardParameter();
        parameter.cardNo = cardNo;
        parameter.bankId = selectedBank.id;
        // Sent as "province,city", e.g. "Guangdong,Shenzhen"; district is not included.
        parameter.bankCity = province + "," + city;
        parameter.bankName = selectedBank.bankName;
        parameter.branchBank = bankBranchInput.getText().toString().trim();
        parameter.bankCode = selectedBank.bankCode;
        parameter.phone = phoneInput.getText().toString().trim();
        if (StringUtils.isNotEmpty(sms)) {
            parameter.sms = sms;
        }
        showLoading("");

        apiClient.addCustomerBankCard(parameter, new ResultCallback<AddCustomerBankCardResult>(AddCustomerBankCardResult.class) {
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(AddCustomerBankCardResult data) {
                handleResult(data);
            }

            // On success it posts a BankCardEvent, which BankCardActivity's subscriber uses to
            // reload its list when the event's enabled flag is true. It then broadcasts
            // ACTION_USER_CARD_UPDATE and closes the screen. A non-success result leaves the form
            // open.
            public void handleResult(AddCustomerBankCardResult result){
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new BankCardEvent(true));
                    HakimApp.broadcastAction("ACTION_USER_CARD_UPDATE");

                    finish();
                }
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }
        });

    }

    /**
     * Must run after initViews because it writes into the views that method looks up. It also
     * starts the only load of the supported bank list.
     */
    private void fillUserInfoAndLoadBanks() {

        UserSession userSession = SessionManager.getInstance().getSession();

        //收款人姓名
        String name = userSession.getName();

        //用户手机
        String phone = userSession.getPhone();

        phoneInput.setText(phone);

        userNameView.setText(name);

        loadSupportBankList();

    }

    /**
     * 是否是有效的手机号
     *
     * @param phoneNumber
     */
    private boolean isValidPhone(String phoneNumber) {
        if (StringUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Accepts exactly eleven digits starting with 1. For example, 13012345678 matches, while
        // 23012345678 or the ten-digit 1301234567 do not.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }
    
    /**
     * 检查代扣是否可用
     */
    private void checkDaikouOnline() {

        DjdApiClient apiClient = (DjdApiClient) getHelper();
        FuyouDaikouIsOnlineParameter parameter = new FuyouDaikouIsOnlineParameter();

        showLoading("");

        apiClient.fuyouDaikouIsOnline(parameter, new ResultCallback<FuyouDaikouIsOnlineResult>(FuyouDaikouIsOnlineResult.class) {
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(FuyouDaikouIsOnlineResult data) {
                handleResult(data);
            }

            /**
             * 代扣是否可用结果处理
             *
             * @param result
             */
            public void handleResult(FuyouDaikouIsOnlineResult result){
                if (result.isSuccess()) {

                    if (true == result.getData()) {
                        checkFuyouSupport();
                    } else {
                        submitBankCard(null);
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
     * 检查是否支持富友
     */
    private void checkFuyouSupport() {


        DjdApiClient apiClient = (DjdApiClient) getHelper();
        IsFuyouSupportParameter parameter = new IsFuyouSupportParameter();
        parameter.bankName = selectedBank.bankName;
        showLoading("");

        apiClient.isFuyouSupport(parameter, new ResultCallback<IsFuyouSupportResult>(IsFuyouSupportResult.class) {
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(IsFuyouSupportResult data) {
                handleResult(data);
            }

            /**
             * 是否支持富友
             *
             * @param result
             */
            public void handleResult(IsFuyouSupportResult result){
                if (result.isSuccess()) {

                    if (true == result.getData()) {

                        // A running countdown means a code was sent within the last 180 seconds,
                        // so no new request is made.
                        boolean counting = smsCountdownTimer.isRunning();

                        if (!counting) {
                            init();
                        } else {
                            ToastHelper.showText("您已发送验证码请稍后重试");
                            showVerifyDialog();
                        }

                    } else {
                        submitBankCard(null);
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
     * 显示验证对话框
     */
    private void showVerifyDialog() {
        // The dialog and its listeners are built only on the first call, and later calls just show
        // it again. The message text therefore keeps the phone number that was in the field when
        // the dialog was first built.
        if (verifyWindow == null) {
            verifyDialog = new Dialog(this);
            verifyWindow = verifyDialog.getWindow();

            LayoutInflater localInflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            verifyWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            verifyWindow.setContentView(R.layout.dialog_verification_code);

            verifyCodeInput = (EditText) verifyDialog.findViewById(R.id.ev_verify_code_input);

            getCodeButton = (TextView) verifyDialog.findViewById(R.id.tv_get_verify_code);

            // Resend goes through init only when no countdown is running, the same check that
            // checkFuyouSupport makes.
            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean counting = smsCountdownTimer.isRunning();

                    if (!counting) {
                        init();
                    } else {
                        ToastHelper.showText("请稍后再试");
                    }
                }
            });

            TextView msgTextView = (TextView) verifyDialog.findViewById(R.id.tv_msg);

            msgTextView.setText("短信验证码已发送到" + phoneInput.getText().toString().trim() + "，请注意查收");

            ((TextView) verifyDialog.findViewById(R.id.tv_title)).getPaint().setFakeBoldText(true);

            TextView cancelButton = (TextView) verifyDialog.findViewById(R.id.tv_cancel);

            TextView okButton = (TextView) verifyDialog.findViewById(R.id.tv_ok);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    verifyDialog.dismiss();
                }
            });


            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String code = verifyCodeInput.getText().toString().trim();
                    // An empty code keeps the dialog open with a hint; otherwise the code is
                    // submitted and then the dialog closes.
                    if (StringUtils.isNotEmpty(code)) {
                        submitBankCard(code);
                        verifyDialog.dismiss();
                    } else {
                        ToastHelper.showText("请输入验证码");
                    }
                }
            });

            verifyWindow.setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);

            // Back press and outside touches do not close it, so only the cancel and OK buttons
            // dismiss it.
            verifyDialog.setCancelable(false);
        }

        verifyDialog.show();
    }

    /**
     * Checks the fields in a fixed order: agreement, bank, card number, province and city, branch,
     * then phone presence and format. It toasts only the first failure and returns false. The card
     * number is checked only for being empty after trimming.
     */
    private boolean validateInput() {

        if (!agreementCheckbox.isSelected()) {
            ToastHelper.showText("请阅读并同意《银行卡用户服务协议》");
            return false;
        }

        if (selectedBank == null) {
            ToastHelper.showText("所属银行不能为空");
            return false;
        }

        if (StringUtils.isEmpty(bankNoInput.getText().toString().trim())) {
            ToastHelper.showText("银行卡不能为空");
            return false;
        }

        // District is optional, but a missing province or city blocks submission.
        if (StringUtils.isEmpty(province) || StringUtils.isEmpty(city)) {
            ToastHelper.showText("开卡地不能为空");
            return false;
        }

        if (StringUtils.isEmpty(bankBranchInput.getText().toString().trim())) {
            ToastHelper.showText("支行名称不能为空");
            return false;
        }

        String phoneNo = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(phoneNo)) {
            ToastHelper.showText("手机号不能为空");
            return false;
        } else if (!isValidPhone(phoneNo)) {
            ToastHelper.showText(R.string.tip_phone_num_error);
            return false;
        }

        return true;
    }

    private void showAddressPicker() {
        // Created once with this activity as its selection listener, then reused. It is shown at
        // full width at the bottom of the screen.
        if (addressWindow == null) {
            addressDialog = new AddressChooserDialog(this, this);
            addressWindow = addressDialog.getWindow();
            addressWindow.setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);
            addressWindow.setGravity(Gravity.BOTTOM);

            addressDialog.setCancelable(true);
        }
        addressDialog.show();
    }

    /**
     * Shows bankList in a bottom dialog. If the list has not loaded yet, or loaded empty, it
     * toasts and returns without opening. Unlike the verification dialog, a new Dialog is built on
     * every call, while the adapter is kept between calls.
     */
    private void showBankChooser() {
        if (bankListAdapter == null) {
            bankListAdapter = new BankCardAdapter(this);
        }

        if (bankList.size() > 0) {
            bankListAdapter.replaceData(bankList, true);
        } else {
            ToastHelper.showText("数据为空");

            return;
        }

        final Dialog chooser = new Dialog(this);

        final Window window = chooser.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setContentView(R.layout.dialog_bank_chose);

        ListView listView = (ListView) chooser.findViewById(R.id.bank_list);

        listView.setAdapter(bankListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a row both selects the bank and closes the chooser. The label switches
                // to dark 14sp text to show the chosen bank.
                selectedBank = (BankCardView) bankListAdapter.getItem(position);
                bankNameView.setText(selectedBank.bankName);
                bankNameView.setTextColor(getResources().getColor(R.color.color_dark_33));
                bankNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                chooser.dismiss();
            }
        });

        TextView closeButton = (TextView) chooser.findViewById(R.id.tv_close_bank_choise);

        TextView completeButton = (TextView) chooser.findViewById(R.id.tv_complete_bank_choise);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                chooser.dismiss();
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closes only once a bank is selected, which includes a bank kept from an earlier
                // opening of the chooser.
                if (selectedBank != null) {
                    chooser.dismiss();
                } else {
                    ToastHelper.showText("请先选择银行");
                }

            }
        });

        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        chooser.setCancelable(true);
        chooser.show();
    }

    /**
     * Requests the banks that can be added, filtered by pay method and repayment amount when those
     * arrived as positive values. The -1 defaults leave both parameters unset.
     */
    private void loadSupportBankList() {

        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetSupportBankListParameter parameter = new GetSupportBankListParameter();

        if (payMethodId > 0) {
            parameter.payMethodId = payMethodId;
        }

        if (singleRepaymentAmount > 0) {
            parameter.singleRepaymentAmount = singleRepaymentAmount;
        }

        showLoading("");

        apiClient.getSupportBankList(parameter, new ResultCallback<GetSupportBankListResult>(GetSupportBankListResult.class) {
            @Override
            public void onFinish() {
                hideProgress();

                super.onFinish();
            }

            @Override
            public void onSuccess(GetSupportBankListResult data) {
                handleResult(data);
            }

            public void handleResult(GetSupportBankListResult result){
                if (result.isSuccess()) {
                    List<BankCardView> data = result.getData();
                    // Appends rather than replaces. That is enough here because this request runs
                    // only once, from onCreate.
                    bankList.addAll(data);
                }
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }
        });
    }

    /**
     * Joins the non-empty parts with commas. For example, "Guangdong", "Shenzhen" and "Nanshan"
     * give "Guangdong,Shenzhen,Nanshan", and a missing district gives "Guangdong,Shenzhen".
     */
    private void updateAddressText() {
        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtils.isNotEmpty(province)) {
            stringBuilder.append(province);
        }

        if (StringUtils.isNotEmpty(city)) {
            stringBuilder.append(",").append(city);
        }

        if (StringUtils.isNotEmpty(district)) {
            stringBuilder.append(",").append(district);
        }

        bankAddressView.setText(stringBuilder.toString());
        bankAddressView.setTextColor(getResources().getColor(R.color.color_dark_33));
        bankAddressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
    }

    /**
     * 发送验证码请求（业务接口）
     */
    void init() {

        DjdApiClient apiClient = (DjdApiClient) getHelper();
        SendFuyouSignSmsParameter parameter = new SendFuyouSignSmsParameter();

        parameter.bankName = selectedBank.bankName;
        parameter.cardNo = bankNoInput.getText().toString().trim();
        parameter.phone = phoneInput.getText().toString().trim();

        showLoading("");

        apiClient.sendFuyouSignSms(parameter, new ResultCallback<SendFuyouSignSmsResult>(SendFuyouSignSmsResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            protected boolean shouldIgnoreResult(SendFuyouSignSmsResult result) {
                return isIgnored(result);
            }


            protected boolean isIgnored(SendFuyouSignSmsResult result) {
                return true;
            }

            @Override
            public void onSuccess(SendFuyouSignSmsResult data) {
                handleResult(data);
            }

            /**
             * 处理返回结果
             * @param result
             */
            public void handleResult(SendFuyouSignSmsResult result){
                if (result.isSuccess()) {
                    if (verifyDialog == null || !verifyDialog.isShowing()) {
                        showVerifyDialog();
                    }
                    ToastHelper.showText("发送成功");
                    // Started only after a successful send, so a failed request does not lock the
                    // resend button.
                    smsCountdownTimer.start();
                } else {
                    submitBankCard(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }
        });
    }

    @Override
    public void onTick(int remainSeconds) {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            getCodeButton.setEnabled(false);
            getCodeButton.setText(remainSeconds + "秒后重试");
        }
    }

    @Override
    public void onFinish(String finishText) {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(finishText);
        }
    }

    @Override
    public void onAddressSelected(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;

        updateAddressText();
    }

    @Override
    public void onClickSafe(View view) {
        int id = view.getId();
        if (id == R.id.agreement_textview) {
            CommonUtils.openWebPage(this, ApiUrls.resolveUrl("/bank_agreement.html"), "银行卡用户服务协议");
        } else if (id == R.id.agreement_checkbox || id == R.id.agreement_label_textview) {
            agreementCheckbox.setSelected(!agreementCheckbox.isSelected());
        } else if (id == R.id.layout_choise_bank) {//选择银行
            showBankChooser();
        } else if (id == R.id.layout_choise_bank_address) {//选择开卡地区
            showAddressPicker();
        } else if (id == R.id.bt_add_bank) {
            if (validateInput()) {
                // Validating here keeps the support check and SMS step from starting on incomplete
                // input; submitBankCard validates again before sending.
                checkFuyouSupport();
            }
        } else {
            super.onClickSafe(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.createWithLayout(savedInstanceState, R.layout.activity_add_bankcard);

        setTitle(R.string.title_add_bank_card);

        // Must exist before any callback calls isRunning. The timer is given this activity as its
        // tick and finish listener.
        smsCountdownTimer = new CaptchaCountdownTimer(180, this);

        // -1 when the caller passed nothing; the bank list request treats that as absent.
        singleRepaymentAmount = getIntent().getDoubleExtra("singleRepaymentAmount", -1);
        payMethodId = getIntent().getIntExtra("payMethodId", -1);

        //初始化
        initViews();

        fillUserInfoAndLoadBanks();
    }

    @Override
    protected void onDestroy() {
        // The timer holds this activity as its listener, so it is cancelled before the screen is
        // destroyed.
        smsCountdownTimer.cancel();
        super.onDestroy();
    }
}
