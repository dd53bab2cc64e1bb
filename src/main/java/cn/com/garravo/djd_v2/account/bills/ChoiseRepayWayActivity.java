/*
 * Runs one loan repayment screen: it reads the repayment id, amount due, total fee and amount
 * already paid from the launching intent, then loads coupons and payment methods from the API.
 * Picking a method reloads the bank cards for it and selects the first one. On "repay now", the 连连
 * label path calls smsPay, whose reply opens the 新生 NewPayActivity, the 连连 SecurePayer, or goes
 * straight to RepaySuccessActivity. Every other method hands off to RepayCodeActivity. The shared
 * state is selectedPayWay, selectedCard, selectedCoupon and the name-to-id map payMethodIds. After
 * the NewPay screen returns, the outcome is fetched with xinshengQuery, from onActivityResult on
 * RESULT_OK or from onResume after a delay.
 */
package cn.com.garravo.djd_v2.account.bills;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.pay.lianlian.utils.PayOrderHelper;
import cn.com.garravo.pay.lianlian.utils.SecurePayer;
import cn.com.garravo.utils.DateUtils;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.djd_v2.account.BankCardActivity;
import cn.com.garravo.djd_v2.account.coupon.CouponActivity;
import cn.com.garravo.djd_v2.login.VerifyCodeLoginActivity;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.view.ClearTextWatcher;
import cn.com.garravo.djd_v2.view.dialog.BankChoiceDialog;
import cn.com.garravo.library_data.djd.account.param.GetCardListBycidParameter;
import cn.com.garravo.library_data.djd.account.param.GetCouponListParameter;
import cn.com.garravo.library_data.djd.account.param.GetPayMethodParameter;
import cn.com.garravo.library_data.djd.account.param.GetPayVerifyCodeParameter;
import cn.com.garravo.library_data.djd.account.param.SmsPayParameter;
import cn.com.garravo.library_data.djd.account.param.XinshengQueryParameter;
import cn.com.garravo.library_data.djd.account.result.GetCardListBycidResult;
import cn.com.garravo.library_data.djd.account.result.GetCouponListResult;
import cn.com.garravo.library_data.djd.account.result.GetPayMethodResult;
import cn.com.garravo.library_data.djd.account.result.GetPayVerifyCodeResult;
import cn.com.garravo.library_data.djd.account.result.SmsPayResult;
import cn.com.garravo.library_data.djd.account.result.XinshengQueryResult;
import cn.com.garravo.library_data.djd.entityview.CouponView;
import cn.com.garravo.library_data.djd.entityview.CustomerBankCardView;
import cn.com.garravo.library_data.djd.entityview.LLPayView;
import cn.com.garravo.library_data.djd.entityview.PayMethod;
import cn.com.garravo.library_data.djd.entityview.SmsPayView;
import cn.com.garravo.library_data.djd.entityview.XinShengPayParaVview;
import cn.com.garravo.library_data.djd.entityview.XinshengQueryView;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.constants.AppConfig;
import cn.com.garravo.library_master.handler.ImageOptions;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import com.newpay.mobilenewpay.NewPayActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 选择还款方式：先选择优惠券和支付方式，再输入验证码还款
 */
public class ChoiseRepayWayActivity extends BaseTitleBarActivity implements CaptchaCountdownTimer.CountdownListener,BankChoiceDialog.BankChoiceListener{

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. They must
	 * stay distinct from each other and from REQUEST_NEW_PAY (0x11, which is 17).
	 */
	private static final int REQUEST_CHOOSE_COUPON = 25;
	private static final int REQUEST_CHOOSE_BANK_CARD = 34;

	/**
	 * Read with getLongExtra and a default of -1, so the caller must put long values; a missing
	 * repayment id closes the screen.
	 */
	public static final String EXTRA_PRODUCT_ID = "productId";
	public static final String EXTRA_REPAYMENT_NO = "repayment_no";
	/** double */
	public static final String EXTRA_PAY_AMOUNT = "pay_amount";
	/** double */
	public static final String EXTRA_FEE = "fee";
	/** double 总计已还金额 */
	public static final String EXTRA_PAID = "paid";

	/**
	 * Boolean, default false. It is only forwarded as "last_pay" to RepaySuccessActivity.
	 */
	public static final String EXTRA_LAST_PAY = "last_pay";

	/** Boolean */
	public static final String EXTRA_USE_COUPON = "use_coupon";

	/** 是否使用优惠券，默认true */
	private boolean useCoupon = true;

	/**
	 * Compared case-insensitively with selectedPayWay: it selects the smsPay path in onClickSafe
	 * and payMethod 6 in sendVerifyCode, so it must equal the name the server returns.
	 */
	private static final String LIANLIAN_PAY_LABEL= "连连支付";
	/**
	 * Only forwarded to the success screen; it is -1 when the extra is missing.
	 */
	private Long productId;
	private boolean lastPay;

