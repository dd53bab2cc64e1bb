/*
 * Runs the loan application screen for one of three products, chosen by an integer intent extra.
 * onCreate reads that type and adapts the labels and which fields can be edited. It then asks the
 * server for the product's quota and allowed terms and, when enabled, for the user's coupons.
 * Picking a term from the dialog requests a per-term repayment quote, and any edit to the amount
 * clears that choice so an old quote is not carried forward. A coupon picked on another screen
 * comes back through onActivityResult, and the next-step button validates amount, term and
 * agreement before passing them on to the bank selection screen.
 */
package cn.com.garravo.djd_v2.home.borrow;

import android.app.Activity;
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
import cn.com.garravo.djd_v2.account.coupon.CouponActivity;
import cn.com.garravo.djd_v2.view.dialog.BankChoiceDialog;
import cn.com.garravo.library_data.djd.account.param.GetCouponListParameter;
import cn.com.garravo.library_data.djd.account.result.GetCouponListResult;
import cn.com.garravo.library_data.djd.entityview.CalculateAmountView;
import cn.com.garravo.library_data.djd.entityview.ConsumeIndexView;
import cn.com.garravo.library_data.djd.entityview.CouponView;
import cn.com.garravo.library_data.djd.home.parameter.CalculateAmountParameter;
import cn.com.garravo.library_data.djd.home.parameter.GetConsumeIndexParameter;
import cn.com.garravo.library_data.djd.home.result.CalculateAmountResult;
import cn.com.garravo.library_data.djd.home.result.GetConsumeIndexResult;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Also listens to its own period dialog through onBankSelected, and is the click handler that
 * ViewUtils registers for its buttons, with clicks routed through onClickSafe.
 */
public class DrivingLessonsLoanActivity extends BaseTitleBarActivity implements BankChoiceDialog.BankChoiceListener {

    /**
     * 学车分期
     */
    public static final int TYPE_DRIVING_INSTALLMENT = 2;
    /**
     * 小微贷
     */
    public static final int TYPE_MICRO_LOAN = 1;
    /**
     * 统一参数名
     */
    public static final String TYPE_EXTRA = "type";

    private static final int TYPE_PERIOD = 2;

    /**
     * 教练贷
     */
    public static final int TYPE_TEACHING_LOAN = 3;

    //填写金额
    private EditText amountInput;
    //红包
    private TextView couponAmountText;
    //协议勾选
    private ImageView agreementCheckbox;

    //每期还款金额单位
    TextView yuanUnitView;

    private TextView periodText;
    private TextView payAmountText;
    private TextView cardNameText;//名称 小微贷：可用余额，学车分期：还款方式,
    private TextView payWayText;//名称 小微贷：可用余额，学车分期：等额本息

    private CouponView chosenCoupon;
    private BankChoiceDialog periodPicker;

    private ConsumeIndexView consumeIndex;
    private List<String> termLabels;

    /**
     * Quota from the index response, kept unfloored. It stays 0 until that request succeeds, so
     * until then any micro loan amount is reported as over quota and the other types are blocked
     * from the next step.
     */
    private double availableQuota;
    /**
     * Number of terms chosen; null means none, which validateInput treats as blocking.
     * calculateAmount sets it and resetPeriod clears it.
     */
    private Integer selectedTerm;
    private List<CouponView> coupons;
    /**
     * The default of true applies to the micro loan and to any positive type that onCreate does
     * not switch off.
     */
    private boolean couponLoadEnabled = true;//是否去查询代金券
    /**
     * Starts false and only changes when the index arrives, so at init it has no effect.
     */
    private boolean redPacketSupported = false;//是否支持红包
    private int loanType;
    /**
     * Per-term repayment from the last quote that returned data. resetPeriod does not clear it;
     * only a later quote with data overwrites it.
     */
    private double termAmount = 0;

    /**
     * Starts the index request and, when coupons are enabled, the coupon request alongside it.
     * Both show and hide the same loading indicator.
     */
    private void init() {
        loadConsumeIndex();
        if (couponLoadEnabled || redPacketSupported) {
            loadCoupons();
        }

    }

