/*
 * Runs an Android screen that collects a social-security account's name, password and verification
 * codes and submits them for authorization. On creation it fetches the supported provinces and
 * cities. Choosing a city in the two-level picker requests a token, and the token then requests a
 * captcha whose type decides which of the image and SMS code rows appear. Submitting validates the
 * inputs and then calls login, or loginAgain once the server has answered authAgain "yes". Another
 * "yes" fetches a fresh captcha from the again endpoint; any other successful answer shows a
 * success dialog whose dismissal posts an AuthType event and finishes the activity. The token,
 * captchaType, authAgain and authStep fields carry state between these asynchronous callbacks, so
 * a token must exist before any captcha or login call.
 */
package cn.com.garravo.djd_v2.credit;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.djd_v2.model.AuthType;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.view.ClearTextWatcher;
import cn.com.garravo.djd_v2.view.dialog.AuthSucceedDialog;
import cn.com.garravo.library_data.djd.constants.type.AuthItem;
import cn.com.garravo.library_data.djd.constants.type.AuthTypeCode;
import cn.com.garravo.library_data.djd.constants.type.VerifyCodeType;
import cn.com.garravo.library_data.djd.credit.parameter.AuthLoginAgainParameter;
import cn.com.garravo.library_data.djd.credit.parameter.AuthLoginParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthCaptchaAgainParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthCaptchaParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthTokenParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetSupportedCityParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetSupportedProvinceParameter;
import cn.com.garravo.library_data.djd.credit.result.AuthLoginAgainResult;
import cn.com.garravo.library_data.djd.credit.result.AuthLoginResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthCaptchaAgainResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthCaptchaResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthTokenResult;
import cn.com.garravo.library_data.djd.credit.result.GetSupportedProvinceResult;
import cn.com.garravo.library_data.djd.entityview.AuthLoginAgainView;
import cn.com.garravo.library_data.djd.entityview.AuthLoginView;
import cn.com.garravo.library_data.djd.entityview.GetAuthCaptchaView;
import cn.com.garravo.library_data.djd.entityview.GetAuthTokenView;
import cn.com.garravo.library_data.djd.entityview.SupportedProvinceView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnDismissListener so that closing the success dialog lands in onDismiss. Implements
 * CountdownListener so that the captcha timer drives getCodeButton through onTick and onFinish.
 */
public class SocialSecurityAuthActivity extends BaseTitleBarActivity implements DialogInterface.OnDismissListener, CaptchaCountdownTimer.CountdownListener {

    /**
     * The get-code text view. applyCaptchaType disables it, and the countdown callbacks relabel it
     * and enable it again.
     */
    private TextView getCodeButton;

    ToggleButton showPasswordToggle;

    /**
     * The image and SMS code rows. applyCaptchaType always shows or hides each row together with
     * its divider line.
     */
    LinearLayout imageVerifyLayout, msgVerifyLayout;
    View imageVerifyLine, msgVerifyLine;

    ImageView captchaImage;
    private ImageView agreementCheckbox;

    /**
     * The security-number row. It is shown only when the selected cityCode is the empty string,
     * and only then is its text sent as the securityNo param.
     */
    LinearLayout securityNoLayout;
    View securityNoLine;
    EditText securityNoInput;

    //验证码状态 IMAGE,SMS,SMS_IMAGE,NONE
    private String captchaType;

    EditText  nameInput, passwordInput, msgCodeInput, imageCodeInput;

    /**
     * Created in onCreate and started by applyCaptchaType for the SMS captcha types. It is
     * cancelled in onDestroy.
     */
    private CaptchaCountdownTimer captchaTimer;