	/**
	 * 180-second timer, started only after a verify code is sent successfully and cancelled in
	 * onDestroy; while it runs, new code requests are refused.
	 */
	private CaptchaCountdownTimer smsCountdown;
    /**
     * Card used by smsPay, sendVerifyCode and goRepayCode. It stays null until loadBankCards or
     * the card picker sets it, and checkCardAvailable rejects null.
     */
    private CustomerBankCardView selectedCard;
	/**
	 * Maps a payment method's display name to its server id; loadPayMethods fills it. Its keys
	 * feed the picker dialog, and selectedPayWay is looked up in it.
	 */
	private Map<String,Integer> payMethodIds;
	/**
	 * Display name of the chosen method: the first one the server returns, or a later choice in
	 * the dialog.
	 */
	private String selectedPayWay;
	
	/**
	 * Refilled in place instead of being replaced, so the list given to the dialog when it was
	 * first built is the one that gets updated.
	 */
	private List<String> payWayNames;
	
	/**
	 * Built lazily on first use and reused afterwards; its choices are set only at creation.
	 */
	private BankChoiceDialog payWayDialog;
	private BankChoiceDialog spareDialog;
	private ImageLoader imageLoader;
	
	/**
	 * Set when NewPayActivity is launched and cleared at the start of queryXinshengResult;
	 * onResume reads it to decide whether to poll.
	 */
	private boolean waitingPayResult = false;

	/**
	 * merOrderNum of the current 新生 order, sent as innerOrderNo when the result is queried.
	 */
	private String xinshengOrderNo;
	
	/**
	 * Coupon picked in CouponActivity, with null meaning none. Its id is sent as reduceCouponId in
	 * every payment request.
	 */
	CouponView selectedCoupon;

	List<CouponView> coupons;

	List<CustomerBankCardView> bankCards;

	private TextView tvPhone,tvRepayAmount,tvCouponTitle,tvGetVerifyCode,tvCouponValue;

	private TextView tvBankName,tvBankTail;

	private EditText etVerifyCode;
	
	/**
	 * Amount due before any coupon, from EXTRA_PAY_AMOUNT; onCreate rejects negative values.
	 */
	private double payAmount;
	/** 总计所有手续费 */
	private double fee;
	/** 本次还款前已还金额 */
	private double paid;
	
	/**
	 * Boxed value from getLongExtra, passed as repaymentId to every payment request.
	 */
	private Long repaymentId;


	/**
	 * These three fields are copied from the smsPay reply and read only when the 连连 callback
	 * reports success.
	 */
	private double repayResultAmount;
	private String submitTime;
	private int leftPeriods;
	
	/**
	 * The discount is capped at the unpaid fee (fee - paid). With coupon 50, fee 30 and paid 10
	 * the real discount is 20, and a payAmount of 200 shows 180.00.
	 */
	private void showCouponDiscount(CouponView coupon){
		double amount = coupon.amount;
		String couponAmount = StringUtils.formatAmount(amount, 0);
		double realDiscount = Math.min(amount, fee - paid);
		tvCouponValue.setVisibility(View.VISIBLE);
		tvCouponValue.setText("(实际抵用" + StringUtils.formatAmount(realDiscount,2) + "元)");
		double actualAmount = payAmount - realDiscount;
		tvRepayAmount.setText(StringUtils.formatAmount(actualAmount, 2));

	}

