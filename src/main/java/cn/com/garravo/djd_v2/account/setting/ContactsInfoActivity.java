/*
 * Collects three contacts, each with a name, a phone number picked from the device address book
 * and a relationship chosen from a dialog, then validates them and sends them to the server.
 * onCreate builds the layout, init looks up the views and routes clicks to onClickSafe, and
 * loadContactsInfo fetches saved contacts that showContactInfo puts into the form. The slot
 * numbers 1 to 3 do double duty: they are the request codes for the permission request and the
 * contact picker, and the position given to the relationship dialog. Each callback uses that
 * number to find its row. submitContactsInfo runs validateInput first, then strips symbols from
 * the numbers and maps the relationship text back to codes.
 */
package cn.com.garravo.djd_v2.account.setting;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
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

import cn.com.garravo.util.StringUtil;
import cn.com.garravo.util.ViewUtil;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.view.ClearTextWatcher;
import cn.com.garravo.djd_v2.view.dialog.BankChoiceDialog;
import cn.com.garravo.library_data.djd.account.param.GetContactsInfoParameter;
import cn.com.garravo.library_data.djd.account.param.SetContactsInfoParameter;
import cn.com.garravo.library_data.djd.account.result.GetContactsInfoResult;
import cn.com.garravo.library_data.djd.account.result.SetContactsInfoResult;
import cn.com.garravo.library_data.djd.constants.type.Relationship;
import cn.com.garravo.library_data.djd.entityview.ContactsInfoView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.library_master.view.dialog.ButtonDialog;

import java.util.LinkedList;
import java.util.List;

/**
 * 联系人信息界面
 */
public class ContactsInfoActivity extends BaseTitleBarActivity implements BankChoiceDialog.BankChoiceListener{

    /**
     * Phone request codes, one per contact row. The same value goes to requestPermissions and
     * startActivityForResult, so onRequestPermissionsResult and onActivityResult both know which
     * row the number belongs to.
     */
    private static final int REQUEST_PHONE_1 = 1;
    private static final int REQUEST_PHONE_2 = 2;
    private static final int REQUEST_PHONE_3 = 3;

    /**
     * Dialog positions, one per row, compared in onBankSelected. They equal the phone codes, but
     * they are a separate set and never meet them in the same callback.
     */
    private static final int PICK_RELATIONSHIP_1 = 1;
    private static final int PICK_RELATIONSHIP_2 = 2;
    private static final int PICK_RELATIONSHIP_3 = 3;

    /**
     * None of the row views exist until init runs, so any method touching them relies on onCreate
     * having called init first.
     */
    TextView relationship2Text;

    TextView relationship3Text;

    EditText contactName1Edit;

    TextView phone1Text;

    TextView relationship1Text;

    EditText contactName2Edit;

    TextView phone2Text;

    EditText contactName3Edit;

    TextView phone3Text;

    /**
     * Last relationship text written by onBankSelected, and for row 1 also by showContactInfo.
     * Validation and submission read the relationship from the TextViews instead of these fields.
     */
    String relationship1Value;
    String relationship2Value;
    String relationship3Value;

    /**
     * The picker and its option list are built lazily on the first request and then reused for all
     * three rows.
     */
    private BankChoiceDialog relationshipPicker;
    private List<String> relationshipOptions;

