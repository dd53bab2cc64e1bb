/*
 * Collects the first credit-line form: the user's name, ID card number and its expiry date, plus
 * an emergency contact's name, phone and relationship. The contact phone comes from the system
 * contact picker, reached through a runtime READ_CONTACTS request on Android 6 and later, and
 * returns through onActivityResult. The date and relationship pickers fill idCardEndDate and
 * relationshipValue. "Next step" validates, asks for confirmation, then sends creditStartLine1. On
 * success it opens ProfessionActivity, sets the session rank to 1, posts a CreditEvent and
 * finishes.
 */
package cn.com.garravo.djd_v2.home;

import static android.Manifest.permission.READ_CONTACTS;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.model.CreditEvent;
import cn.com.garravo.djd_v2.view.dialog.BankChoiceDialog;
import cn.com.garravo.library_data.djd.account.param.CreditStartLine1Parameter;
import cn.com.garravo.library_data.djd.account.result.CreditStartLine1Result;
import cn.com.garravo.library_data.djd.constants.type.Relationship;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.library_master.view.dialog.ButtonDialog;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 信用额度申请
 */
public class StartingCreditActivity extends BaseTitleBarActivity implements BankChoiceDialog.BankChoiceListener,
        DatePickerDialog.b {

    /**
     * Only one BankChoiceDialog lives on this screen, so this value only has to match what
     * onBankSelected checks for.
     */
    private static final int RELATIONSHIP_PICKER_TYPE = 2;//联系人关系选择器类型
    /**
     * The same code is used for the permission request, the contact-picker launch and the
     * onActivityResult check, so all three must agree.
     */
    private static final int CONTACT_REQUEST_CODE = 1;//选择联系人请求码

    /**
     * Set only from a picked contact in onActivityResult; validateInput checks this field, while
     * submitStartCredit reads the displayed text instead.
     */
    String contactPhone = null;//联系人电话

    TextView contactPhoneText;
    TextView relationshipText;
    TextView invalidDateText;//有效期
    EditText userNameInput;//用户姓名
    EditText idCardInput;//身份证号码
    EditText contactNameInput;//联系人姓名

    private List<String> relationshipList;
    private BankChoiceDialog relationshipPicker;
    /**
     * Formatted as year-month-day with zero-padded month and day by the date callback; empty means
     * no date picked yet.
     */
    private String idCardEndDate;//有效期
    private String relationshipValue;//与联系人关系

    private void init() {
        //控件初始化
        relationshipText = findTextView(R.id.tv_relationship);
        contactPhoneText = findTextView(R.id.tv_user_contact_phone);
        invalidDateText = findTextView(R.id.tv_invalid_id_date);
        userNameInput = findEditText(R.id.tv_user_name);
        idCardInput = findEditText(R.id.tv_id_card);
        contactNameInput = findEditText(R.id.tv_contact_name);

        ViewUtils.initEditTexts(new EditText[]{userNameInput, idCardInput, contactNameInput});

        ViewUtils.setOnClickListeners(this, this, new int[]{
                R.id.layout_chose_date,
                R.id.layout_choose_mobile,
                R.id.layout_choose_relationship,
                R.id.bt_next_step});
    }
    /**
     * The relationship list and the dialog are built once and reused; results come back through
     * onBankSelected.
     */
    private void showRelationshipPicker(int pickerType) {
        if (relationshipList == null) {
            relationshipList = new LinkedList<>();
            relationshipList.add(Relationship.SHIP_PARENT.getValue());
            relationshipList.add(Relationship.SHIP_LOVER.getValue());
            relationshipList.add(Relationship.SHIP_BROTHERS.getValue());
            relationshipList.add(Relationship.SHIP_COLLEAGUE.getValue());
            relationshipList.add(Relationship.SHIP_STUDENTS.getValue());
            relationshipList.add(Relationship.SHIP_OTHER.getValue());
        }
        if (relationshipPicker == null) {
            relationshipPicker = new BankChoiceDialog(this, "选择关系", RELATIONSHIP_PICKER_TYPE);
            relationshipPicker.setChoices(relationshipList);
            relationshipPicker.setListener(this);
        }
        relationshipPicker.setPosition(pickerType);
        relationshipPicker.show();
    }

    /**
     * On API 23 and later the picker opens only once READ_CONTACTS is granted; below that the
     * permission is granted at install, so the picker opens directly.
     */
    private void requestContactPermission(final int requestCode) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            //申请读取联系人权限
            int contactsPermission = checkSelfPermission(READ_CONTACTS);
            if (contactsPermission != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                if (!shouldShowRequestPermissionRationale(READ_CONTACTS)) {
                    // When the system would not show its own rationale, this dialog is shown
                    // first, and the permission is requested only from its right button.
                    ButtonDialog.Builder builder = new ButtonDialog.Builder(this, true);
                    builder.setTitle("申请权限");
                    builder.setMessage("是否允许调用您的通讯录");
                    builder.setCancelable(false);

                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                        @TargetApi(23)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == ButtonDialog.rightButtonId) {
                                requestPermissions(new String[]{READ_CONTACTS}, requestCode);
                            } else if (which == ButtonDialog.leftButtonId) {
                            }
                            // The dialog is dismissed after either button; the left button does
                            // nothing else, so no permission request is made.
                            dialog.dismiss();
                        }
                    };
                    builder.setPositiveButton(R.string.cancel, listener);
                    builder.setNegativeButton(R.string.confirm, listener);
                    builder.create().show();
                } else {
                    //没有读取联系人权限，进行权限申请
                    requestPermissions(new String[]{READ_CONTACTS}, requestCode);
                }

            } else {
                startActivityForResult(createPickContactIntent(), requestCode);// 调用系统联系人
            }

        } else {
            //低于android 6
            startActivityForResult(createPickContactIntent(), requestCode);// 调用系统联系人
        }
    }

    private void initReceiver() {

    }

    /**
     * The confirmation dialog appears only when every field passes validation.
     */
    private void validateAndConfirm() {
        boolean bool = validateInput();
        if (bool) {
            showConfirmDialog();
        }
    }
    private void showConfirmDialog() {
        final ButtonDialog.Builder builder = new ButtonDialog.Builder(this);
        builder.setMessage("请确认您的身份信息及有效期真实有效，否则可能影响您的正常提现");
        builder.setCancelable(false);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the right button submits; both buttons dismiss the dialog.
                if (which == ButtonDialog.rightButtonId) {
                    submitStartCredit();
                }
                dialog.dismiss();
            }
        };
        builder.setPositiveButton(R.string.confirm_again, listener);
        builder.setNegativeButton(R.string.go_next, listener);
        builder.create().show();
    }

    private void submitStartCredit() {
        String userName = userNameInput.getText().toString().trim();
        String idCard = idCardInput.getText().toString().trim();
        String contactName = contactNameInput.getText().toString().trim();
        // Reads the number back from the text view and removes every space, so "1 2 3" becomes
        // "123" before formatPhone runs.
        String contactPhone = contactPhoneText.getText().toString().trim().replaceAll(" ", "");//去除控件中所有空格
        contactPhone = StringUtils.formatPhone(contactPhone);//格式化联系人电话

        DjdApiClient apiClient = ((DjdApiClient) getHelper());
        CreditStartLine1Parameter creditStartLine1Param = new CreditStartLine1Parameter();
        creditStartLine1Param.name = userName;
        creditStartLine1Param.idcard = idCard;
        creditStartLine1Param.idcardEndDate = idCardEndDate;
        creditStartLine1Param.contactName = contactName;
        creditStartLine1Param.contactNumber = contactPhone;

        // The relationship is stored as display text, so it is mapped back through Relationship by
        // value to get its numeric code.
        Relationship relationship = Relationship.getByValue(relationshipValue);
        creditStartLine1Param.contactType = Integer.valueOf(relationship.getCode());

        showLoading("");//显示加载等待页
        apiClient.creditStartLine1(creditStartLine1Param, new ResultCallback<CreditStartLine1Result>(CreditStartLine1Result.class) {

            @Override
            public void onFailure(Exception exception) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();//隐藏加载等待窗体
                super.onFinish();
            }

            @Override
            public void onSuccess(CreditStartLine1Result result) {
                // On a failed result nothing changes and the form stays open.
                if (result.isSuccess()) {

                    // The next form, ProfessionActivity, is started before this one finishes, and
                    // the session rank is saved as 1 before the event is posted.
                    startActivity(new Intent(StartingCreditActivity.this, ProfessionActivity.class));
                    //发送eventBus
                    CreditEvent creditEvent = new CreditEvent();
                    creditEvent.enabled = true;

                    UserSession session = SessionManager.getInstance().getSession();
                    session.setRank(1);//更新当前等级
                    //更新账号信息
                    SessionManager.getInstance().setSession(session);

                    EventBus.getDefault().post(creditEvent);
                    finish();
                }
            }
        });
    }


    /**
     * 验证输入信息
     */
    private boolean validateInput() {
        //验证姓名
        String userName = userNameInput.getText().toString().trim();
        // Fields are checked in form order and only the first failure is reported; true is
        // returned only when every branch passes.
        if (StringUtils.isEmpty(userName)) {
            ToastHelper.showText("姓名不能为空");
        } else if (!StringUtils.isChineseName(userName)) {
            ToastHelper.showText(R.string.tip_chinese_name_error);
        } else {
            //验证身份证号码
            String idCard = idCardInput.getText().toString().trim();
            if (StringUtils.isEmpty(idCard)) {
                ToastHelper.showText("身份证不能为空");
            } else if (idCard.length() != 18 && idCard.length() != 15) {
                ToastHelper.showText(R.string.tip_chinese_idcard_error);
            } else if (StringUtils.isEmpty(idCardEndDate)) {
                ToastHelper.showText("有效期不能为空");
            } else {
                //验证联系人相关
                String contactName = contactNameInput.getText().toString().trim();//验证联系人姓名

                if (StringUtils.isEmpty(contactName)) {
                    ToastHelper.showText("联系人姓名不能为空");
                } else if (StringUtils.isEmpty(contactPhone)) {
                    ToastHelper.showText("联系人电话不能为空");
                } else if (StringUtils.isEmpty(relationshipValue)) {
                    ToastHelper.showText("关系不能为空");
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /*
    * 创建获取联系人电话的Intent
    * */
    private Intent createPickContactIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limiting the pick to phone entries means the returned row has the Phone.NUMBER column
        // that onActivityResult reads.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        return intent;
    }

    private void showDatePicker() {
        // The current year, month and day from the Calendar are passed to DatePickerDialog.a, and
        // the same Calendar is also passed to the instance's a method.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.a(this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.a(calendar);
        datePickerDialog.show(getFragmentManager(), "选择过期日期");
    }

    @Override
    public void a(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // The incoming month counts from zero, like Calendar's, so one is added; for example 8
        // becomes 9 and is padded to "09", and a day of 5 becomes "05".
        monthOfYear = monthOfYear + 1;
        String month;
        String day;
        if (monthOfYear < 10) {
            month = "0" + monthOfYear;
        } else {
            month = monthOfYear + "";
        }
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;

        } else {
            day = dayOfMonth + "";

        }
        //注意：返回的日期为月份实际日期少一月，实际开发中请注意使用

        idCardEndDate = year + "-" + month + "-" + day;//设置过期日期
        // The displayed text uses the unpadded month and day, while the stored value uses the
        // padded form; the end-range arguments are ignored.
        invalidDateText.setText(year + "年" + monthOfYear + "月" + dayOfMonth + "日");//设置过期日期
        invalidDateText.setTextColor(getResources().getColor(R.color.color_dark_33));
        invalidDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//设置字体大小
    }

    @Override
    public void onBankSelected(String name, int type) {
        // An empty name is still stored, so validateInput will report the relationship as missing,
        // but the displayed text keeps its previous value.
        if (type == RELATIONSHIP_PICKER_TYPE) {
            //关系选择
            relationshipValue = name;
            if (StringUtils.isNotEmpty(relationshipValue)) {
                relationshipText.setText(relationshipValue);
                relationshipText.setTextColor(getResources().getColor(R.color.color_dark_33));
                relationshipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//设置字体大小
            }
        }
    }

    /**
     * 成功返回时的处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result is read the same way: the first row of the returned URI, column
        // Phone.NUMBER. The field and the text view are updated only for CONTACT_REQUEST_CODE.
        if (resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
            cursor.moveToFirst();
            int columnCount = cursor.getColumnCount();
            int phoneNumberIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String phoneResult = cursor.getString(phoneNumberIndex);

            if (CONTACT_REQUEST_CODE == requestCode) {
                contactPhone = phoneResult;//获取联系人电话
                contactPhoneText.setText(contactPhone);//显示联系人电话
                contactPhoneText.setTextColor(getResources().getColor(R.color.color_dark_33));
                contactPhoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            cursor.close();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClickSafe(View v) {
        switch (v.getId()) {
            case R.id.layout_chose_date:
                showDatePicker();
                break;
            case R.id.layout_choose_mobile:
                requestContactPermission(CONTACT_REQUEST_CODE);//请求联系人权限
                break;
            case R.id.layout_choose_relationship:
                showRelationshipPicker(RELATIONSHIP_PICKER_TYPE);
                break;
            case R.id.bt_next_step:
                validateAndConfirm();
                break;
        }

        // The base class is called after every click, including the ones handled in the switch
        // above.
        super.onClickSafe(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createWithLayout(savedInstanceState, R.layout.activity_start_credit);
        setTitle(R.string.title_credit_line);
        init();//初始化界面
        initReceiver();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CONTACT_REQUEST_CODE:
                // 权限请求被中断时 grantResults 为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意时
                    startActivityForResult(createPickContactIntent(), requestCode);// 调用系统联系人
                } else {
                    //不同意时
                    ToastHelper.showText("无法读取联系人");
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