	/**
	 * Makes sure the global ImageLoader is initialised before loading the logo, whose path is
	 * relative to the current environment's image base URL. It also records the card as
	 * selectedCard, so later payment steps use whatever is displayed.
	 */
	private void showBankCard(CustomerBankCardView card) {
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			HakimApp.getInstance().initImageLoader();
		}
		String logoUrl = AppConfig.currentEnvironment.imageBaseUrl + card.logoUrl;
		imageLoader.displayImage(logoUrl, ivCardLogo, ImageOptions
				.bankLogoOptions().build());
		this.selectedCard = card;
		tvBankName.setText(card.bankName);
		StringBuilder sb = new StringBuilder();
		sb.append("(").append(CommonUtils.maskCardTail(card.cardNo)).append(")");
		tvBankTail.setText(sb.toString());

	}


	/**
	 * Request code for NewPayActivity; a RESULT_OK under this code triggers queryXinshengResult.
	 */
	private final int REQUEST_NEW_PAY = 0x11;

	TextView	tvPayWayName;

	TextView	tvPayWayTip;

	ImageView	ivCardLogo;

	/**
	 * Turns the order into JSON for SecurePayer. payHandler receives the outcome and handles
	 * messages whose what is 1, the same value passed here.
	 */
	private void startLianlianPay(LLPayView llPayView){
		String orderJson =  PayOrderHelper.toOrderJson(llPayView);
		new SecurePayer().pay(orderJson, payHandler, 1,this, false);
	}

	/**
	 * 新生支付，跳转到支付方选择经行支付
	 */
	private void startXinshengPay(XinShengPayParaVview xsData) {
		// 参数map
		HashMap<String, String> maps = new HashMap<String, String>();
		// 订单实体
		maps.put("buyerName", xsData.buyerName);// 购买者姓名
		maps.put("cardNo", xsData.cardNo);// 银行卡卡号
		maps.put("charset", xsData.charset);// 字符集
		maps.put("currencyType", xsData.currencyType);// 币种类型
		maps.put("goodsDetail", xsData.goodsDetail);// 商品描述
		maps.put("goodsName", xsData.goodsName);// 商品名称
		maps.put("idNumber", xsData.idNumber);// 身份证
		String merFeeAmt = xsData.merFeeAmt;// 商户手续费
		maps.put("merFeeAmt", merFeeAmt);
		maps.put("merId", xsData.merId);// 商户Id
		maps.put("merOrderNum", xsData.merOrderNum);// 订单号
		maps.put("merUserId", xsData.merUserId);// 商户用户唯一标识
		maps.put("notifyUrl", xsData.notifyUrl);
		maps.put("phone", xsData.phone);
		maps.put("returnUrl", xsData.returnUrl);// 页面返回地址
		maps.put("signType", xsData.signType);// 签名类型

		maps.put("signValue", xsData.signValue);// 签名域
		maps.put("tranAmt", xsData.tranAmt);// 交易金额
		maps.put("tranCode", xsData.tranCode);// 交易代码
		maps.put("tranDateTime", xsData.tranDateTime);// 交易日期时间
		maps.put("tranIP", xsData.tranIP);// 商户前端提交订单的IP
		maps.put("version", xsData.version);// 支付版本
		maps.put("virCardNoIn", xsData.virCardNoIn);// 商户在新生注册的虚拟卡号

		// 创建intent
		Intent intent = new Intent(this, NewPayActivity.class);
		// The whole parameter map goes in as one Serializable under the key "AuthInfo"; HashMap is
		// Serializable, so it survives the Bundle.
		Bundle bundle = new Bundle();
		// 把参数map传入，跳转支付activity
		bundle.putSerializable("AuthInfo", maps);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_NEW_PAY);
		// Set after launching so that, when the user comes back, onResume can poll for the result
		// if onActivityResult did not already query it.
		waitingPayResult = true;
	}

	/**
	 * Routes clicks by view id. Any id not handled here falls through to the base class.
	 */
	@Override
	public void onClickSafe(View view) {
		int id = view.getId();
		if(id == R.id.bt_repay_now){
            //选择的支付方式为连连还款，另外一个界面
            if(LIANLIAN_PAY_LABEL.equalsIgnoreCase(selectedPayWay)){
                this.requestSmsPay();
            }else{
                this.goRepayCode();
            }
		}else if(id == R.id.tv_get_verify_code){
			if(!smsCountdown.isRunning()){
				sendVerifyCode();
			}else{
				ToastHelper.showText("请稍后再试");
			}
		}else if(id == R.id.layout_choise_coupon){
			chooseCoupon();
		}else if(id == R.id.layout_bank_card_coise){
			chooseBankCard();
		}else if(id == R.id.layout_choise_repay_way){
			showPayWayDialog();
		}else{
			super.onClickSafe(view);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.createWithLayout(savedInstanceState, R.layout.activity_repay_ways);

		getTitleBar().setTitle("选择还款方式");

		repaymentId = getIntent().getLongExtra(EXTRA_REPAYMENT_NO, -1);
		this.productId = getIntent().getLongExtra(EXTRA_PRODUCT_ID, -1);
		// Defaults to 0, so a missing value means nothing has been paid yet. The coupon cap in
		// showCouponDiscount and chooseBankCard then equals the whole fee.
		this.paid = getIntent().getDoubleExtra(EXTRA_PAID, 0);
		if(repaymentId == -1){
			ToastHelper.showText("参数错误");
			finish();
		}
		payAmount = getIntent().getDoubleExtra(EXTRA_PAY_AMOUNT, -1);
		if(payAmount < 0){
			ToastHelper.showText("参数错误");
			finish();
		}
		fee = getIntent().getDoubleExtra(EXTRA_FEE, -1);
		if(fee < 0){
			ToastHelper.showText("参数错误");
			finish();
		}
		// Defaults to true. When false, the coupon row is hidden and no coupons are loaded.
		useCoupon = getIntent().getBooleanExtra(EXTRA_USE_COUPON, true);
		lastPay = getIntent().getBooleanExtra(EXTRA_LAST_PAY, false);
		//初始化倒计时
		this.smsCountdown = new CaptchaCountdownTimer(180,this);
		// Binds all views and click listeners. It must run before
		// loadRepayData, which writes to tvRepayAmount and tvPhone.
		initViews();
		
		loadRepayData();
	}

	/**
	 * Shows the undiscounted amount first. Without a session it opens the login screen on the djd
	 * tab and closes itself. Otherwise it masks the phone, loads coupons unless they are disabled,
	 * and loads pay methods without opening the dialog.
	 */
	private void loadRepayData(){
		this.tvRepayAmount.setText(StringUtils.formatAmount(payAmount, 2));
		UserSession session = SessionManager.getInstance().getSession();
		if(session == null){
			ToastHelper.showText("请先登录");
			Intent intent = new Intent(this, VerifyCodeLoginActivity.class);
			intent.putExtra("tab_id", R.id.main_tab_button_djd);
			startActivity(intent);
			finish();
		}else{
			this.tvPhone.setText(CommonUtils.maskPhone(session.getPhone()));
			if(useCoupon){
				loadCoupons();
			}else{
				ViewUtils.hideViews(this,new int[]{R.id.line_coupon,R.id.layout_choise_coupon});
			}
			loadPayMethods(false);
		}
	}
	/**
	 * If methods are known, it rebuilds the names from the map's keys; HashMap order, not server
	 * order, decides the listing. If none are known, it fetches them with showDialogAfter true, so
	 * the dialog opens once they arrive.
	 */
	private void showPayWayDialog(){
		if(payMethodIds != null && payMethodIds.size() != 0){
            if(payWayNames == null){
                payWayNames = new LinkedList<String>();
                Set<String> keys = payMethodIds.keySet();
                for(String key : keys){
                    payWayNames.add(key);
                }
            }else{
                payWayNames.clear();
                Set<String> keys = payMethodIds.keySet();
                for(String key : keys){
                    payWayNames.add(key);
                }
            }
            if(payWayDialog == null){
                payWayDialog = new BankChoiceDialog(this, "选择支付方式");
                payWayDialog.setChoices(payWayNames);
                payWayDialog.setListener(this);
            }
            payWayDialog.show();
		}else{
			loadPayMethods(true);
		}
	}
	
	/**
	 * Asks for coupons with status 1 and type 2. A null or empty list hides the coupon row;
	 * otherwise the count is shown. A failure is ignored and leaves the row unchanged.
	 */
	private void loadCoupons(){
        DjdApiClient djdApiClient = (DjdApiClient) getHelper();
        GetCouponListParameter parameter = new GetCouponListParameter();
        parameter.couponStatus = 1;
        parameter.couponType = 2;
        showLoading("");
        djdApiClient.getCouponList(parameter, new ResultCallback<GetCouponListResult>(GetCouponListResult.class) {

			@Override
			public void onFinish() {
				hideProgress();
				super.onFinish();
			}

			@Override
			public void onSuccess(GetCouponListResult result) {
                if(result.isSuccess()){
                		coupons = result.getData();
                		if(coupons == null){
							ViewUtils.hideViews(ChoiseRepayWayActivity.this,new int[]{R.id.line_coupon,R.id.layout_choise_coupon});
						}else{
                			int size = coupons.size();
                			if(size == 0){
								ViewUtils.hideViews(ChoiseRepayWayActivity.this,new int[]{R.id.line_coupon,R.id.layout_choise_coupon});
							}else{
								//显示有几张优惠券
								tvCouponValue.setText(size + "张可用");
								// While no coupon is chosen, it resets the amount to the
								// undiscounted value and hides the coupon title.
								if(selectedCoupon == null){
									//没有选择优惠券的时候不显示抵扣金额
									tvRepayAmount.setText(StringUtils.formatAmount(payAmount, 2));
									tvCouponTitle.setVisibility(View.GONE);
								}
							}
						}
                }
			}

			@Override
			public void onFailure(Exception e) {
				
			}
        });
	}
	/**
	 * Rebuilds payMethodIds from the reply. Only when nothing is chosen yet does the first method
	 * become the default, and refreshPayWay then loads its cards. An empty list leaves the map
	 * untouched and opens no dialog, so a tap with no methods just triggers another fetch instead
	 * of looping.
	 */
	private void loadPayMethods(final boolean showDialogAfter){
		DjdApiClient djdApiClient = (DjdApiClient) getHelper();
		GetPayMethodParameter parameter = new GetPayMethodParameter();
		showLoading("");
		djdApiClient.getPayMethod(parameter, new ResultCallback<GetPayMethodResult>(GetPayMethodResult.class) {

			@Override
			public void onFinish() {
				super.onFinish();
				hideProgress();
			}

			@Override
			public void onSuccess(GetPayMethodResult result) {
				if(result.isSuccess()){
					List<PayMethod> methods = result.getData();
					if(methods != null && methods.size() >0){
						if (payMethodIds == null) {
							payMethodIds = new HashMap<String, Integer>();
						}
						payMethodIds.clear();
						for(PayMethod payMethod : methods){
							payMethodIds.put(payMethod.payMethodName, payMethod.payMethodId);
						}
						
						if(StringUtils.isEmpty(selectedPayWay)){
							selectedPayWay = methods.get(0).payMethodName;
							tvPayWayName.setText(selectedPayWay);
							// Only "快捷支付" shows the extra tip; INVISIBLE keeps its space in the
							// layout.
							if("快捷支付".equalsIgnoreCase(selectedPayWay)){
								tvPayWayTip.setVisibility(View.VISIBLE);
							}else{
								tvPayWayTip.setVisibility(View.INVISIBLE);
							}
							refreshPayWay();
						}
						if(showDialogAfter){
							showPayWayDialog();
						}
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
	 * Does nothing until methods are loaded. The verify-code button is unclickable while cards
	 * load and is restored in onFinish whether the request succeeds or fails.
	 */
	private void loadBankCards(){
		if(payMethodIds == null){
			return;
		}
		tvGetVerifyCode.setClickable(false);
		DjdApiClient djdApiClient = (DjdApiClient) getHelper();
		GetCardListBycidParameter parameter = new GetCardListBycidParameter();
		parameter.payMethodId = payMethodIds.get(selectedPayWay);
		// Sends the undiscounted amount, unlike chooseBankCard, which sends the amount after the
		// coupon discount.
		parameter.singleRepaymentAmount = payAmount;
		showLoading("");
		djdApiClient.getCardListByCid(parameter, new ResultCallback<GetCardListBycidResult>(GetCardListBycidResult.class) {

			@Override
			public void onFinish() {
				hideProgress();
				tvGetVerifyCode.setClickable(true);
				super.onFinish();
			}

			@Override
			public void onSuccess(GetCardListBycidResult result) {
				if(result.isSuccess()){
					bankCards = result.getData();
					if(bankCards != null && bankCards.size() >0){
						// Picks the first card of a non-empty reply; an empty reply keeps the
						// previous selection.
						showBankCard(bankCards.get(0));
					}
				}
			}

			@Override
			public void onFailure(Exception e) {
				showRequestError();
			}
		});
	}
	private void showDefaultPayWays(){
        if(payWayNames == null){
            payWayNames = new LinkedList<String>();
            payWayNames.add("翼支付");
            payWayNames.add("富友支付");
            payWayNames.add("代扣");
        }
        if(payWayDialog == null){
            payWayDialog = new BankChoiceDialog(this, "选择支付方式");
            payWayDialog.setChoices(payWayNames);
            payWayDialog.setListener(this);
        }
        payWayDialog.show();
	}
	
	/**
	 * Continues in RepayCodeActivity once the card passes the checks. The coupon id is sent under
	 * both "COUPON_ID" and "reduceCouponId".
	 */
	private void goRepayCode(){
		if(checkCardAvailable()){
			Intent intent = new Intent(this, RepayCodeActivity.class);
			intent.putExtra("CARD_ID", selectedCard.id);
            intent.putExtra("bankConfigId", selectedCard.bankConfigId);
            int payWayId = payMethodIds.get(selectedPayWay);
            if(selectedCoupon != null){
                intent.putExtra("COUPON_ID", selectedCoupon.id);
            }
			intent.putExtra("PAY_METHOD", payWayId);
			intent.putExtra("REPAYMENT_ID",repaymentId);
			if(selectedCoupon != null){
				intent.putExtra("reduceCouponId", selectedCoupon.id);
			}
			startActivity(intent);
		}
	}

	/**
	 * Returns true only when a card is chosen and neither its singleStatus nor its maintainStatus
	 * is 2. Each failure shows its own toast.
	 */
	private boolean checkCardAvailable(){
		boolean result = false;
		if(selectedCard == null){
			ToastHelper.showText(R.string.tip_no_bank_card);
		}else{
			//判断是不是单笔超过限制，或者银行正在维护
			if(selectedCard.singleStatus == 2){
				ToastHelper.showText("超出银行单笔限额，请更换银行卡试试");
			}else if(selectedCard.maintainStatus == 2){
                ToastHelper.showText("银行正在维护中，请更换银行卡。");
            }else{
				result = true;
			}
		}
		return result;
	}
	/**
	 * After the card check, it submits the payment. On success the reply picks the next step in
	 * this order: a 新生 order with a non-empty merOrderNum, then a 连连 order, else the repayment is
	 * treated as done at once.
	 */
	private void requestSmsPay(){
		if(checkCardAvailable()){
			DjdApiClient djdApiClient = (DjdApiClient) getHelper();
			SmsPayParameter parameter = new SmsPayParameter();
			parameter.cardId = selectedCard.id;
			if(selectedCoupon != null){
				parameter.reduceCouponId = selectedCoupon.id;
			}
			parameter.payMethod = payMethodIds.get(selectedPayWay);
			parameter.repaymentId = repaymentId;
			showLoading("");
			djdApiClient.smsPay(parameter,new ResultCallback<SmsPayResult>(SmsPayResult.class) {
				
				@Override
				public void onSuccess(SmsPayResult result) {
					if(result.isSuccess()){
						//使用优惠券后，优惠券已不存在，所以要通知更新列表
						if(selectedCoupon != null){
							// Broadcast only when a coupon was used. It reaches this activity's
							// own receiver too, which reloads the coupons.
							HakimApp.broadcastAction("ACTION_COUPON_UPDATE");
						}
						String submitTime = null;
						Integer remainingPeriods = null;
						SmsPayView data = result.getData();
						if(data != null){
							submitTime = data.submitTime;
							remainingPeriods = data.remainPeriods;
						}
						if(StringUtils.isEmpty(submitTime)){
							// If the server gives no submit time, the device's current time is
							// used in the same yyyy-MM-dd HH:mm:ss form.
							submitTime = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
						}
						ChoiseRepayWayActivity.this.submitTime = submitTime;
						if(remainingPeriods != null){
							ChoiseRepayWayActivity.this.leftPeriods = remainingPeriods;
						}
						if(data != null){
							ChoiseRepayWayActivity.this.repayResultAmount = data.amount;
						}
						XinShengPayParaVview xinshengRequestData = data != null ? data.xinshengRequestData : null;
						if(xinshengRequestData != null && StringUtils.isNotEmpty(xinshengRequestData.merOrderNum)){
							//走新生的支付
							ChoiseRepayWayActivity.this.xinshengOrderNo = xinshengRequestData.merOrderNum;
							startXinshengPay(xinshengRequestData);
							// Returns here so the 连连 and direct-success branches below are
							// skipped; the outcome comes later via onActivityResult or onResume.
							return;
						}
                        LLPayView lianlianintegrationView = data != null ? data.lianlianintegrationView : null;
                        if(lianlianintegrationView != null){
                            startLianlianPay(lianlianintegrationView);
                        }else{
                            HakimApp.broadcastAction("ACTION_REPAY_OK");
                            Intent intent = new Intent(ChoiseRepayWayActivity.this, RepaySuccessActivity.class);
                            intent.putExtra("last_pay",lastPay);
                            // This direct path shows payAmount, the amount before the coupon. The
                            // 连连 path shows the server's data.amount instead.
                            intent.putExtra("amount", payAmount);
                            intent.putExtra("date", submitTime);
                            if(remainingPeriods != null){
                                intent.putExtra("left_periods", remainingPeriods.intValue());
                            }
                            intent.putExtra("productId", productId);
                            startActivity(intent);
                            finish();
                        }
					}
				}
				
				@Override
				public void onFinish() {
					hideProgress();
					super.onFinish();
				}
				
				@Override
				public void onFailure(Exception e) {
					showRequestError();
				}
			});
		}
	}
	
	private boolean checkVerifyInput(){
		boolean result = false;
		if(selectedCard == null){
			ToastHelper.showText(R.string.tip_no_bank_card);
		}else{
			if("新生支付".equalsIgnoreCase(selectedPayWay) || StringUtils.isNotEmpty(etVerifyCode.getText().toString().trim())){
				result = true;
			}else{
				ToastHelper.showText(R.string.tip_verify_code_empty);
			}
		}
		return result;
	}
    /**
     * Passes the current coupon so the picker can show it as chosen; the reply comes back as
     * REQUEST_CHOOSE_COUPON.
     */
    private void chooseCoupon(){
        Intent intent = new Intent(this,CouponActivity.class);
        if(selectedCoupon != null){
            intent.putExtra("chosedCoupon", selectedCoupon);
        }
        intent.putExtra("choiseMode", 16);
        intent.putExtra("filterType", 2);
        startActivityForResult(intent, REQUEST_CHOOSE_COUPON);
    }
    /**
     * Needs a chosen method, because the picker filters cards by payMethodId. With payAmount 200,
     * a coupon of 50, fee 30 and paid 10, the discount is min(50, 20) = 20, so 180 is sent as
     * singleRepaymentAmount.
     */
    private void chooseBankCard(){
        if(selectedPayWay == null){
            ToastHelper.showText("请先选择支付方式");
        }else{
            Intent intent = new Intent(this, BankCardActivity.class);
            //根据优惠券计算实际还款金额
            if(selectedCoupon != null){
                double couponDiscount = Math.min(selectedCoupon.amount.doubleValue(), fee - paid);
				double realAmount = payAmount - couponDiscount;
				intent.putExtra("singleRepaymentAmount", realAmount);
            }else{
                intent.putExtra("singleRepaymentAmount", payAmount);
            }
            intent.putExtra("payMethodId", payMethodIds.get(selectedPayWay));
            intent.putExtra("choiseMode", BankCardActivity.MODE_PICK);
            startActivityForResult(intent, REQUEST_CHOOSE_BANK_CARD);
        }
    }

	/**
	 * 查询新生支付结果
	 */
	private void queryXinshengResult(){
		// Clears the flag first, so a later onResume does not query the same order again.
		waitingPayResult = false;
		DjdApiClient djdApiClient = (DjdApiClient) getHelper();
		XinshengQueryParameter parameter = new XinshengQueryParameter();
        parameter.innerOrderNo = xinshengOrderNo;
        showLoading("");
        djdApiClient.xinshengQuery(parameter, new ResultCallback<XinshengQueryResult>(XinshengQueryResult.class) {

			@Override
			public void onSuccess(XinshengQueryResult result) {
				if(result.isSuccess()){
					XinshengQueryView data = result.getData();
					int repaymentStatus = data.repaymentStatus;
					int status = data.status;
					
					//判断还款是否成功
					if(2 == repaymentStatus){
						//还款成功
						HakimApp.broadcastAction("ACTION_REPAY_OK");
						Intent intent = new Intent(ChoiseRepayWayActivity.this, RepaySuccessActivity.class);
						intent.putExtra("last_pay",lastPay);
						intent.putExtra("amount", data.shouldAmount);
						intent.putExtra("date", data.endDate);
						intent.putExtra("left_periods", data.remainPeriods);
						intent.putExtra("productId", productId);
						startActivity(intent);
						finish();
					}else{
						//判断支付是否成功
						if(2 == status){
							//支付成功
							HakimApp.broadcastAction("ACTION_REPAY_OK");
							Intent intent = new Intent(ChoiseRepayWayActivity.this, RepaySuccessActivity.class);
							intent.putExtra("last_pay",lastPay);
							intent.putExtra("amount", data.shouldAmount);
							intent.putExtra("date", data.endDate);
							intent.putExtra("left_periods", data.remainPeriods);
							intent.putExtra("productId", productId);
							startActivity(intent);
							finish();
						}else{
							//支付失败
							if(3 == status){
								String remark = data.remark;
								if(StringUtils.isNotEmpty(remark)){
									ToastHelper.showText(remark);
								}
							}else{
								HakimApp.broadcastAction("ACTION_REPAY_OK");
								finish();
							}
						}
					}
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

	/**
	 * Runs when the coupon picker returns no coupon, so the "N张可用" count replaces the old discount
	 * text.
	 */
	private void reloadCoupons(){
		loadCoupons();
	}

	/**
	 * Only RESULT_OK replies are handled, and their data is read directly. A coupon reply without
	 * a coupon means the user deselected it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_CHOOSE_BANK_CARD){
				CustomerBankCardView chosedBank = (CustomerBankCardView) data.getSerializableExtra("chosedBank");
                if(chosedBank != null){
                    this.selectedCard = chosedBank;
                    showBankCard(chosedBank);
                }
			}else if(requestCode == REQUEST_CHOOSE_COUPON){
				CouponView chosedCoupon = (CouponView) data.getSerializableExtra("chosedCoupon");
				if(chosedCoupon != null){
                    //使用优惠券，显示抵用金额
                    selectedCoupon = chosedCoupon;
					showCouponDiscount(selectedCoupon);
                }else{
					//取消了优惠券
					selectedCoupon = null;
					//重新加载优惠券数量
					reloadCoupons();
				}
			}else if(requestCode == REQUEST_NEW_PAY){
				queryXinshengResult();
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Maps the chosen label to fixed ids 1, 2, 4 and 6 rather than using payMethodIds. A label not
	 * listed leaves payMethod unset by this method. The countdown starts only on a successful
	 * reply.
	 */
	public void sendVerifyCode() {
		if(selectedCard == null){
			ToastHelper.showText(R.string.tip_no_bank_card);
			return;
		}
		DjdApiClient djdApiClient = (DjdApiClient) getHelper();
		GetPayVerifyCodeParameter parameter = new GetPayVerifyCodeParameter();
		parameter.cardId = selectedCard.id;
		if("翼支付".equalsIgnoreCase(selectedPayWay)){
			parameter.payMethod = 1;
		}else if("代扣".equalsIgnoreCase(selectedPayWay)){
			parameter.payMethod = 2;
		}else if("富友支付".equalsIgnoreCase(selectedPayWay)){
			parameter.payMethod = 4;
        }else if(LIANLIAN_PAY_LABEL.equalsIgnoreCase(selectedPayWay)){
            parameter.payMethod = 6;
        }

		parameter.repaymentId = repaymentId;
		if(selectedCoupon != null){
			parameter.reduceCouponId = selectedCoupon.id;
		}
		showLoading("");
		djdApiClient.getPayVerifyCode(parameter, new ResultCallback<GetPayVerifyCodeResult>(GetPayVerifyCodeResult.class) {

			@Override
			public void onFinish() {
				hideProgress();
				super.onFinish();
			}

			@Override
			public void onSuccess(GetPayVerifyCodeResult result) {
				if(result.isSuccess()){
					ToastHelper.showText("发送成功");
					smsCountdown.start();
				}
			}

			@Override
			public void onFailure(Exception e) {
				showRequestError();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On return from the payment screen, onActivityResult runs before onResume. With RESULT_OK
		// the result is queried there (which clears waitingPayResult), otherwise here 2000 ms later.
		// The loading text stays until that query's onFinish hides it.
		if(waitingPayResult && StringUtils.isNotEmpty(xinshengOrderNo)){
			showLoading("支付结果查询中");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					queryXinshengResult();
				}
			}, 2000);
		}
	}

	/**
	 * Called each second by the countdown; it keeps the button disabled and shows the remaining
	 * seconds.
	 */
	@Override
	public void onTick(int second) {
		tvGetVerifyCode.setEnabled(false);
		tvGetVerifyCode.setText(second+"秒后重试");
	}

	/**
	 * Called when the countdown ends; it re-enables the button with the text the timer supplies.
	 */
	@Override
	public void onFinish(String text) {
		tvGetVerifyCode.setEnabled(true);
		tvGetVerifyCode.setText(text);
	}
    /**
     * Initialised when the activity object is built, so the no-arg Handler binds to the thread
     * that builds the activity.
     */
    private Handler payHandler = createPayHandler();

	/**
	 * For message 1, it parses the 连连 result JSON. ret_code "0000" opens the success screen with
	 * the values stored by requestSmsPay. Any other code shows a retry toast, still broadcasts
	 * ACTION_REPAY_OK so listeners refresh, and closes the screen.
	 */
	private Handler createPayHandler() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 1:{

                        JSONObject jsonObject = PayOrderHelper.parseResult(result);
                        String retCode = jsonObject.optString("ret_code");
                        String retMsg = jsonObject.optString("ret_msg");
                        if ("0000".equals(retCode)) {
                            HakimApp.broadcastAction("ACTION_REPAY_OK");
                            Intent intent = new Intent(ChoiseRepayWayActivity.this, RepaySuccessActivity.class);
                            intent.putExtra("last_pay",lastPay);
                            intent.putExtra("amount", repayResultAmount);
                            intent.putExtra("date", submitTime);
                            intent.putExtra("left_periods", leftPeriods);
                            intent.putExtra("productId", productId);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastHelper.showText("还款失败，请您5分钟后重试");
                            HakimApp.broadcastAction("ACTION_REPAY_OK");
                            finish();
                        }
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
        return handler;
    }


	/**
	 * Called by the method picker dialog with the chosen method name; an empty choice is ignored.
	 */
	@Override
	public void onBankSelected(String bankChoice, int position) {
		if(StringUtils.isNotEmpty(bankChoice)){
			selectedPayWay = bankChoice;
			refreshPayWay();
		}
	}
	
	/**
	 * Updates the label and tip for the new method, then reloads cards for it, because each method
	 * has its own card list.
	 */
	private void refreshPayWay(){
		this.tvPayWayName.setText(selectedPayWay);
		if("快捷支付".equalsIgnoreCase(selectedPayWay)){
			tvPayWayTip.setVisibility(View.VISIBLE);
		}else{
			tvPayWayTip.setVisibility(View.INVISIBLE);
		}
		//加载银行卡
		loadBankCards();
	}

	private void initViews() {
		this.ivCardLogo = findImageView(R.id.iv_user_default_card);
		this.tvPayWayName = findTextView(R.id.tv_pay_way_name);
		this.tvPayWayTip = findTextView(R.id.tv_pay_way_tip);
		
		this.tvPhone = findTextView(R.id.tv_phone);
		this.tvCouponValue = findTextView(R.id.tv_coupon_value);
		this.tvRepayAmount = findTextView(R.id.tv_repay_amount);
		this.etVerifyCode = findEditText(R.id.ev_verify_code_input);
		// The verify code is capped at 12 characters; the clear icon is tied to this field.
		ViewUtils.setMaxLength(etVerifyCode, 12);
		ClearTextWatcher textWatcher = new ClearTextWatcher(this,R.id.iv_clear_name,etVerifyCode);
		textWatcher.bind();

		this.tvCouponTitle = findTextView(R.id.tv_coupon_title);
		this.tvBankName = findTextView(R.id.tv_bank_name);
		this.tvBankTail = findTextView(R.id.tv_bank_tail_no);
		this.tvGetVerifyCode = findTextView(R.id.tv_get_verify_code);
		
		ViewUtils.setOnClickListeners(this,this,new int[]{R.id.bt_repay_now,R.id.tv_get_verify_code,R.id.layout_bank_card_coise,R.id.layout_choise_coupon,R.id.layout_choise_repay_way});

		// Exact double comparison: with fee 30 and paid 30 the coupon row is hidden, since
		// showCouponDiscount's cap (fee - paid) would be 0.
		if(paid == fee){
			//全部还款，不显示优惠券
			ViewUtils.hideViews(this, new int[]{R.id.line_coupon, R.id.layout_choise_coupon});
		}
	}

	/**
	 * Paired with createFilter. A card change reloads the cards for the current method, and a
	 * coupon change reloads the coupon count.
	 */
	@Override
	protected BroadcastReceiver createReceiver() {
		return new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if("ACTION_USER_CARD_UPDATE".equals(action)){
					loadBankCards();
				}else if("ACTION_COUPON_UPDATE".equals(action)){
					loadCoupons();
				}
			}
		};
	}

	@Override
	protected IntentFilter createFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_USER_CARD_UPDATE");
		filter.addAction("ACTION_COUPON_UPDATE");
		return filter;
	}



	/**
	 * Cancels the countdown so it cannot call onTick or onFinish after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		smsCountdown.cancel();
		super.onDestroy();
	}
}