    /**
     * 初始化
     */
    private void init() {
        contactName1Edit = findEditText(R.id.tv_contact_name);
        phone1Text = findTextView(R.id.tv_contact_phone);
        relationship1Text = findTextView(R.id.tv_contact_relationship);
        contactName2Edit = findEditText(R.id.input_name2);
        contactName3Edit = findEditText(R.id.input_name3);
        // Each name field is bound to the clear icon whose id is passed alongside it.
        new ClearTextWatcher(this, R.id.iv_clear_phone1, contactName1Edit).bind();
        new ClearTextWatcher(this, R.id.iv_clear_phone2, contactName2Edit).bind();
        new ClearTextWatcher(this, R.id.iv_clear_phone3, contactName3Edit).bind();
        // The same limit of 12 goes to all three name fields through a single ViewUtil call.
        ViewUtil.setMaxLength(12, new EditText[]{contactName1Edit, contactName2Edit, contactName3Edit});
        relationship2Text = findTextView(R.id.tv_ship_2);
        relationship3Text = findTextView(R.id.tv_ship_3);
        phone2Text = findTextView(R.id.tv_phone2);
        phone3Text = findTextView(R.id.tv_phone3);
        // Registers this activity as the click handler for the three relationship rows, the three
        // phone rows and the submit button. All of these clicks arrive in onClickSafe.
        ViewUtil.setOnClickListeners(this, this, new int[]{R.id.layout_choose_relationship1, R.id.layout_choose_relationship2, R.id.layout_choose_relationship3,
                R.id.layout_choose_mobile1, R.id.layout_choose_mobile2, R.id.layout_choose_mobile3, R.id.bt_submit_contacts_info});
    }

