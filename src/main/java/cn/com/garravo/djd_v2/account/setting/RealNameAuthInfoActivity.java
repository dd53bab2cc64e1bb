/*
 * Shows the signed-in user's real-name details and lets them supply an ID card expiry date. init
 * fills the name and masked ID number from the session, then loadUserInfo asks the server whether
 * the account has isOld set. If it does, the date row becomes tappable and the picker's choice is
 * kept in selectedEndDate until submit sends it. Otherwise the stored expiry date is shown and the
 * arrow and submit button are hidden. The same load sets the upload-status label and the re-upload
 * tap target, and an UPLOAD_ID_CARD_OK broadcast reruns the load.
 */
package cn.com.garravo.djd_v2.account.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.com.garravo.util.DateUtils;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.library_data.djd.account.param.GetUserInfoParameter;
import cn.com.garravo.library_data.djd.account.param.SupplementCreditStartLineParameter;
import cn.com.garravo.library_data.djd.account.result.GetUserInfoResult;
import cn.com.garravo.library_data.djd.account.result.SupplementCreditStartLineResult;
import cn.com.garravo.library_data.djd.entityview.UserInfoView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;

import java.util.Calendar;

public class RealNameAuthInfoActivity extends BaseTitleBarActivity implements DatePickerDialog.OnDateSetListener {

    TextView nameText;
    TextView idCardNoText;
    TextView dateText;
    TextView updateStatusText;


    /**
     * Date picked in onDateSet, as zero-padded year-month-day text; it stays null until the picker
     * is used, and checkEndDateSelected blocks submit while it is empty.
     */
    private String selectedEndDate;

    /**
     * Becomes true only when loaded user info has isOld equal to 1; onClickSafe ignores taps on
     * the date row until then.
     */
    private boolean canChooseDate = false;

    /**
     * Binds the four text views and fills two of them from the session. It must run before
     * refreshUserInfo, because the load callback writes to dateText and updateStatusText. The
     * submit button gets its click listener here on every start; the date row and upload row get
     * theirs only after user info loads.
     */
    private void init() {
        nameText = findTextView(R.id.tv_name);
        idCardNoText = findTextView(R.id.tv_id_card_no);
        dateText = findTextView(R.id.tv_date);
        updateStatusText = findTextView(R.id.tv_update_status);

        UserSession session = SessionManager.getInstance().getSession();
        nameText.setText(session.getName());
        idCardNoText.setText(CommonUtils.maskMiddle(session.getIdCardNum()));
        ViewUtils.setOnClickListeners(this, this,
                R.id.bt_submit);

    }

    /**
     * Single reload entry point, used on create and by the upload broadcast receiver.
     */
    private void refreshUserInfo() {
        loadUserInfo();
    }

