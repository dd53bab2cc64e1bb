/*
 * Collects the second credit-line form: education, profession, school or employer name, region,
 * detailed address and email. Each picker is a lazily built dialog that reports back through a
 * callback and stores the chosen display text in a field. The completion button runs validateInput
 * first; submitCreditInfo then turns the stored display values back into codes and sends
 * creditStartLine2. On success it posts a CreditEvent, sets the session rank to 2 and closes the
 * screen. Leaving by the back key or the title bar's left button goes through a confirmation
 * dialog.
 */
package cn.com.garravo.djd_v2.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.model.CreditEvent;
import cn.com.garravo.djd_v2.view.dialog.AddressChooserDialog;
import cn.com.garravo.djd_v2.view.dialog.BankChoiceDialog;
import cn.com.garravo.library_data.djd.account.param.CreditStartLine2Parameter;
import cn.com.garravo.library_data.djd.account.param.GetProfessionInfoParameter;
import cn.com.garravo.library_data.djd.account.result.CreditStartLine2Result;
import cn.com.garravo.library_data.djd.account.result.GetProfessionInfoResult;
import cn.com.garravo.library_data.djd.constants.CustomerType;
import cn.com.garravo.library_data.djd.constants.type.EduBackground;
import cn.com.garravo.library_data.djd.entityview.GetProfessionInfoView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.library_master.view.dialog.ButtonDialog;
import cn.com.garravo.library_master.view.widget.TitleBar;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfessionActivity extends BaseTitleBarActivity implements AddressChooserDialog.OnAddressSelectedListener,
        BankChoiceDialog.BankChoiceListener {
    /**
     * The two type constants must differ, because onBankSelected uses the type passed back by the
     * shared BankChoiceDialog listener to tell the profession result from the education result.
     */
    private static final int PROFESSION_PICKER_TYPE = 3;//职业选择器类型
    private static final int EDU_PICKER_TYPE = 2;//学历选择器类型
    EditText inputUnitName;//单位名称
    TextView addressText;//地区
    TextView titleUnitText;//单位名称 与 学校名称 动态显示
    EditText inputDetailAddress;//详细信息

    TextView eduText;//学历
    TextView professionText;//职业

    /**
     * Holds the display text picked in the education dialog; validateInput treats empty as not yet
     * chosen, and submitCreditInfo maps it back to a code.
     */
    String educationValue;//学历
    /**
     * Holds the display text picked in the profession dialog; the student value also switches the
     * unit-name label and which request field gets the unit name.
     */
    String professionValue;//职业

    EditText inputEmail;//电子邮件
    private AddressChooserDialog addressDialog;//地址选择控件
    /**
     * Non-null only after showAddressPicker has built the address dialog, so it also serves as the
     * "already created" flag.
     */
    private Window dialogWindow;
    //选择职业
    private List<String> professionList;
    private BankChoiceDialog professionPicker;
    //选择学历
    private List<String> eduList;
    private BankChoiceDialog eduPicker;
    /**
     * Set together by onAddressSelected; province and city are required by validateInput, while
     * district may be empty.
     */
    private String province, city, district;

    private void init() {
        //控件初始化
        titleUnitText = findTextView(R.id.tv_title_unit);
        addressText = findTextView(R.id.tv_user_address);
        eduText = findTextView(R.id.tv_edu);
        professionText = findTextView(R.id.tv_user_profession);
        inputUnitName = findEditText(R.id.input_unit_name);
        inputDetailAddress = findEditText(R.id.input_detail_address);
        inputEmail = findEditText(R.id.input_email);

        // Passes the three free-text inputs to ViewUtils.initEditTexts as one group.
        ViewUtils.initEditTexts(new EditText[]{inputUnitName, inputDetailAddress, inputEmail});

        // Registers this activity as the click handler for the pickers and the completion button;
        // the clicks arrive in onClickSafe.
        ViewUtils.setOnClickListeners(this, this, new int[]{
                R.id.layout_choose_education_background,
                R.id.layout_choose_profession,
                R.id.layout_choose_address,
                R.id.bt_complete});
    }


    /**
     * The choice list and the dialog are built on the first call and reused afterwards, so a later
     * open shows the same dialog instance with the same listener.
     */
    private void showProfessionPicker(int pickerType) {
        if (professionList == null) {
            professionList = new LinkedList<>();
            professionList.add(CustomerType.TYPE_STUDENT.getValue());
            professionList.add(CustomerType.TYPE_CIVIL_SERVER.getValue());
            professionList.add(CustomerType.TYPE_STATE_OWNED_WORKER.getValue());
            professionList.add(CustomerType.TYPE_QUOTED_WORKER.getValue());
            professionList.add(CustomerType.TYPE_PRIVATE_WORKER.getValue());
        }
        if (professionPicker == null) {
            professionPicker = new BankChoiceDialog(this, "选择职业", pickerType);
            professionPicker.setChoices(professionList);
            professionPicker.setListener(this);
        }
        professionPicker.setPosition(pickerType);
        professionPicker.show();
    }

    /**
     * Same lazy build-and-reuse pattern as the profession picker, but the dialog is always created
     * with EDU_PICKER_TYPE, whatever argument is passed.
     */
    private void showEducationPicker(int pickerType) {
        if (eduList == null) {
            eduList = new LinkedList<>();
            eduList.add(EduBackground.TYPE_GRADUATE.getValue());
            eduList.add(EduBackground.TYPE_COLLEGE.getValue());
            eduList.add(EduBackground.TYPE_JUNIOR.getValue());
            eduList.add(EduBackground.TYPE_UNDER.getValue());
        }
        if (eduPicker == null) {
            eduPicker = new BankChoiceDialog(this, "选择学历", EDU_PICKER_TYPE);
            eduPicker.setChoices(eduList);
            eduPicker.setListener(this);
        }
        eduPicker.setPosition(pickerType);
        eduPicker.show();
    }
    private void initReceiver() {

    }


    private void loadProfessionInfo() {

        DjdApiClient apiClient = ((DjdApiClient) getHelper());
        GetProfessionInfoParameter getProfessionInfoParameter = new GetProfessionInfoParameter();

        showLoading("");//显示加载等待页
        apiClient.getProfessionInfo(getProfessionInfoParameter, new ResultCallback<GetProfessionInfoResult>(GetProfessionInfoResult.class) {
            public void onSuccess(GetProfessionInfoResult result) {
                if (result.isSuccess()) {
                    GetProfessionInfoView data = result.getData();
                    if (data != null) {

                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();//隐藏加载等待窗体
                super.onFinish();
            }
        });
    }

    /**
     * Nothing is sent unless validateInput passes; that check makes professionValue and
     * educationValue non-empty before they are dereferenced and looked up below.
     */
    private void submitCreditInfo() {
        if (validateInput()) {
            DjdApiClient apiClient = ((DjdApiClient) getHelper());
            CreditStartLine2Parameter creditStartLine2Param = new CreditStartLine2Parameter();
            creditStartLine2Param.address = inputDetailAddress.getText().toString().trim();
            // The parts are joined with commas and an empty district is left out. For province
            // "P", city "C" and district "D" this gives "P,C,D".
            creditStartLine2Param.city = province + "," + city
                    + (StringUtils.isNotEmpty(district) ? "," + district : "");

            //判断是否是学生
            if (professionValue.equals(CustomerType.TYPE_STUDENT.getValue())) {
                //是
                creditStartLine2Param.schoolName = inputUnitName.getText().toString().trim();
            } else {
                //否
                creditStartLine2Param.companyName = inputUnitName.getText().toString().trim();
            }

            //职位
            CustomerType profession = CustomerType.getCustomerTypeByValue(professionValue);
            // The profession is stored as display text, so it is mapped back through CustomerType
            // by value to get the numeric code the request needs.
            creditStartLine2Param.customerType = Integer.valueOf(profession.getCode());

            //学历
            EduBackground eduType = EduBackground.getEduBackgroundByValue(educationValue);
            // The education choice is mapped back to its numeric code in the same way, through
            // EduBackground.
            creditStartLine2Param.educationType = Integer.valueOf(eduType.getCode());

            creditStartLine2Param.email = inputEmail.getText().toString().trim();

            showLoading("");//显示加载等待页
            apiClient.creditStartLine2(creditStartLine2Param, new ResultCallback<CreditStartLine2Result>(CreditStartLine2Result.class) {
                public void onSuccess(CreditStartLine2Result result) {
                    if (result.isSuccess()) {
                        //发送eventBus
                        CreditEvent creditEvent = new CreditEvent();
                        creditEvent.enabled = true;
                        EventBus.getDefault().post(creditEvent);


                        // The session is read, changed and written back through SessionManager so
                        // the new rank of 2 is kept in the stored account information.
                        UserSession session = SessionManager.getInstance().getSession();
                        session.setRank(2);//更新当前等级
                        //更新账号信息
                        SessionManager.getInstance().setSession(session);

                        // Closes the screen only when the server reports success; a failed result
                        // leaves the form open with its input kept.
                        finish();
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                    showRequestError();
                }

                @Override
                public void onFinish() {
                    hideProgress();//隐藏加载等待窗体
                    super.onFinish();
                }
            });
        }
    }

    /**
     * 验证输入信息
     */
    private boolean validateInput() {
        // Checks run in form order and only the first failing field's message is shown; the method
        // returns true only when every branch passes.
        if (StringUtils.isEmpty(educationValue)) {
            ToastHelper.showText("学历不能为空");
        } else if (StringUtils.isEmpty(professionValue)) {
            ToastHelper.showText("职业不能为空");
        } else if (StringUtils.isEmpty(inputUnitName.getText().toString().trim())) {
            //验证 学校或单位名称

            //判断是否为学生
            if (CustomerType.TYPE_STUDENT.getValue().equals(professionValue)) {
                //是
                ToastHelper.showText("学校名称不能为空");
            } else {
                //否
                ToastHelper.showText("单位名称不能为空");
            }
        } else if (StringUtils.isEmpty(province) || StringUtils.isEmpty(city)) {
            // District is not checked, which matches the address formatting where an empty
            // district is left out.
            ToastHelper.showText("所在地区不能为空");
        } else if (StringUtils.isEmpty(inputDetailAddress.getText().toString().trim())) {
            ToastHelper.showText("详细地址不能为空");
        } else {
            //验证邮箱
            String email = inputEmail.getText().toString().trim();
            if (StringUtils.isEmpty(email)) {
                ToastHelper.showText("常用邮箱不能为空");
            } else if (!StringUtils.isEmail(email)) {
                ToastHelper.showText(R.string.tip_email_error);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBankSelected(String name, int type) {
        if (type == EDU_PICKER_TYPE) {
            if (StringUtils.isNotEmpty(name)) {
                educationValue = name;
                eduText.setText(educationValue);
                eduText.setTextColor(getResources().getColor(R.color.color_dark_33));
                eduText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//设置字体大小
            }

        } else if (type == PROFESSION_PICKER_TYPE) {
            if (StringUtils.isNotEmpty(name)) {
                // Picking the student value relabels the unit field as school name; the same test
                // decides schoolName or companyName when the form is submitted.
                if (CustomerType.TYPE_STUDENT.getValue().equals(name)) {
                    //是
                    titleUnitText.setText("学校名称");
                } else {
                    //否
                    titleUnitText.setText("单位名称");
                }

                professionValue = name;
                professionText.setText(professionValue);
                professionText.setTextColor(getResources().getColor(R.color.color_dark_33));
                professionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//设置字体大小
            }
        }
    }

    @Override
    public void onBackPressed() {
        showLeaveDialog();
    }

    @Override
    public void onClickSafe(View v) {
        // Known view ids are handled here; only ids not matched fall through to the base class.
        int id = v.getId();
        if (id == R.id.layout_choose_education_background) {
            //点击 选择学历
            showEducationPicker(EDU_PICKER_TYPE);
        } else if (id == R.id.layout_choose_profession) {
            //点击 选择职业
            showProfessionPicker(PROFESSION_PICKER_TYPE);
        } else if (id == R.id.layout_choose_address) {
            //点击 选择所在地区
            showAddressPicker();
        } else if (id == R.id.bt_complete) {
            //点击 完成按钮
            submitCreditInfo();
        } else if (id == TitleBar.ID_BUTTON_LEFT) {
            //点击返回按钮
            showLeaveDialog();
        } else {
            super.onClickSafe(v);
        }
    }

    @Override
    public void onAddressSelected(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
        refreshAddressText();//刷新地址选择
    }

    /**
     * 显示地址选择窗口
     */
    private void showAddressPicker() {
        // Sets up the dialog window once: full width (-1 is MATCH_PARENT), content height, and
        // anchored to the bottom of the screen.
        if (dialogWindow == null) {
            addressDialog = new AddressChooserDialog(this, this);
            //获取对话框所在的窗体
            dialogWindow = addressDialog.getWindow();
            dialogWindow.setLayout(-1, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);//设置在底部显示对话框
            addressDialog.setCancelable(true);
        }
        addressDialog.show();
    }

    /**
     * 刷新地址选择
     */
    private void refreshAddressText() {
        // Each non-empty part after the province is preceded by a comma; for province "P", city
        // "C" and an empty district the text is "P,C".
        StringBuilder sb = new StringBuilder();//用于地址拼接
        if (StringUtils.isNotEmpty(province)) {
            //省份不为空
            sb.append(province);
        }
        if (StringUtils.isNotEmpty(city)) {
            //城市不为空
            sb.append(",").append(city);
        }
        if (StringUtils.isNotEmpty(district)) {
            //区县不为空
            sb.append(",").append(district);
        }
        addressText.setText(sb.toString());//设置显示的地址
        addressText.setTextColor(getResources().getColor(R.color.color_dark_33));
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//设置字体大小
    }

    /**
     * Built fresh on every call and not cancelable, so the user must press one of the two buttons.
     */
    private void showLeaveDialog() {
        final ButtonDialog.Builder builder = new ButtonDialog.Builder(this);
        builder.setMessage("离提现只差最后一步了，你确定要走？");
        builder.setCancelable(false);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The right button closes the activity and the left button only dismisses the
                // dialog, leaving the form open.
                if (which == ButtonDialog.rightButtonId) {
                    finish();
                    dialog.dismiss();
                } else if (which == ButtonDialog.leftButtonId) {
                    dialog.dismiss();
                }
            }
        };
        builder.setNegativeButton(R.string.give_up, listener);
        builder.setPositiveButton(R.string.go_on, listener);
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init looks up views by id, so it must run after the layout has been set here.
        createWithLayout(savedInstanceState, R.layout.activity_choise_profession);
        setTitle(R.string.title_credit_line);
        init();//初始化界面
        initReceiver();
    }
}
