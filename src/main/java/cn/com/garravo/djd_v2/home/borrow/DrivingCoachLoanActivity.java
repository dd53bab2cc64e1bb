/*
 * Loan application screen where the user picks an amount with a slider and a repayment term, and
 * optionally a red-packet coupon, before moving on to bank selection. The loan type from the
 * launching intent selects the title and is sent as the product id in every request. The
 * consume-index request supplies the term choices and whether coupons apply, and that can start
 * the coupon request. Picking a term or releasing the slider asks the server for the monthly
 * payment and rate. The chosen amount, term, monthly payment, type and coupon id are then passed
 * to DriveChooseBankActivity.
 */
package cn.com.garravo.djd_v2.home.borrow;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
 * 学车贷、教练贷、小微贷
 *
 */
public class DrivingCoachLoanActivity extends BaseTitleBarActivity implements SeekBar.OnSeekBarChangeListener, BankChoiceDialog.BankChoiceListener {

    /**
     * The three type constants are read from the EXTRA_TYPE extra and are also sent as productId
     * in the consume-index and calculate-amount requests.
     */
    public static final int TYPE_MINI_LOAN = 1;

    public static final int TYPE_DRIVING_LOAN = 2;// 学车贷

    public static final String EXTRA_TYPE = "type";

    public static final int TYPE_COACH_LOAN = 3;// ok教练贷

    // 借款期数
    private Integer period;

    /**
     * Keeps its default of true when the type extra is above 3, since no branch in onCreate
     * matches such a value.
     */
    private boolean miniLoan = true;

    /**
     * Starts at MIN_AMOUNT and is changed only by updateAmount, so it stays on a 1000-yuan step
     * between MIN_AMOUNT and MAX_AMOUNT.
     */
    private double borrowAmount = 30000;

    TextView unitYuanText;

    SeekBar amountSeekBar;

    // borrow limit
    private static final double MIN_AMOUNT = 30000;

    private static final double MAX_AMOUNT = 100000;

    /**
     * Request code for CouponActivity, matched again in onActivityResult.
     */
    private static final int COUPON_REQUEST_CODE = 2;//使用红包

    private int loanType;

    private ImageView agreementCheckBox;

    /**
     * 期数
     */
    private TextView periodChosenText;

    /**
     * 月还款额
     */
    private TextView periodPayAmountText;

    /**
     * 还款卡
     */
    private TextView userCardNameText;

    /**
     * 支付方式
     */
    private TextView payWayText;

    /**
     * 借款金额
     */
    private TextView borrowAmountText;

    /**
     * 红包
     */
    private TextView couponAmountText;

    /**
     * 利率
     */
    private TextView borrowRateText;

    /**
     * 用户可用的红包列表
     */
    private List<CouponView> coupons;

    /**
     * 选择的红包类
     */
    private CouponView chosenCoupon;

    /**
     * 选择器
     */
    private BankChoiceDialog periodPicker;

    /**
     * 消费指数
     */
    private ConsumeIndexView consumeIndex;

    /**
     * 可选的期数列表
     */
    private List<String> items;

    /**
     * 消费指数 ：是否支持红包
     */
    private boolean redPacketSupported = false;