    /**
     * Fetches user info with an empty parameter object and shows a loading indicator that onFinish
     * hides whether the call succeeds or fails.
     */
    private void loadUserInfo() {
        DjdApiClient djdApiClient = (DjdApiClient) getHelper();
        GetUserInfoParameter parameter = new GetUserInfoParameter();
        showLoading("");
        djdApiClient.getUserInfo(parameter, new ResultCallback(GetUserInfoResult.class) {

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(Object getUserInfoResult) {
                onUserInfoLoaded((GetUserInfoResult) getUserInfoResult);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }

            // Does nothing when the result is unsuccessful or carries no data, leaving the
            // session-filled fields as they were.
            public void onUserInfoLoaded(GetUserInfoResult getUserInfoResult) {
                if (getUserInfoResult.isSuccess()) {
                    UserInfoView data = getUserInfoResult.getData();
                    if (data != null) {
                        // isOld equal to 1 means the user must choose the date: the label becomes
                        // a prompt and the date row is made tappable. Any other value shows the
                        // server's idcardEndDate, reformatted from a full timestamp to a Chinese
                        // year-month-day form without leading zeros, in a smaller grey style. The
                        // arrow and submit button are hidden so nothing can be resubmitted.
                        if (1 == data.isOld) {
                            canChooseDate = true;
                            dateText.setText("请选择身份证有效截止日期");
                            ViewUtils.setOnClickListeners(RealNameAuthInfoActivity.this, RealNameAuthInfoActivity.this,
                                    R.id.layout_choose_date);
                        } else {
                            String endDate = data.idcardEndDate;
                            endDate = DateUtils.formatDate(DateUtils.parseDate(endDate, "yyyy-MM-dd HH:mm:ss"), "yyyy年M月d日");
                            dateText.setText(endDate);
                            dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                            dateText.setTextColor(getResources().getColor(R.color.color_dark_66));
                            ViewUtils.hideViews(RealNameAuthInfoActivity.this, R.id.iv_arrow_date, R.id.bt_submit);
                        }

                        // Upload status depends on ocrStatus. Null or 0 falls back to the auth
                        // flag, choosing between uploaded and not uploaded. 3 counts as uploaded.
                        // Any other value shows the server's remark, or the not-uploaded text when
                        // the remark is empty. Every branch enables the re-upload row.
                        if (data.ocrStatus == null || data.ocrStatus == 0) {
                            if (data.auth != null && data.auth) {
                                updateStatusText.setText("已上传");
                            } else {
                                updateStatusText.setText("未上传");
                            }
                            ViewUtils.setOnClickListeners(RealNameAuthInfoActivity.this, RealNameAuthInfoActivity.this,
                                    R.id.layout_update_id_card);
                        } else if (data.ocrStatus == 3) {
                            updateStatusText.setText("已上传");
                            ViewUtils.setOnClickListeners(RealNameAuthInfoActivity.this, RealNameAuthInfoActivity.this,
                                    R.id.layout_update_id_card);
                        } else {
                            if (StringUtils.isNotEmpty(data.remark)) {
                                updateStatusText.setText(data.remark);
                            } else {
                                updateStatusText.setText("未上传");
                            }
                            ViewUtils.setOnClickListeners(RealNameAuthInfoActivity.this, RealNameAuthInfoActivity.this,
                                    R.id.layout_update_id_card);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the chosen expiry date only after checkEndDateSelected passes. On success it shows a
     * toast and reloads user info, so the page switches to its read-only date display if the
     * server no longer reports isOld. An unsuccessful result shows nothing.
     */
    private void submit() {
        if (checkEndDateSelected()) {
            DjdApiClient djdApiClient = (DjdApiClient) getHelper();
            SupplementCreditStartLineParameter parameter = new SupplementCreditStartLineParameter();
            parameter.idcardEndDate = selectedEndDate;
            showLoading("");
            djdApiClient.supplementCreditStartLine(parameter, new ResultCallback(SupplementCreditStartLineResult.class) {

                @Override
                public void onFinish() {
                    hideProgress();
                    super.onFinish();
                }

                @Override
                public void onSuccess(Object supplementCreditStartLineResult) {
                    onSubmitResult((SupplementCreditStartLineResult) supplementCreditStartLineResult);
                }

                @Override
                public void onFailure(Exception e) {
                    //提交失败
                    showRequestError();
                }

                public void onSubmitResult(SupplementCreditStartLineResult result) {
                    if (result.isSuccess()) {
                        ToastHelper.showText("提交成功");
                        loadUserInfo();
                    }
                }
            });
        }
    }

    /**
     * Shows a prompt toast and returns false when no date has been picked, so submit never sends a
     * request without idcardEndDate.
     */
    private boolean checkEndDateSelected() {
        if (StringUtils.isEmpty(selectedEndDate)) {
            ToastHelper.showText("请选择身份证截止日期");
            return false;
        }
        return true;
    }

    /**
     * Opens the range date picker on today's date, reporting back to this activity's onDateSet.
     */
    private void showDatePicker() {
        // 通过Calendar获取系统时间
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(RealNameAuthInfoActivity.this, year, month, day);

        datePickerDialog.a(calendar);
        datePickerDialog.show(getFragmentManager(), "选择过期日期");
    }

    /**
     * Only the start date of the range is used; the end-date arguments are ignored. monthOfYear is
     * zero-based, so it is shifted by one, and a month or day below 10 gets a leading zero. For
     * example, monthOfYear 2 and dayOfMonth 7 give the suffix "-03-07" in selectedEndDate. The
     * label shows the unpadded form with Chinese year, month and day markers.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                  int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        //在textView上显示日期
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        int month = monthOfYear + 1;
        if (month < 10) {
            sb.append("0").append(month);
        } else {
            sb.append(month);
        }
        sb.append("-");
        if (dayOfMonth < 10) {
            sb.append("0").append(dayOfMonth);
        } else {
            sb.append(dayOfMonth);
        }
        selectedEndDate = sb.toString();
        dateText.setText(year + "年" + month + "月" + dayOfMonth + "日");
    }

    /**
     * Receiver and filter work as a pair: the filter lists only UPLOAD_ID_CARD_OK, and the
     * receiver checks the action again before reloading user info so the upload status shown here
     * is current.
     */
    @Override
    protected BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if ("UPLOAD_ID_CARD_OK".equals(intent.getAction())) {
                    refreshUserInfo();
                }

            }
        };
    }

    @Override
    protected IntentFilter createFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPLOAD_ID_CARD_OK");
        return intentFilter;
    }

    /**
     * Taps on the date row open the picker only when canChooseDate is set; ids not handled here go
     * to the base class.
     */
    @Override
    public void onClickSafe(View view) {
        switch (view.getId()) {
            case R.id.layout_update_id_card:
                // Opens the ID-card upload screen; this screen reloads when the UPLOAD_ID_CARD_OK
                // broadcast arrives.
                Intent intent = new Intent(this, RealNameAuthActivityNew.class);
                startActivity(intent);
                break;
            case R.id.layout_choose_date:
                if (canChooseDate) {
                    showDatePicker();
                }
                break;
            case R.id.bt_submit:
                submit();
                break;
            default:
                super.onClickSafe(view);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout through the base class, then binds views before starting the first
        // user-info load.
        super.createWithLayout(savedInstanceState, R.layout.activity_real_name_auth_info);
        setTitle(R.string.title_real_name_auth_info);
        init();
        refreshUserInfo();
    }
}