    /**
     * Looks up every view and wires its listeners, so it must run after createWithLayout has set
     * the content view. The click ids registered here are the ones onClickSafe switches on.
     */
    private void init() {
        this.getCodeButton = findTextView(R.id.tv_get_verify_code);
        ViewUtils.setOnClickListeners(this, this, new int[]{
                R.id.tv_get_verify_code,
                R.id.iv_see_image_code
        });

        securityNoLine = findViewById(R.id.line_dalian_shebao);
        securityNoLayout = (LinearLayout) findViewById(R.id.layout_dalian_shebao);
        cityTextView = findTextView(R.id.tv_choosed_city);
        securityNoInput = findEditText(R.id.input_dalian_shebao);
        agreementCheckbox = (ImageView) findViewById(R.id.agreement_checkbox);
        // Starts selected, so the agreement counts as accepted until the user taps the checkbox or
        // its label; validateInput rejects submission when it is not selected.
        agreementCheckbox.setSelected(true);

        captchaImage = findImageView(R.id.iv_see_image_code);

        this.nameInput = findEditText(R.id.input_name);
        passwordInput = findEditText(R.id.input_password);
        imageCodeInput = findEditText(R.id.input_image_code);
        msgCodeInput = findEditText(R.id.input_msg_code);
        this.showPasswordToggle = (ToggleButton) findViewById(R.id.iv_see_pass);
        // Checked shows the password as plain text; unchecked masks it again.
        showPasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        ViewUtils.setupInputs(12, new EditText[]{nameInput, passwordInput, imageCodeInput, msgCodeInput, securityNoInput});

        // Each watcher binds one clear icon to its input field.
        new ClearTextWatcher(this, R.id.iv_clear_name, nameInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_pass, passwordInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_image_code, imageCodeInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_msg_code, msgCodeInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_dalian, securityNoInput).bind();

        imageVerifyLayout = (LinearLayout) findViewById(R.id.layout_image_verify);
        msgVerifyLayout = (LinearLayout) findViewById(R.id.layout_msg_verify);
        imageVerifyLine = findViewById(R.id.line_image_verify);
        msgVerifyLine = findViewById(R.id.line_msg_verify);

        ViewUtils.setOnClickListeners(this, this, new int[]{
                R.id.bt_submit,
                R.id.agreement_checkbox,
                R.id.agreement_label_textview,
                R.id.agreement_textview
        });

        // The picker is only created here; its columns are filled each time showCityPicker runs.
        cityPicker = new OptionsPickerView<>(this);
        ViewUtils.setOnClickListeners(this, this, new int[]{
                R.id.layout_choose_city
        });
    }