    /**
     * On API 23 and later the picker opens only once READ_CONTACTS is granted; otherwise
     * permission is requested with requestCode so the callback can reopen the picker for the same
     * row. Below 23 permissions are granted at install, so the picker opens directly.
     */
    private void pickPhone(final int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查是否有权限
            int readContacts = checkSelfPermission(Manifest.permission.READ_CONTACTS);
            if (readContacts != PackageManager.PERMISSION_GRANTED) {
                // 权限还没有授予，需要在这里写申请权限的代码
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                    // 用户勾选了“不再提示”checkbox或者系统有关闭该应用权限的选项时，返回false
                    // 默认对话框
                    ButtonDialog.Builder builder = new ButtonDialog.Builder(this, true);
                    builder.setTitle("申请权限");
                    builder.setMessage("请赋予本应用读取联系人权限");
                    builder.setCancelable(false);
                    final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onClick(DialogInterface dialog, int which) {

                            // Only the right-hand button leads to the request; the left button and
                            // any other value just close the dialog.
                            if (which == ButtonDialog.rightButtonId) { // 确定
                                // 在这里请求权限
                                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
                            } else if (which == ButtonDialog.leftButtonId) {// 取消
                            }
                            // The dialog is dismissed for every button, including the one that
                            // starts the permission request.
                            dialog.dismiss();
                        }
                    };
                    builder.setPositiveButton(R.string.cancel, listener);
                    builder.setNegativeButton(R.string.confirm, listener);
                    builder.create().show();
                } else {
                    // 没有勾选”不再提示“的checkbox
                    // 在这里请求权限
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
                }
            } else {
                // 已经授予权限，直接读取通讯录
                // 点击跳转到通讯录
                Intent intent = createPickIntent();
                // requestCode is the row's slot, so the chosen number comes back to the matching
                // case in onActivityResult.
                startActivityForResult(intent, requestCode);
            }
        } else {
            // 这里写读取联系人业务代码,6.0以下,没有权限一说，直接读取通讯录
            // 点击跳转到通讯录
            Intent intent = createPickIntent();
            startActivityForResult(intent, requestCode);
        }
    }


    /**
     * 显示联系人信息
     */
    private void showContactInfo(ContactsInfoView contactsInfoView) {
        // Picks one of three fill modes. If there is no data, or both the first and third numbers
        // are empty, nothing is filled and every row stays clickable. If only the third number is
        // empty, row 1 is filled and its name is made read-only. Otherwise fillContactFields fills
        // all rows and leaves them editable. For example, a non-empty contactNumber with an empty
        // contactNumber3rd selects the row-1-only branch.
        if (contactsInfoView == null) {
            ViewUtil.setOnClickListeners(this, this, new int[]{R.id.layout_choose_relationship1, R.id.layout_choose_relationship2, R.id.layout_choose_relationship3,
                    R.id.layout_choose_mobile1, R.id.layout_choose_mobile2, R.id.layout_choose_mobile3, R.id.bt_submit_contacts_info});
        } else if (StringUtil.isEmpty(contactsInfoView.contactNumber) && StringUtil.isEmpty(contactsInfoView.contactNumber3rd)) {
            ViewUtil.setOnClickListeners(this, this, new int[]{R.id.layout_choose_relationship1, R.id.layout_choose_relationship2, R.id.layout_choose_relationship3,
                    R.id.layout_choose_mobile1, R.id.layout_choose_mobile2, R.id.layout_choose_mobile3, R.id.bt_submit_contacts_info});
        } else if (StringUtil.isEmpty(contactsInfoView.contactNumber3rd)) {
            // Appending "" turns contactType into a String so getByCode can look it up; getValue
            // then gives the display text that onBankSelected would also store.
            relationship1Value = Relationship.getByCode(contactsInfoView.contactType + "").getValue();
            contactName1Edit.setText(contactsInfoView.contactName);
            contactName1Edit.setEnabled(false);
            contactName1Edit.setTextColor(getResources().getColor(R.color.color_dark_66));
            phone1Text.setText(contactsInfoView.contactNumber);
            phone1Text.setTextColor(getResources().getColor(R.color.color_dark_66));
            // Values loaded from the server are shown at 14sp in color_dark_66, while values the
            // user picks use 12sp in color_dark_33.
            phone1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            relationship1Text.setText(Relationship.getByCode(contactsInfoView.contactType + "").getValue());
            relationship1Text.setTextColor(getResources().getColor(R.color.color_dark_66));
            // Hides row 1's clear, contacts and arrow icons. The listener call below lists only
            // rows 2 and 3 plus submit.
            ViewUtil.hideViews(this, new int[]{R.id.iv_clear_phone1, R.id.iv_contacts1, R.id.iv_arrow1});
            ViewUtil.setOnClickListeners(this, this, new int[]{R.id.layout_choose_relationship2, R.id.layout_choose_relationship3,
                    R.id.layout_choose_mobile2, R.id.layout_choose_mobile3, R.id.bt_submit_contacts_info});
        } else {
            fillContactFields(contactsInfoView);
        }
    }

    /**
     * 展示关系列表
     */
    private void showRelationshipPicker(final int requestCode) {
        // Six Relationship display values are added in a fixed order, and a row's list position in
        // the dialog comes from that order.
        if (relationshipOptions == null) {
            relationshipOptions = new LinkedList<>();
            relationshipOptions.add(Relationship.SHIP_PARENT.getValue());
            relationshipOptions.add(Relationship.SHIP_LOVER.getValue());
            relationshipOptions.add(Relationship.SHIP_BROTHERS.getValue());
            relationshipOptions.add(Relationship.SHIP_COLLEAGUE.getValue());
            relationshipOptions.add(Relationship.SHIP_STUDENTS.getValue());
            relationshipOptions.add(Relationship.SHIP_OTHER.getValue());
        }
        if (relationshipPicker == null) {
            // One dialog serves all rows. onBankSelected compares its position with
            // PICK_RELATIONSHIP_1..3, so the slot passed to setPosition must be what the dialog
            // reports back.
            relationshipPicker = new BankChoiceDialog(this, "选择关系", 2);
            relationshipPicker.setChoices(relationshipOptions);
            relationshipPicker.setListener(this);
        }
        relationshipPicker.setPosition(requestCode);
        relationshipPicker.show();
    }

    /**
     * 填充视图
     */
    private void fillContactFields(ContactsInfoView contactsInfoView) {
        // Fills all three rows with the loaded style. Unlike the row-1-only branch it neither
        // disables fields nor hides icons, and it does not set the relationshipNValue fields.
        contactName1Edit.setText(contactsInfoView.contactName);
        contactName1Edit.setTextColor(getResources().getColor(R.color.color_dark_66));
        phone1Text.setText(contactsInfoView.contactNumber);
        phone1Text.setTextColor(getResources().getColor(R.color.color_dark_66));
        phone1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        relationship1Text.setText(Relationship.getByCode(contactsInfoView.contactType + "").getValue());
        relationship1Text.setTextColor(getResources().getColor(R.color.color_dark_66));

        contactName2Edit.setText(contactsInfoView.contactName2nd);
        contactName2Edit.setTextColor(getResources().getColor(R.color.color_dark_66));
        phone2Text.setText(contactsInfoView.contactNumber2nd);
        phone2Text.setTextColor(getResources().getColor(R.color.color_dark_66));
        phone2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        relationship2Text.setText(Relationship.getByCode(contactsInfoView.contactType2nd + "").getValue());
        relationship2Text.setTextColor(getResources().getColor(R.color.color_dark_66));

        contactName3Edit.setText(contactsInfoView.contactName3rd);
        contactName3Edit.setTextColor(getResources().getColor(R.color.color_dark_66));
        phone3Text.setText(contactsInfoView.contactNumber3rd);
        phone3Text.setTextColor(getResources().getColor(R.color.color_dark_66));
        phone3Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        relationship3Text.setText(Relationship.getByCode(contactsInfoView.contactType3rd + "").getValue());
        relationship3Text.setTextColor(getResources().getColor(R.color.color_dark_66));
    }

    private void initData() {
        loadContactsInfo();
    }
    private void loadContactsInfo() {
        // The helper is cast to DjdApiClient; the submit path relies on the same cast.
        DjdApiClient api = (DjdApiClient) getHelper();
        GetContactsInfoParameter parameter = new GetContactsInfoParameter();
        // A loading indicator is shown before the request, and onFinish hides it again.
        this.showLoading("");
        api.getContactsInfo(parameter, new ResultCallback<GetContactsInfoResult>(GetContactsInfoResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(GetContactsInfoResult result) {
                // If the result is not successful nothing is shown, and the form stays as init
                // left it, with every row clickable.
                if (result.isSuccess()) {
                    ContactsInfoView contactsInfoView = result.getData();
                    showContactInfo(contactsInfoView);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On a request failure only the error is reported; the form stays empty and
                // editable.
                showRequestError();
            }
        });
    }

    /**
     * 提交联系人信息
     */
    private void submitContactsInfo() {
        // If validation fails it has already shown its own toast, and nothing is sent.
        if (validateInput()) {
            DjdApiClient api = (DjdApiClient) getHelper();
            SetContactsInfoParameter parameter = new SetContactsInfoParameter();
            String phone2 = phone2Text.getText().toString().trim();
            String phone3 = phone3Text.getText().toString().trim();
            String phone1 = phone1Text.getText().toString().trim();
            // Numbers are stripped the same way as in validateInput, so the value sent is the one
            // that was checked. For example, "010-1234 5678" becomes "01012345678".
            phone2 = stripSymbols(phone2);
            phone3 = stripSymbols(phone3);
            phone1 = stripSymbols(phone1);
            parameter.contact1Name = contactName1Edit.getText().toString().trim();
            parameter.contact1Number = phone1;
            // The row text is always a Relationship display value set by the picker or by
            // showContactInfo, which lets getByValue turn it back into the code the server
            // expects.
            parameter.contact1Type = Relationship.getByValue(relationship1Text.getText().toString().trim()).getCode();
            parameter.contact2Name = contactName2Edit.getText().toString().trim();
            parameter.contact2Type = Relationship.getByValue(relationship2Text.getText().toString().trim()).getCode();
            parameter.contact2Number = phone2;
            parameter.contact3Name = contactName3Edit.getText().toString().trim();
            parameter.contact3Type = Relationship.getByValue(relationship3Text.getText().toString().trim()).getCode();
            parameter.contact3Number = phone3;
            this.showLoading("");
            api.setContactsInfo(parameter, new ResultCallback<SetContactsInfoResult>(SetContactsInfoResult.class) {
                @Override
                public void onFinish() {
                    hideProgress();
                    super.onFinish();
                }

                @Override
                public void onSuccess(SetContactsInfoResult result) {
                    // Only a successful result gives the toast and closes the screen; an
                    // unsuccessful one leaves the form open with no message.
                    if (result.isSuccess()) {
                        ToastHelper.showText("提交成功");
                        ContactsInfoActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    showRequestError();
                }
            });
        }
    }

    /**
     * 校验
     */
    private boolean validateInput() {
        // Checks run in this order: each row's name, Chinese-name rule, number and relationship,
        // with duplicate names checked before the third number and duplicate numbers before the
        // third relationship. Every failing branch shows a toast and returns, so only the first
        // failure is reported.
        String name1 = contactName1Edit.getText().toString().trim();
        String name2 = contactName2Edit.getText().toString().trim();
        String name3 = contactName3Edit.getText().toString().trim();
        String phone2 = phone2Text.getText().toString().trim();
        String phone1 = phone1Text.getText().toString().trim();
        // Numbers are stripped before the empty checks, so a number made only of symbols counts as
        // empty.
        String phone = stripSymbols(phone1);
        String phoneMan2 = stripSymbols(phone2);
        String phone3 = phone3Text.getText().toString().trim();
        String phoneMan3 = stripSymbols(phone3);
        if (StringUtil.isEmpty(name1)) {
            ToastHelper.showText("姓名1不能为空");
            return false;
        }if (!StringUtil.isChineseName(name1)) {
            ToastHelper.showText(R.string.tip_chinese_name_error);
            return false;
        } else if (StringUtil.isEmpty(phone)) {
            ToastHelper.showText("号码1不能为空");
            return false;
        } else if (StringUtil.isEmpty(relationship1Text.getText().toString().trim())) {
            ToastHelper.showText("关系1不能为空");
            return false;
        } else if (StringUtil.isEmpty(name2)) {
            ToastHelper.showText("姓名2不能为空");
            return false;
        }if (!StringUtil.isChineseName(name2)) {
            ToastHelper.showText(R.string.tip_chinese_name_error);
            return false;
        }  else if (StringUtil.isEmpty(phoneMan2)) {
            ToastHelper.showText("号码2不能为空");
            return false;
        } else if (StringUtil.isEmpty(relationship2Text.getText().toString().trim())) {
            ToastHelper.showText("关系2不能为空");
            return false;
        } else if (StringUtil.isEmpty(name3)) {
            ToastHelper.showText("姓名3不能为空");
            return false;
        }if (!StringUtil.isChineseName(name3)) {
            ToastHelper.showText(R.string.tip_chinese_name_error);
            return false;
        } else if (name2.equals(name3) || name2.equals(name1) || name1.equals(name3)) {
            ToastHelper.showText("联系人姓名重复啦，请重新填写");
            return false;
        } else if (StringUtil.isEmpty(phoneMan3)) {
            ToastHelper.showText("号码3不能为空");
            return false;
        } else if (phoneMan2.equals(phoneMan3) || phone.equals(phoneMan2) || phone.equals(phoneMan3)) {
            ToastHelper.showText("联系人号码重复啦，请重新选择");
            return false;
        } else if (StringUtil.isEmpty(relationship3Text.getText().toString().trim())) {
            ToastHelper.showText("关系3不能为空");
            return false;
        }
        return true;
    }

    /**
     * 创建获取电话号码的Intent
     */
    private Intent createPickIntent() {
        // Limiting the picker to phone entries means the returned URI points at a phone data row.
        // That is why onActivityResult can read the Phone.NUMBER column.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        return intent;
    }

    /**
     * 去除无用字符
     */
    public String stripSymbols(String mobile) {
        // Removes every character in the class, which covers ASCII and full-width punctuation,
        // spaces and the hyphen at its end. Digits are not in the class, so they always survive.
        return mobile.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
    }

    @Override
    public void onBankSelected(String value, int position) {
        if (position == PICK_RELATIONSHIP_2) {
            relationship2Value = value;
            if (StringUtil.isNotEmpty(relationship2Value)) {
                relationship2Text.setText(relationship2Value);
                relationship2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                relationship2Text.setTextColor(ContactsInfoActivity.this.getResources().getColor(R.color.color_dark_33));
            }
        } else if (position == PICK_RELATIONSHIP_1) {
            relationship1Value = value;
            if (StringUtil.isNotEmpty(relationship1Value)) {
                relationship1Text.setText(relationship1Value);
                relationship1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                relationship1Text.setTextColor(ContactsInfoActivity.this.getResources().getColor(R.color.color_dark_33));
            }
        } else if (position == PICK_RELATIONSHIP_3) {
            relationship3Value = value;
            if (StringUtil.isNotEmpty(relationship3Value)) {
                relationship3Text.setText(relationship3Value);
                relationship3Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                relationship3Text.setTextColor(ContactsInfoActivity.this.getResources().getColor(R.color.color_dark_33));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled pick, leaves every row as it was.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String num = null;
            ContentResolver contentResolver = getContentResolver();
            // 查询这个uri
            Cursor phoneCursor = contentResolver.query(uri, null, null, null, null);
            phoneCursor.moveToFirst();
            int indexPhoneNum = phoneCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
            num = phoneCursor.getString(indexPhoneNum);

            // The request code picks which row shows the number; codes outside 1 to 3 match no
            // case, but the cursor below is still closed.
            switch (requestCode) {
                case REQUEST_PHONE_1:
                    phone1Text.setText(num);
                    phone1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    phone1Text.setTextColor(ContactsInfoActivity.this.getResources().getColor(R.color.color_dark_33));
                    break;
                case REQUEST_PHONE_2:
                    phone2Text.setText(num);
                    phone2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    phone2Text.setTextColor(ContactsInfoActivity.this.getResources().getColor(R.color.color_dark_33));
                    break;
                case REQUEST_PHONE_3:
                    phone3Text.setText(num);
                    phone3Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    phone3Text.setTextColor(ContactsInfoActivity.this.getResources().getColor(R.color.color_dark_33));
                    break;
            }
            phoneCursor.close();
        }
        // super is called for every result, including ones this screen ignored.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClickSafe(View v) {
        // The literals 1 to 3 passed below equal REQUEST_PHONE_N and PICK_RELATIONSHIP_N for the
        // same row. Ids not listed here go to the base class.
        int id = v.getId();
        if (id == R.id.layout_choose_relationship2) {
            showRelationshipPicker(2);
        } else if (id == R.id.layout_choose_mobile1) {
            pickPhone(1);
        } else if (id == R.id.layout_choose_relationship1) {
            showRelationshipPicker(1);
        } else if (id == R.id.layout_choose_relationship3) {
            showRelationshipPicker(3);
        } else if (id == R.id.layout_choose_mobile2) {
            pickPhone(2);
        } else if (id == R.id.layout_choose_mobile3) {
            pickPhone(3);
        } else if (id == R.id.bt_submit_contacts_info) {
            submitContactsInfo();
        } else {
            super.onClickSafe(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must exist before init looks up views, and init must run before initData
        // so loaded data has views to fill.
        super.createWithLayout(savedInstanceState, R.layout.activity_contacts);
        this.setTitle(R.string.title_contacts_info);
        init();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 接收申请权限回调，requestCode是REQUEST_PHONE_1到REQUEST_PHONE_3
        if (requestCode == REQUEST_PHONE_1 || requestCode == REQUEST_PHONE_2 || requestCode == REQUEST_PHONE_3) {
            // grantResults can be empty when the permission request is interrupted, which is why
            // the length is checked. A grant reopens the picker with the same code, while a denial
            // only shows a toast and does not ask again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = createPickIntent();
                startActivityForResult(intent, requestCode);
            } else {
                ToastHelper.showText("无法读取联系人");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