    /**
     * 月还款金额
     */
    private double termPayAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_driving_coach_loan);
        // -1 is the fallback when the extra is absent, and it is caught by the check below.
        loanType = getIntent().getIntExtra(EXTRA_TYPE, -1);
        if (loanType < 0) {
            ToastHelper.showText("参数错误");
            finish();
        } else if (loanType == TYPE_COACH_LOAN) {
            miniLoan = false;
            setTitleText("OK教练贷");
        } else if (loanType == TYPE_DRIVING_LOAN) {
            setTitleText("学车贷");
            miniLoan = false;
        } else if (loanType == TYPE_MINI_LOAN) {
            setTitleText("小微贷");
            miniLoan = true;
        }

        // Views are bound before init, because the request callbacks write into these text views.
        initViews();

        init();
    }

    private void init() {
        loadConsumeIndex();//初始化以及期数

        // The consume-index request is asynchronous, so redPacketSupported is still false at this
        // point and only miniLoan can start a coupon load here. applyConsumeIndex repeats this
        // check once the real flag arrives.
        if (miniLoan || redPacketSupported) { // 小微贷
            loadCoupons();// 红包
        }
    }

    private void updateAmount(int value) {
        if (value <= 100 && value >= 0) {
            // Maps slider progress 0..100 onto the amount range and rounds to the nearest 1000.
            // Example: progress 37 gives 30000 + 70000 * 37 / 100 = 55900; (25900 / 1000 + 0.5)
            // truncates to 26, so borrowAmount = 56000. Each progress step is 700 yuan, so some
            // thousands are skipped.
            double d_amount = MIN_AMOUNT + (MAX_AMOUNT - MIN_AMOUNT) * value / 100;
            int i_amount = (int) ((d_amount - MIN_AMOUNT) / 1000 + 0.5);
            i_amount = i_amount * 1000;
            borrowAmount = MIN_AMOUNT + i_amount;

            // 让金额文字跟随滑块位置移动
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) amountSeekBar.getLayoutParams();
            int seekBarLeftMargin = lp.leftMargin;
            int seekBarRightMargin = lp.rightMargin;
            // The fraction i_amount / 70000 places the label along the bar's width, and the same
            // fraction of the label's own width is subtracted. At the minimum the label's left
            // edge lines up with the bar's start, and at the maximum its right edge lines up with
            // the bar's end.
            int offsetX = (int) (seekBarLeftMargin + i_amount / (MAX_AMOUNT - MIN_AMOUNT) * amountSeekBar.getWidth());
            LinearLayout.LayoutParams tv_lp = (LinearLayout.LayoutParams) borrowAmountText.getLayoutParams();
            float textViewWidth = borrowAmountText.getWidth();
            tv_lp.leftMargin = (int) (offsetX - textViewWidth * (i_amount / (MAX_AMOUNT - MIN_AMOUNT)));
            borrowAmountText.setLayoutParams(tv_lp);

            String amountStr = StringUtils.formatAmount(borrowAmount, 0, true);
            borrowAmountText.setText(amountStr);
        }
    }

    /**
     * 消费指数结果处理
     *
     * @param result
     */
    private void onConsumeIndexResult(GetConsumeIndexResult result) {
        // If the result is not successful, or it has no data, the previous terms, picker and
        // coupon flag stay as they were.
        if (result.isSuccess()) {
            consumeIndex = result.getData();
            if (consumeIndex != null) {
                items = new LinkedList<>();
                Integer[] terms = consumeIndex.terms;
                for (int i = 0; i < terms.length; i++) {
                    // Terms are kept as strings because the picker shows them. onBankSelected
                    // hands the chosen string back, and calculateAmount turns it into an Integer
                    // again.
                    items.add("" + terms[i]);//每一期数
                }
                // Dropping the picker makes showPeriodPicker build a new one from this list.
                periodPicker = null;
                applyConsumeIndex(consumeIndex);
            }
        }
    }

    /**
     * 应用消费指数
     *
     * @param consumeIndexView
     */
    private void applyConsumeIndex(ConsumeIndexView consumeIndexView) {
        // A missing redPacketSupport value counts as unsupported.
        redPacketSupported = consumeIndexView.redPacketSupport == null ? false : consumeIndexView.redPacketSupport;
        // For a mini loan this is a second coupon load, after the one started in init.
        if (miniLoan || redPacketSupported) { // 小微贷
            loadCoupons();// 红包
        }
    }

    /**
     * 使用红包
     */
    private void chooseCoupon() {
        if (coupons != null && coupons.size() > 0) {
            Intent intent = new Intent(this, CouponActivity.class);
            if (chosenCoupon != null)
                intent.putExtra("chosedCoupon", chosenCoupon);
            // The current choice is passed so the coupon screen can open with it selected. The
            // result comes back through onActivityResult under COUPON_REQUEST_CODE.
            intent.putExtra("choiseMode", 16);
            intent.putExtra("filterType", 1);
            startActivityForResult(intent, COUPON_REQUEST_CODE);
        } else {
            ToastHelper.showText("无可用红包");
        }
    }

    /**
     * 显示选择的红包
     *
     * @param coupon
     */
    private void showCoupon(CouponView coupon) {
        // Shows the coupon amount in whole yuan with no decimals, and switches the label to the
        // darker style used for filled-in values.
        String couponAmountStr = StringUtils.formatDecimal(Double.valueOf(coupon.amount.doubleValue()), 0);
        couponAmountText.setText("现金红包" + couponAmountStr + "元");
        couponAmountText.setTextColor(getResources().getColor(R.color.color_dark_33));
        couponAmountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * 获取月还款额
     *
     * @param period
     */
    private void calculateAmount(String period) {
        // The period is stored before the request and cleared again if the request fails, so
        // validateInput then asks for a period again.
        this.period = Integer.valueOf(period);

        DjdApiClient client = (DjdApiClient) getHelper();
        CalculateAmountParameter parameter = new CalculateAmountParameter();
        // The loan type doubles as the product id, so the server prices the same type the consume
        // index was loaded for.
        parameter.productId = (long) (loanType);
        parameter.rentAmount = borrowAmount;
        parameter.term = this.period;
        showLoading("");
        client.calculateAmount(parameter,
                new ResultCallback<CalculateAmountResult>(CalculateAmountResult.class) {

                    @Override
                    public void onSuccess(CalculateAmountResult result) {
                        onCalculateResult(result);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        DrivingCoachLoanActivity.this.period = null;
                        showRequestError();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs on both the success and the failure path, so the loading
                        // indicator started above is always hidden.
                        hideProgress();
                        super.onFinish();
                    }
                });
    }

    private void onCalculateResult(CalculateAmountResult result) {
        if (result.isSuccess()) {
            CalculateAmountView calculateAmountView = result.getData();
            if (calculateAmountView != null) {
                // Stored so goNextStep can forward it as "term_pay".
                termPayAmount = calculateAmountView.termAmount;
                periodPayAmountText.setText(StringUtils.formatDecimal(termPayAmount, 2));

                // The rate arrives as a fraction and is shown as a percentage with two decimals,
                // for example 0.0125 becomes "1.25%".
                String borrowRateStr = StringUtils.formatDecimal(calculateAmountView.rate.doubleValue() * 100, 2);
                borrowRateText.setText(borrowRateStr + "%");

                // The yuan unit stays hidden until a monthly payment has been filled in.
                unitYuanText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化红包信息
     */
    private void loadCoupons() {
        DjdApiClient client = (DjdApiClient) getHelper();
        GetCouponListParameter parameter = new GetCouponListParameter();
        // A failed request is ignored here: the coupon section keeps whatever state it had, and
        // onFinish still hides the loading indicator.
        parameter.couponStatus = 1;
        parameter.couponType = 1;
        showLoading("");
        client.getCouponList(parameter,
                new ResultCallback<GetCouponListResult>(GetCouponListResult.class) {

                    @Override
                    public void onSuccess(GetCouponListResult result) {
                        onCouponListResult(result);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                        super.onFinish();
                    }
                });
    }

    /**
     * 初始化红包列表
     *
     * @param result
     */
    private void onCouponListResult(GetCouponListResult result) {
        if (result.isSuccess()) {
            List<CouponView> couponList = result.getData();
            int count = 0;
            if (couponList != null)
                count = couponList.size();
            if (count > 0) {
                // The coupon text view is bound only when the section is first revealed.
                // initCouponAmountView checks for null, so later calls do not bind it again.
                if (findViewById(R.id.layout_coupon).getVisibility() == View.GONE) {
                    findViewById(R.id.layout_coupon).setVisibility(View.VISIBLE);
                    initCouponAmountView();
                }
                this.coupons = couponList;
                // The count replaces any coupon text shown before, which is how reloadCoupons
                // resets the display after a choice is cleared.
                couponAmountText.setText(count + " 张可用");

                // The coupon row receives clicks only once coupons exist, so chooseCoupon is
                // reached only through this path.
                ViewUtils.setOnClickListeners(this, this, new int[]{R.id.layout_choise_coupon});
            } else {
                findViewById(R.id.layout_coupon).setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        unitYuanText = findTextView(R.id.tv_unit_yuan);
        borrowRateText = findTextView(R.id.tv_borrow_rate);

        amountSeekBar = (SeekBar) findViewById(R.id.seekBar_amount);
        amountSeekBar.setOnSeekBarChangeListener(this);

        borrowAmountText = findTextView(R.id.tv_borrow_amount);
        payWayText = findTextView(R.id.tv_pay_way);
        userCardNameText = findTextView(R.id.tv_user_card_name);
        periodPayAmountText = findTextView(R.id.tv_period_pay_amount);
        periodChosenText = findTextView(R.id.tv_period_chosed);

        agreementCheckBox = (ImageView) findViewById(R.id.agreement_checkbox);
        // The agreement starts accepted. Its selected state is the checkbox value that
        // validateInput checks.
        agreementCheckBox.setSelected(true);
        // Clicks on these views arrive in onClickSafe, which dispatches on the view id.
        ViewUtils.setOnClickListeners(this, this, new int[]{R.id.bt_next_step, R.id.layout_choise_period,
                R.id.agreement_checkbox, R.id.agreement_label_textview,
                R.id.agreement_textview});
    }

    /**
     * 下一步状态
     */
    private void goNextStep() {
        if (validateInput()) {
            Intent intent = new Intent(this, DriveChooseBankActivity.class);
            intent.putExtra("pay_amount", borrowAmount);//申请借款金额
            intent.putExtra("term_pay", termPayAmount);//月还款金额
            // period is an Integer and is non-null here, because validateInput rejects a missing
            // term.
            intent.putExtra("period", period);
            intent.putExtra("type", loanType);

            if (chosenCoupon != null) {
                // The coupon id is sent only when a coupon was chosen, so the next screen cannot
                // tell "no coupon" apart from an absent extra.
                intent.putExtra("coupon_id", chosenCoupon.id);
            }
            startActivity(intent);
        }
    }

    /**
     * 校验信息
     *
     * @return
     */
    private boolean validateInput() {
        // Checks run in a fixed order and only the first failure is shown: amount, then term, then
        // agreement.
        if (borrowAmount < MIN_AMOUNT || borrowAmount > MAX_AMOUNT) {
            ToastHelper.showText("借款金额错误");
        } else if (period == null) {
            ToastHelper.showText("请选择借款期数");
        } else if (!agreementCheckBox.isSelected()) {
            ToastHelper.showLong("请阅读并同意《借款与还款协议》");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 期数选择框
     */
    private void showPeriodPicker() {
        // The dialog is built once and keeps the items list it was given at that time. A later
        // consume-index result drops the dialog so it is rebuilt with the new choices.
        if (periodPicker == null) {
            periodPicker = new BankChoiceDialog(this, "选择借款期数");
            periodPicker.setChoices(items);
            periodPicker.setListener(this);
        }
        periodPicker.show();
    }

    /**
     * 获取消费指数
     */
    private void loadConsumeIndex() {
        DjdApiClient client = (DjdApiClient) getHelper();
        GetConsumeIndexParameter parameter = new GetConsumeIndexParameter();
        // The returned terms and coupon support depend on this product id, so each loan type shows
        // its own term list.
        parameter.productId = (long) loanType;//根据借款类型选择
        showLoading("");
        client.getConsumeIndex(parameter,
                new ResultCallback<GetConsumeIndexResult>(GetConsumeIndexResult.class) {

                    @Override
                    public void onSuccess(GetConsumeIndexResult result) {
                        onConsumeIndexResult(result);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        // On failure items stays unset, so no term list exists until a later
                        // request succeeds.
                        showRequestError();
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                        super.onFinish();
                    }
                });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Runs for both user drags and programmatic changes, updating the amount and label
        // continuously without any network call.
        updateAmount(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The monthly payment is fetched again only when a drag ends, and only if a term was
        // already chosen. This avoids a request for every progress step.
        if (period != null)
            calculateAmount(period + "");
    }

    private void initCouponAmountView() {
        if (couponAmountText == null) {
            couponAmountText = findTextView(R.id.tv_coupon_amount);
        }
    }

    private void reloadCoupons() {
        loadCoupons();
    }

    @Override
    public void onBankSelected(String name, int id) {
        // name is one of the term strings from items, so it is shown with the period suffix and
        // then parsed in calculateAmount.
        periodChosenText.setText(name + "期");
        periodChosenText.setTextColor(getResources().getColor(R.color.color_dark_33));
        periodChosenText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        calculateAmount(name);// 获取月还款额
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == COUPON_REQUEST_CODE) {
                // A RESULT_OK with no coupon means the user cleared the choice. The list is then
                // reloaded so the row shows the available count again.
                CouponView coupon = (CouponView) data
                        .getSerializableExtra("chosedCoupon");
                if (coupon != null) {
                    this.chosenCoupon = coupon;
                    showCoupon(chosenCoupon);
                } else {
                    this.chosenCoupon = null;
                    reloadCoupons();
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
            goNextStep();
        } else if (id == R.id.layout_choise_coupon) {
            chooseCoupon();
        } else if (id == R.id.agreement_checkbox || id == R.id.agreement_label_textview) {
            // The agreement box and its label both toggle the same selected state that
            // validateInput reads.
            agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
        } else if (id == R.id.agreement_textview) {
            ToastHelper.showText("协议");
        } else {
            // Ids not handled here fall through to the base title-bar activity.
            super.onClickSafe(v);
        }
    }

}