    /**
     * Stores the server's captcha type, which validateInput later uses to decide which codes are
     * required. SMS and SMS_IMAGE disable the get-code button and start the countdown, and IMAGE
     * and SMS_IMAGE draw the new image. An unrecognised type still replaces captchaType but leaves
     * the rows as they were, so validateInput then requires no code.
     */
    private void applyCaptchaType(GetAuthCaptchaView view) {
        captchaType = view.captchaType;
        if (VerifyCodeType.SMS.getCode().equals(captchaType)) {
            //发送短信验证码
            msgVerifyLine.setVisibility(View.VISIBLE);
            msgVerifyLayout.setVisibility(View.VISIBLE);
            // Clears any earlier code so that a value typed for the previous captcha is not
            // submitted with the new one.
            msgCodeInput.setText("");
            getCodeButton.setEnabled(false);
            captchaTimer.start();

            //隐藏图片验证码
            imageVerifyLine.setVisibility(View.GONE);
            imageVerifyLayout.setVisibility(View.GONE);
        } else if (VerifyCodeType.IMAGE.getCode().equals(captchaType)) {
            //显示图片验证码
            showCaptchaImage(view.imageData);
            imageVerifyLine.setVisibility(View.VISIBLE);
            imageVerifyLayout.setVisibility(View.VISIBLE);
            imageCodeInput.setText("");

            //隐藏短信验证码
            msgVerifyLine.setVisibility(View.GONE);
            msgVerifyLayout.setVisibility(View.GONE);
        } else if (VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)) {
            //显示图片验证码
            showCaptchaImage(view.imageData);

            //显示短信验证码
            msgVerifyLine.setVisibility(View.VISIBLE);
            msgVerifyLayout.setVisibility(View.VISIBLE);

            imageVerifyLine.setVisibility(View.VISIBLE);
            imageVerifyLayout.setVisibility(View.VISIBLE);
            msgCodeInput.setText("");
            imageCodeInput.setText("");

            getCodeButton.setEnabled(false);
            captchaTimer.start();
        } else if (VerifyCodeType.NONE.getCode().equals(captchaType)) {
            //隐藏图片验证码
            imageVerifyLine.setVisibility(View.GONE);
            imageVerifyLayout.setVisibility(View.GONE);

            //隐藏短信验证码
            msgVerifyLine.setVisibility(View.GONE);
            msgVerifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fires two independent requests whose responses may arrive in either order; onChooseCity
     * opens the picker only after both lists have been filled.
     */
    private void loadProvincesAndCities() {
        loadSupportedProvinces();
        loadSupportedCities();
    }

    /**
     * Base64-decodes the server payload and shows it as a bitmap. Base64.decode throws
     * IllegalArgumentException on malformed input, and BitmapFactory returns null for bytes that
     * are not an image, which leaves the view without a bitmap.
     */
    private void showCaptchaImage(String imageData) {
        byte[] imageByteArray = Base64.decode(imageData, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        captchaImage.setImageBitmap(bitmap);
    }

    /**
     * Fetches every city for the SECURITY auth item, parsed with the province result type; each
     * entry's parent links it to a province's value. The list is replaced only when the response
     * is successful and non-empty, so an empty or failed response keeps the previous value, null
     * at first, and the picker stays closed.
     */
    private void loadSupportedCities() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetSupportedCityParameter parameter = new GetSupportedCityParameter();
        parameter.authItem = AuthItem.SECURITY.getCode();
        showLoading("");
        // Every request in this class shows a loading indicator first and hides it in onFinish
        // before calling the base implementation.
        apiClient.getSupportedCity(parameter, new ResultCallback<GetSupportedProvinceResult>(GetSupportedProvinceResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void onResult(GetSupportedProvinceResult result) {
                if (result.isSuccess()) {
                    List<SupportedProvinceView> cities = result.getData();
                    if (cities != null && cities.size() > 0) {
                        SocialSecurityAuthActivity.this.cities = new ArrayList<SupportedProvinceView>();
                        for (SupportedProvinceView city : cities) {
                            SocialSecurityAuthActivity.this.cities.add(city);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(GetSupportedProvinceResult result) {
                // onSuccess covers the transport level only; onResult still checks the server's
                // own isSuccess flag before using the data.
                onResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }
        });
    }

    /**
     * provinces gives the picker's first column order. cityChildren is index-aligned with it, so
     * cityChildren.get(i) holds the cities whose parent equals provinces.get(i).value.
     */
    private ArrayList<SupportedProvinceView> provinces;
    private ArrayList<SupportedProvinceView> cities;
    private ArrayList<ArrayList<String>> cityGroups;
    private ArrayList<ArrayList<SupportedProvinceView>> cityChildren;

    /**
     * Groups cities by parent, then walks provinces in order so every province gets a list, empty
     * if it has no cities, and the indexes stay aligned. Example: provinces with values "11" and
     * "12", and cities A and B with parent "11" and C with parent "13", give cityChildren [[A, B],
     * []]. C is dropped because no province has value "13". The grouping is rebuilt on every
     * city-picker tap.
     */
    private void buildCityGroups() {
        Map<String, ArrayList<SupportedProvinceView>> maps = new HashMap<String, ArrayList<SupportedProvinceView>>();
        for (SupportedProvinceView city : cities) {
            String parent = city.parent;
            if (maps.containsKey(parent)) {
                ArrayList<SupportedProvinceView> list = maps.get(parent);
                list.add(city);
                maps.put(parent, list);
            } else {
                ArrayList<SupportedProvinceView> list = new ArrayList<SupportedProvinceView>();
                list.add(city);
                maps.put(parent, list);
            }
        }

        this.cityChildren = new ArrayList<ArrayList<SupportedProvinceView>>();
        if (null == this.cityGroups) {
            this.cityGroups = new ArrayList<ArrayList<String>>();
        }
        for (SupportedProvinceView province : provinces) {
            ArrayList<SupportedProvinceView> children = maps.get(province.value);
            if (children == null) {
                children = new ArrayList<SupportedProvinceView>();
            }
            this.cityChildren.add(children);
        }
    }

    OptionsPickerView cityPicker;
    TextView cityTextView;
    String provinceCode;
    String cityCode;

    ArrayList<ArrayList<String>> cityNameOptions;

    /**
     * Fills the picker's second column with city display names, using the same grouping and order
     * as buildCityGroups. That keeps cityNameOptions.get(i).get(j) naming the same city as
     * cityChildren.get(i).get(j). The names are computed only on the first call and reused while
     * cityNameOptions is non-null.
     */
    private void showCityPicker() {
        if (null == cityNameOptions) {
            Map<String, ArrayList<String>> maps = new HashMap<String, ArrayList<String>>();
            for (SupportedProvinceView city : cities) {
                String parent = city.parent;
                if (maps.containsKey(parent)) {
                    ArrayList<String> list = maps.get(parent);
                    list.add(city.message);
                    maps.put(parent, list);
                } else {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(city.message);
                    maps.put(parent, list);
                }
            }

            int m = maps.size();
            int n = provinces.size();
            cityNameOptions = new ArrayList<ArrayList<String>>();

            if (null == this.cityGroups) {
                this.cityGroups = new ArrayList<ArrayList<String>>();
            }
            for (SupportedProvinceView province : provinces) {
                ArrayList<String> children = maps.get(province.value);
                if (children == null) {
                    children = new ArrayList<String>();
                }
                cityNameOptions.add(children);
            }
        }

        // Provinces form the first column and the grouped city names the second.
        cityPicker.setPicker(provinces, cityNameOptions, true);
        cityPicker.b("");
        cityPicker.a(false);
        // Each opening starts at the first province and its first city.
        cityPicker.setSelectOptions(0, 0);
        // option1 is the province index and option2 the city index. A province without cities
        // returns at once and changes nothing. Otherwise the selected codes are stored and a new
        // token is requested, which restarts the token and captcha flow on every selection.
        cityPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                if (cityChildren.get(option1).isEmpty()) {
                    return;
                }
                // The province code comes from provinces and the city code from cityChildren, at
                // the same indexes that the picker columns were built from.
                provinceCode = provinces.get(option1).value;
                cityCode = cityChildren.get(option1).get(option2).value;

                if (StringUtils.isNotEmpty(provinceCode) ) {
                    if (cityCode != null) {
                        requestAuthToken();
                    }
                }

                String province = provinces.get(option1).message;
                if (province != null) {
                    String pp = provinces.get(option1).message;
                }
                String city = null;
                if (cityNameOptions.get(option1).get(option2) != null) {
                    city = cityNameOptions.get(option1).get(option2);
                }

                // Uses the same empty-string test as validateInput, login and loginAgain, so the
                // visible row matches what gets validated and sent.
                if ("".equalsIgnoreCase(cityCode)) {
                    showSecurityNo();
                } else {
                    hideSecurityNo();
                }

                // The label joins the province message with the city's message taken from
                // cityChildren, not from cityNameOptions.
                cityTextView.setText(province + "" + cityChildren.get(option1).get(option2).message);
                cityTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                cityTextView.setTextColor(getResources().getColor(R.color.color_dark_33));
            }
        });

        cityPicker.d();
    }

    /**
     * Hides the security-number row together with its divider line.
     */
    private void hideSecurityNo() {
        securityNoLine.setVisibility(View.GONE);
        securityNoLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the security-number row together with its divider line.
     */
    private void showSecurityNo() {
        securityNoLine.setVisibility(View.VISIBLE);
        securityNoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the last non-empty token from a successful token response. Every captcha and login
     * request sends it.
     */
    private String token;
    /**
     * Sends the selected province and city codes. A non-empty token chains straight into
     * requestCaptcha, so the captcha rows appear without another tap. A failed response or an
     * empty token leaves the previous token in place and requests no captcha.
     */
    private void requestAuthToken() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetAuthTokenParameter parameter = new GetAuthTokenParameter();
        parameter.authItem = AuthItem.SECURITY.getCode();
        parameter.provinceCode = provinceCode;
        parameter.cityCode = cityCode;
        parameter.channelCode = "";

        showLoading("");
        apiClient.getAuthToken(parameter, new ResultCallback<GetAuthTokenResult>(GetAuthTokenResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void onResult(GetAuthTokenResult result) {
                if (result.isSuccess()) {
                    GetAuthTokenView tokenView = result.getData();
                    if (tokenView != null) {
                        token = tokenView.token;
                        if (StringUtils.isNotEmpty(token)) {
                            //get captcha
                            requestCaptcha();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(GetAuthTokenResult result) {
                onResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }
        });
    }

    /**
     * Fetches a captcha from the first-round endpoint. It is used before the first login, after a
     * failed login, and by the refresh taps while authAgain is not "yes". The result is applied
     * through applyCaptchaType.
     */
    private void requestCaptcha() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetAuthCaptchaParameter parameter = new GetAuthCaptchaParameter();
        parameter.token = token;

        showLoading("");
        apiClient.getAuthCaptcha(parameter, new ResultCallback<GetAuthCaptchaResult>(GetAuthCaptchaResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void onResult(GetAuthCaptchaResult result) {
                if (result.isSuccess()) {
                    GetAuthCaptchaView captchaView = result.getData();
                    if (captchaView != null) {
                        applyCaptchaType(captchaView);
                    }
                }
            }

            @Override
            public void onSuccess(GetAuthCaptchaResult result) {
                onResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }
        });
    }

    /**
     * Fetches the provinces for the SECURITY auth item. As with cities, the list is replaced only
     * by a successful, non-empty response.
     */
    private void loadSupportedProvinces() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetSupportedProvinceParameter parameter = new GetSupportedProvinceParameter();
        parameter.authItem = AuthItem.SECURITY.getCode();
        showLoading("");
        apiClient.getSupportedProvince(parameter, new ResultCallback<GetSupportedProvinceResult>(GetSupportedProvinceResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void onResult(GetSupportedProvinceResult result) {
                if (result.isSuccess()) {
                    List<SupportedProvinceView> pros = result.getData();
                    if (pros != null && pros.size() > 0) {
                        SocialSecurityAuthActivity.this.provinces = new ArrayList<SupportedProvinceView>();
                        for (SupportedProvinceView pro : pros) {
                            SocialSecurityAuthActivity.this.provinces.add(pro);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(GetSupportedProvinceResult result) {
                onResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }
        });
    }

    /**
     * When validation passes, an empty or null authAgain sends the first-round login and "yes"
     * sends loginAgain. Any other non-empty value sends nothing.
     */
    private void submitAuth() {
        if (validateInput()) {
            if (StringUtils.isEmpty(authAgain)) {
                login();
            } else if ("yes".equals(authAgain)) {
                loginAgain();
            }
        }
    }

    /**
     * Set from loginAgain responses and sent back with later loginAgain and requestCaptchaAgain
     * calls; login never sets it.
     */
    private String authStep;
    /**
     * Builds the follow-up login from the current inputs and from the codes that validateInput
     * just stored. Codes are attached only when non-empty, so with captcha type NONE neither code
     * is sent. authStep is attached only once a previous response has supplied one.
     */
    private void loginAgain() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        AuthLoginAgainParameter parameter = new AuthLoginAgainParameter();
        parameter.token = token;
        parameter.username = nameInput.getText().toString().trim();
        parameter.password = passwordInput.getText().toString().trim();
        if (StringUtils.isNotEmpty(smsCode)) {
            parameter.smsCode = smsCode;
        }
        if (StringUtils.isNotEmpty(imageCode)) {
            parameter.imageCode = imageCode;
        }
        parameter.authTypeCode = AuthTypeCode.SECURITY.code;
        if (StringUtils.isNotEmpty(authStep)) {
            parameter.authStep = authStep;
        }

        // The security number travels in the generic params map, and only when the chosen city's
        // code is the empty string.
        if ("".equals(cityCode)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("securityNo", securityNoInput.getText().toString().trim());
            parameter.params = params;
        }

        showLoading("");
        apiClient.authLoginAgain(parameter, new ResultCallback<AuthLoginAgainResult>(AuthLoginAgainResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            // A successful answer with authAgain "yes" fetches the next captcha from the again
            // endpoint. Any other successful answer shows the success dialog. A server-level
            // failure also fetches a fresh captcha, replacing the code that was just used. Success
            // with null data does nothing.
            public void onResult(AuthLoginAgainResult result) {
                if (result.isSuccess()) {
                    AuthLoginAgainView v = result.getData();
                    if (v != null) {
                        authStep = v.authStep;
                        authAgain = v.authAgain;
                        if ("yes".equals(authAgain)) {
                            requestCaptchaAgain();
                        } else {
                            //认证成功，通知更新认证状态和认证步骤状态
                            AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(SocialSecurityAuthActivity.this);
                            builder.setTitle("")
                                    .setMessage(R.string.auth_submit_success);
                            builder.setOnDismissListener(SocialSecurityAuthActivity.this);
                            builder.build().show();
                        }
                    }
                } else {
                    requestCaptchaAgain();
                }

            }

            @Override
            public void onSuccess(AuthLoginAgainResult result) {
                onResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                // A transport failure shows the error and refreshes the captcha in the same way as
                // a server-level failure.
                showRequestError();
                requestCaptchaAgain();
            }
        });
    }


    /**
     * Sends the first-round login with no authStep. A "yes" answer moves on to the again endpoint;
     * a server or transport failure refetches from the first-round captcha endpoint.
     */
    private void login() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        AuthLoginParameter parameter = new AuthLoginParameter();
        parameter.token = token;
        parameter.username = nameInput.getText().toString().trim();
        parameter.password = passwordInput.getText().toString().trim();
        if (StringUtils.isNotEmpty(smsCode)) {
            parameter.smsCode = smsCode;
        }
        if (StringUtils.isNotEmpty(imageCode)) {
            parameter.imageCode = imageCode;
        }
        parameter.authTypeCode = AuthTypeCode.SECURITY.code;

        if ("".equals(cityCode)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("securityNo", securityNoInput.getText().toString().trim());
            parameter.params = params;
        }

        showLoading("");
        apiClient.authLogin(parameter, new ResultCallback<AuthLoginResult>(AuthLoginResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void onResult(AuthLoginResult result) {
                if (result.isSuccess()) {
                    AuthLoginView v = result.getData();
                    if (v != null) {
                        // The stored authAgain decides submitAuth's branch and which captcha
                        // endpoint the refresh taps call.
                        authAgain = v.authAgain;
                        if ("yes".equals(authAgain)) {
                            //再次获取验证码
                            requestCaptchaAgain();
                        } else {
                            //认证成功，通知更新认证状态和认证步骤状态
                            AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(SocialSecurityAuthActivity.this);
                            builder.setTitle("")
                                    .setMessage(R.string.auth_submit_success);
                            // Dismissing this dialog calls onDismiss, which posts the auth event
                            // and closes the screen.
                            builder.setOnDismissListener(SocialSecurityAuthActivity.this);
                            builder.build().show();
                        }
                    }
                } else {
                    requestCaptcha();
                }
            }

            @Override
            public void onSuccess(AuthLoginResult result) {
                onResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
                requestCaptcha();
            }
        });
    }

    /**
     * Stays null until a login response sets it.
     */
    private String authAgain;
    /**
     * Works like requestCaptcha, but calls the again endpoint and adds authStep when one is known.
     * The result still goes through applyCaptchaType.
     */
    private void requestCaptchaAgain() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetAuthCaptchaAgainParameter parameter = new GetAuthCaptchaAgainParameter();
        if (StringUtils.isNotEmpty(authStep)) {
            parameter.authStep = authStep;
        }
        parameter.token = token;
        showLoading("");
        apiClient.getAuthCaptchaAgain(parameter, new ResultCallback<GetAuthCaptchaAgainResult>(GetAuthCaptchaAgainResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void onResult(GetAuthCaptchaAgainResult result) {
                if (result.isSuccess()) {
                    GetAuthCaptchaView v = result.getData();
                    if (v != null) {
                        applyCaptchaType(v);
                    }
                }
            }

            @Override
            public void onSuccess(GetAuthCaptchaAgainResult result) {
                onResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }
        });
    }

    /**
     * Filled by validateInput from the trimmed code inputs and read by login and loginAgain. Both
     * are reset to null on every validation, so codes from an earlier attempt are never sent
     * again.
     */
    String smsCode;
    String imageCode;
    /**
     * Checks fields in a fixed order and shows a message for the first failure: a city has been
     * picked, the security number if cityCode is empty, the account name, the password, the codes
     * that captchaType requires, and finally the agreement. It returns true only when every check
     * passes. Example: with captchaType SMS_IMAGE, a filled SMS code and an empty image code,
     * smsCode is stored, the image-code message is shown and false is returned.
     */
    private boolean validateInput() {
        smsCode = null;
        imageCode = null;
        boolean result = false;
        if (cityCode == null) {
            ToastHelper.showText("\u57ce\u5e02\u4e0d\u80fd\u4e3a\u7a7a");
        } else if ("".equals(cityCode) && StringUtils.isEmpty(securityNoInput.getText().toString().trim())) {
            ToastHelper.showText("\u793e\u4f1a\u4fdd\u969c\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (StringUtils.isEmpty(nameInput.getText().toString().trim())) {
            ToastHelper.showText("\u793e\u4fdd\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (StringUtils.isEmpty(passwordInput.getText().toString().trim())) {
            ToastHelper.showText("\u793e\u4fdd\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            // SMS needs the message code, IMAGE needs the image code and SMS_IMAGE needs both.
            // NONE, a null type or any other value needs neither.
            if (VerifyCodeType.SMS.getCode().equals(captchaType)) {
                smsCode = msgCodeInput.getText().toString().trim();
                if (StringUtils.isEmpty(smsCode)) {
                    ToastHelper.showText(R.string.tip_verify_code_empty);
                    return false;
                }
            } else if (VerifyCodeType.IMAGE.getCode().equals(captchaType)) {
                imageCode = imageCodeInput.getText().toString().trim();
                if (StringUtils.isEmpty(imageCode)) {
                    ToastHelper.showText(R.string.tip_pic_code_empty);
                    return false;
                }
            } else if (VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)) {
                smsCode = msgCodeInput.getText().toString().trim();
                if (StringUtils.isEmpty(smsCode)) {
                    ToastHelper.showText(R.string.tip_verify_code_empty);
                    return false;
                }

                imageCode = imageCodeInput.getText().toString().trim();
                if (StringUtils.isEmpty(imageCode)) {
                    ToastHelper.showText(R.string.tip_pic_code_empty);
                    return false;
                }
            }

            if (!agreementCheckbox.isSelected()) {
                result = false;
                ToastHelper.showText(R.string.tip_agree_auth_agreement);
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init looks up views. The timer is created before any
        // network callback can reach applyCaptchaType, and loading starts last.
        super.createWithLayout(savedInstanceState, R.layout.activity_social_security_auth);
        // Created with a count of 60, with this activity as the listener for its ticks and finish.
        captchaTimer = new CaptchaCountdownTimer(60, this);
        setTitle(R.string.title_shebao_auth);
        init();
        loadProvincesAndCities();
    }

    /**
     * Opens the picker only when both lists have loaded and are non-empty; otherwise it only shows
     * a toast. The city grouping is rebuilt before every opening.
     */
    private void onChooseCity() {
        if (provinces != null && provinces.size() != 0 && cities != null && cities.size() != 0) {
            buildCityGroups();
            showCityPicker();
        } else {
            ToastHelper.showText("");
        }
    }

    /**
     * Keeps the button disabled and shows the remaining count as its text.
     */
    @Override
    public void onTick(int seconds) {
        getCodeButton.setEnabled(false);
        getCodeButton.setText(seconds + "");
    }

    @Override
    public void onFinish(String tip) {
        getCodeButton.setEnabled(true);
        getCodeButton.setText(tip);
    }

    /**
     * Dispatches the click ids registered in init; any other id goes to the base class.
     */
    @Override
    public void onClickSafe(View view) {
        switch (view.getId()) {
            case R.id.layout_choose_city:
                onChooseCity();
                break;

            case R.id.bt_submit:
                submitAuth();
                break;

            // Tapping the captcha image refreshes it from the endpoint that matches the current
            // round.
            case R.id.iv_see_image_code:
                if (StringUtils.isNotEmpty(authAgain) && "yes".equals(authAgain)) {
                    requestCaptchaAgain();
                } else {
                    requestCaptcha();
                }
                break;

            // While the countdown runs, a tap only shows a toast. After it ends, the captcha is
            // requested again from the endpoint for the current round.
            case R.id.tv_get_verify_code:
                if (captchaTimer.isRunning()) {
                    ToastHelper.showText("");
                } else {
                    if (StringUtils.isNotEmpty(authAgain) && "yes".equals(authAgain)) {
                        requestCaptchaAgain();
                    } else {
                        requestCaptcha();
                    }
                }
                break;
            case R.id.agreement_textview:
                // Opens the agreement page, resolved through ApiUrls.
                CommonUtils.openWebPage(this, ApiUrls.resolveUrl("/credit/social_auth_agreement.html"), "");
                break;
            // The checkbox and its label both toggle the selection that validateInput checks.
            case R.id.agreement_checkbox:
            case R.id.agreement_label_textview:
                agreementCheckbox.setSelected(!agreementCheckbox.isSelected());
                break;
            default:
                super.onClickSafe(view);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().post(new AuthType("security", true));
        this.finish();
    }

    @Override
    protected void onDestroy() {
        captchaTimer.cancel();
        super.onDestroy();
    }
}