    private void applyConsumeIndex(ConsumeIndexView consumeIndex) {
        // A null redPacketSupport counts as false. If either flag is set, the coupon list is
        // requested again, so the micro loan requests it both from init and from here.
        redPacketSupported = consumeIndex.redPacketSupport == null ? false : consumeIndex.redPacketSupport;
        if (couponLoadEnabled || redPacketSupported) {
            loadCoupons();
        }

        availableQuota = consumeIndex.availQuota;
        // The quota is floored for display only, e.g. 1234.56 is shown as 1234. For the other
        // types calculateAmount and goToNextStep use the unfloored availableQuota; the micro loan
        // sends the typed amount.
        double flooredQuota = Math.floor(availableQuota);
        if (loanType == TYPE_MICRO_LOAN) {
            payWayText.setText(StringUtils.formatAmount(flooredQuota, 0) + "元");//可用余额
        } else {
            // This setText fires the amount text watcher, which resets the period display; no term
            // has been picked yet at this point.
            amountInput.setText(StringUtils.formatAmount(flooredQuota, 0) + "元");//可用额度显示在借款金额中
            amountInput.setTextColor(getResources().getColor(R.color.color_dark_66));//设置不可用属性
        }
    }

    //代金券
    private void showChosenCoupon(CouponView coupon) {
        String amount = StringUtils.formatAmount(coupon.amount.doubleValue(), 0);
        String text = "现金红包" + amount + "元";
        // Replaces the "N 张可用" count with the chosen coupon's amount, shown with no decimals.
        couponAmountText.setText(text);
        couponAmountText.setTextColor(getResources().getColor(R.color.color_dark_33));
        couponAmountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    //通过期限计算还款金额
    private void calculateAmount(String periodStr) {
        // periodStr is one of the termLabels, which are built from the integer terms in the index.
        // The term is stored before the amount check runs.
        selectedTerm = Integer.valueOf(periodStr);
        DjdApiClient client = (DjdApiClient) this.getHelper();
        CalculateAmountParameter parameter = new CalculateAmountParameter();
        // The loan type is sent as the product id here, just as in the index request.
        parameter.productId = (long) loanType;
        if (loanType == TYPE_MICRO_LOAN) {
            // For the micro loan the typed amount must first pass checkAmount. If it fails, a
            // toast appears and no quote is requested.
            if (!checkAmount()) {
                return;
            }
            // The amount is parsed as a Double even though checkAmount accepted it as an Integer,
            // so "1200" is sent as 1200.0.
            parameter.rentAmount = Double.valueOf(amountInput.getText().toString().trim());
        } else {
            parameter.rentAmount = availableQuota;
        }
        parameter.term = selectedTerm;
        showLoading("");
        client.calculateAmount(parameter, new ResultCallback<CalculateAmountResult>(CalculateAmountResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onFailure(Exception e) {
                // A failed quote clears the term, so the user must pick one again before
                // continuing.
                resetPeriod();
            }

            @Override
            public void onSuccess(CalculateAmountResult result) {
                // If the result is unsuccessful or its data is null, the previous termAmount and
                // display stay as they were.
                if (result.isSuccess()) {
                    CalculateAmountView data = result.getData();
                    if (data != null) {
                        termAmount = data.termAmount;
                        // The unit label is looked up the first time a quote succeeds and is then
                        // shown beside the amount, which is formatted to two decimals.
                        if (yuanUnitView == null) {
                            yuanUnitView = findTextView(R.id.tv_unit_yuan);
                        }
                        yuanUnitView.setVisibility(View.VISIBLE);
                        payAmountText.setText(StringUtils.formatAmount(termAmount, 2));
                    }
                }
            }

        });
    }

    //获取可用红包
    private void loadCoupons() {

        DjdApiClient client = (DjdApiClient) this.getHelper();
        GetCouponListParameter parameter = new GetCouponListParameter();
        // Fixed filter values. The same request serves the first load and the reload after a
        // coupon is deselected.
        parameter.couponStatus = 1;
        parameter.couponType = 1;

        showLoading("");
        client.getCouponList(parameter, new ResultCallback<GetCouponListResult>(GetCouponListResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            // Failures are ignored, and the coupon section keeps whatever visibility it already
            // had.
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(GetCouponListResult result) {
                if (result.isSuccess()) {
                    List<CouponView> couponList = result.getData();
                    int size = 0;
                    if (couponList != null) {
                        size = couponList.size();
                    }
                    // A null list counts as zero coupons and hides the section.
                    if (size > 0) {
                        if (findViewById(R.id.layout_coupon).getVisibility() == View.GONE) {
                            findViewById(R.id.layout_coupon).setVisibility(View.VISIBLE);
                            // couponAmountText is bound only when the section is revealed from
                            // GONE; later loads reuse the same view.
                            ensureCouponView();
                        }
                        coupons = couponList;
                        // Shows the count, so 3 coupons give "3 张可用". This overwrites any chosen
                        // amount shown before.
                        couponAmountText.setText(size + " 张可用");
                        // The coupon row becomes clickable only after a non-empty load, so
                        // openCouponPicker can be reached only once coupons exist.
                        ViewUtils.setOnClickListeners(DrivingLessonsLoanActivity.this, DrivingLessonsLoanActivity.this, new int[]{R.id.layout_choise_coupon});
                    } else {
                        findViewById(R.id.layout_coupon).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initViews() {

        payWayText = findTextView(R.id.tv_pay_way);//可用余额
        cardNameText = findTextView(R.id.tv_user_card_name);//可用余额
        payAmountText = findTextView(R.id.tv_period_pay_amount);//每月应还
        periodText = findTextView(R.id.tv_period_chosed);//借款期数
        amountInput = findEditText(R.id.ev_borrow_amount);//借款金额

        // For the teaching and installment types the amount comes from the quota, so the field is
        // disabled. Only the micro loan accepts typed input, limited to 12 characters.
        if (loanType == TYPE_TEACHING_LOAN) {//教练贷
            amountInput.setEnabled(false);
        } else if (loanType == TYPE_DRIVING_INSTALLMENT) {//学车分期
            amountInput.setEnabled(false);
            cardNameText.setText("还款方式");//名称 小微贷：可用余额，学车分期：还款方式
            payWayText.setText("等额本息");
        } else if (loanType == TYPE_MICRO_LOAN) {
            cardNameText.setText("可用余额");//名称 小微贷：可用余额，学车分期：还款方式
            amountInput.setHint("不可小于500元");
            ViewUtils.setMaxLength(amountInput, 12);
        }

        agreementCheckbox = (ImageView) findViewById(R.id.agreement_checkbox);
        // The agreement starts accepted, and validateInput checks this selected state.
        agreementCheckbox.setSelected(true);//默认勾选
        // 设置点击监听
        ViewUtils.setOnClickListeners(this, this, new int[]{R.id.bt_next_step,
                R.id.layout_choise_period, R.id.agreement_checkbox, R.id.agreement_label_textview, R.id.agreement_textview});

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit, including the code setting the quota text, invalidates the chosen term
                // and its quote.
                resetPeriod();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }


    //重置期限
    private void resetPeriod() {
        periodText.setText("请选择借款期数");
        // With the term cleared, validateInput rejects the next step until a new term is picked.
        selectedTerm = null;
        payAmountText.setText("  ");
    }

    //选择代金券
    private void openCouponPicker() {
        // coupons is set only by a non-empty load, so null means none have been fetched.
        if (coupons != null && coupons.size() > 0) {
            Intent intent = new Intent(this, CouponActivity.class);
            // 已选红包
            if (chosenCoupon != null) {
                intent.putExtra("chosedCoupon", chosenCoupon);
            }
            // 选择模式
            intent.putExtra("choiseMode", 16);
            // 过滤条件
            intent.putExtra("filterType", 1);
            // Request code 2 is the value onActivityResult matches to read the chosen coupon back.
            startActivityForResult(intent, 2);
        } else {
            ToastHelper.showText("无可用红包");
        }
    }

    //下一步
    private void goToNextStep() {
        if (validateInput()) {
            Intent intent = new Intent(DrivingLessonsLoanActivity.this, DriveChooseBankActivity.class);
            // For the micro loan the amount is read again from the field, which validateInput has
            // just accepted as an integer. The other types send the unfloored quota.
            intent.putExtra("pay_amount", loanType == TYPE_MICRO_LOAN ? Double.valueOf(amountInput.getText().toString().trim()) : availableQuota);//借款金额
            intent.putExtra("term_pay", termAmount);//每期还款金额
            intent.putExtra("period", selectedTerm);//期数
            intent.putExtra("type", loanType);//借款类型
            if (chosenCoupon != null) {
                intent.putExtra("coupon_id", chosenCoupon.id);
            }
            startActivity(intent);
        }
    }

    private boolean validateInput() {
        boolean valid = false;
        // Same checks, in the same order, as checkAmount, and the order decides the message. With
        // a quota of 1234.56: 1250 fails as over quota, 450 fails the multiple-of-100 check before
        // the 500 minimum, 400 fails only the minimum, and 1200 passes.
        if (loanType == TYPE_MICRO_LOAN) {
            String amountstring = amountInput.getText().toString().trim();
            if (StringUtils.isEmpty(amountstring)) {
                ToastHelper.showText(R.string.tip_borrow_amount_empty);
                return valid;
            }
            Integer amount;
            try {
                // Inputs such as "1200.5", and numbers beyond the int range that the 12-character
                // field allows, throw here and are reported as an invalid amount.
                amount = Integer.valueOf(amountstring);
            } catch (NumberFormatException e) {
                amount = null;
            }
            if (amount == null) {
                ToastHelper.showText("请输入正确的金额");
                return valid;
            } else if (amount > availableQuota) {
                ToastHelper.showText("借款金额超过信用额度");
                return valid;
            } else if (amount % 100 != 0) {
                ToastHelper.showText("只能整百提现");
                return valid;
            } else if (amount < 500) {
                ToastHelper.showText("单笔提现不可小于500元");
                return valid;
            }
        } else {
            // The other types borrow the whole quota, so they only need it to be positive.
            if (availableQuota <= 0) {
                ToastHelper.showText("借款金额错误");
                return valid;
            }
        }
        // Term and agreement are checked only after the amount has passed.
        if (selectedTerm == null) {
            ToastHelper.showText("请选择分期期数");
        } else if (!agreementCheckbox.isSelected()) {
            ToastHelper.showLong("请阅读并同意《借款与还款协议》");
        } else {
            valid = true;
        }
        return valid;
    }


    private void showPeriodPicker() {
        // Before the index has loaded there are no labels, so a tap does nothing.
        if (termLabels == null) {
            return;
        }
        // The dialog is built once, with the labels present at its first opening, and is reused
        // after that.
        if (periodPicker == null) {
            periodPicker = new BankChoiceDialog(this, "选择借款期数");
            periodPicker.setChoices(termLabels);
            periodPicker.setListener(this);
        }
        periodPicker.show();
    }

    //查询分期期限
    private void loadConsumeIndex() {
        DjdApiClient apiClient = (DjdApiClient) this.getHelper();
        GetConsumeIndexParameter parameter = new GetConsumeIndexParameter();
        parameter.productId = (long) loanType;
        showLoading("");
        apiClient.getConsumeIndex(parameter, new ResultCallback<GetConsumeIndexResult>(GetConsumeIndexResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }

            @Override
            public void onSuccess(GetConsumeIndexResult result) {
                if (result.isSuccess()) {
                    consumeIndex = result.getData();
                    if (consumeIndex != null) {
                        // Each integer term becomes its decimal string, so terms {3, 6, 12} give
                        // the labels "3", "6" and "12". onBankSelected later parses the chosen
                        // label back to a number.
                        termLabels = new LinkedList<String>();
                        Integer[] terms = consumeIndex.terms;
                        for (int i = 0; i < terms.length; i++) {
                            termLabels.add("" + terms[i]);
                        }
                        applyConsumeIndex(consumeIndex);
                    }
                }
            }

        });

    }

    /**
     * Applies the same amount rules as validateInput, without the term and agreement checks. It
     * runs before a quote is requested.
     */
    private boolean checkAmount() {
        boolean valid = false;
        String amountstring = amountInput.getText().toString().trim();
        if (StringUtils.isEmpty(amountstring)) {
            ToastHelper.showText(R.string.tip_borrow_amount_empty);
            return valid;
        }
        Integer amount;
        try {
            amount = Integer.valueOf(amountstring);
        } catch (NumberFormatException e) {
            amount = null;
        }
        if (amount == null) {
            ToastHelper.showText("请输入正确的金额");
            return valid;
        } else if (amount > availableQuota) {
            ToastHelper.showText("借款金额超过信用额度");
            return valid;
        } else if (amount % 100 != 0) {
            ToastHelper.showText("只能整百提现");
            return valid;
        } else if (amount < 500) {
            ToastHelper.showText("单笔提现不可小于500元");
            return valid;
        } else {
            valid = true;
        }
        return valid;
    }

    private void ensureCouponView() {
        if (couponAmountText == null) {
            couponAmountText = findTextView(R.id.tv_coupon_amount);
        }
    }

    private void refreshCoupons() {
        loadCoupons();
    }

    @Override
    public void onBankSelected(String value, int id) {
        // value is the label text. "期" is added for display only, while the bare number goes to
        // calculateAmount; id is not used.
        periodText.setText(value + "期");
        periodText.setTextColor(getResources().getColor(R.color.color_dark_33));
        periodText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 通过期数计算还款金额
        calculateAmount(value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 2 is handled, and results other than RESULT_OK leave the current
            // coupon choice in place.
            if (requestCode == 2) {
                // 选择现金红包
                CouponView chosenCoupon = (CouponView) data.getSerializableExtra("chosedCoupon");
                if (chosenCoupon != null) {
                    this.chosenCoupon = chosenCoupon;
                    showChosenCoupon(chosenCoupon);
                } else {
                    // Coming back with no coupon clears the choice and reloads the list, which
                    // restores the count text.
                    this.chosenCoupon = null;
                    refreshCoupons();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickSafe(View v) {
        int id = v.getId();
        if (id == R.id.layout_choise_period) {
            showPeriodPicker();
        } else if (id == R.id.bt_next_step) {
            goToNextStep();
        } else if (id == R.id.layout_choise_coupon) {
            openCouponPicker();

        } else if (id == R.id.agreement_checkbox || id == R.id.agreement_label_textview) {
            // Tapping either the box or its label toggles the same selected state.
            agreementCheckbox.setSelected(!agreementCheckbox.isSelected());

        } else if (id == R.id.agreement_textview) {
            // The agreement link only shows a toast.
            ToastHelper.showText("协议");
        } else {
            super.onClickSafe(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_driving_loan);

        // A missing extra gives -1, which leads to the parameter-error toast and a call to
        // finish().
        loanType = getIntent().getIntExtra(TYPE_EXTRA, -1);
        if (loanType < 0) {
            ToastHelper.showText("参数错误");
            finish();
        } else if (loanType == TYPE_TEACHING_LOAN) {//教练贷
            // For the teaching and installment types, coupons load only if the index later reports
            // red packet support.
            couponLoadEnabled = false;//不加载优惠券
            setTitleText("教练贷");
        } else if (loanType == TYPE_DRIVING_INSTALLMENT) {//学车分期
            setTitleText("学车分期");
            couponLoadEnabled = false;
        } else if (loanType == TYPE_MICRO_LOAN) {
            setTitleText("小微贷");
            couponLoadEnabled = true;
        }
        //填写界面
        initViews();
        //初始化，加载网络数据
        init();
    }

}
