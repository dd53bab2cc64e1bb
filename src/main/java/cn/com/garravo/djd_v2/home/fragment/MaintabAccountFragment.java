/*
 * Drives the account tab: it binds the counters and profile widgets, shows the session phone at
 * once, then fires a batch of independent API requests whose callbacks each fill one field. The
 * same batch runs again on pull-to-refresh and on a LOGGED_USER_CHANGED broadcast. Responses
 * arrive in any order, so no callback may depend on another having run. State is shared through
 * the SessionManager session, which the identity, real-name and head callbacks write into, and
 * through hasApplyRecord, which a callback sets and the apply-row click reads. Clicks open
 * activities or web pages, some gated on the session's rank.
 */
package cn.com.garravo.djd_v2.home.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.settings.AppPrefs;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.account.AboutUsActivity;
import cn.com.garravo.djd_v2.account.BankCardActivity;
import cn.com.garravo.djd_v2.account.bills.BillsAddRepaymentsActivity;
import cn.com.garravo.djd_v2.account.coupon.CouponActivity;
import cn.com.garravo.djd_v2.account.setting.SettingActivity;
import cn.com.garravo.djd_v2.account.setting.UserApplyRecordActivity;
import cn.com.garravo.djd_v2.account.setting.WithdrawApplyEmptyActivity;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.credit.ExtensionCreditActivityNew;
import cn.com.garravo.djd_v2.home.ProfessionActivity;
import cn.com.garravo.djd_v2.home.StartingCreditActivity;
import cn.com.garravo.library_data.djd.account.param.AuditStatusListParameter;
import cn.com.garravo.library_data.djd.account.param.GetCardListBycidParameter;
import cn.com.garravo.library_data.djd.account.param.GetConsumeProductsParameter;
import cn.com.garravo.library_data.djd.account.param.GetCouponListParameter;
import cn.com.garravo.library_data.djd.account.param.GetCustomerRepaymentOverViewParameter;
import cn.com.garravo.library_data.djd.account.param.GetPersonalHeadParameter;
import cn.com.garravo.library_data.djd.account.param.GetUserIdentityInfoParameter;
import cn.com.garravo.library_data.djd.account.param.GetUserRealNameAuthStatusParameter;
import cn.com.garravo.library_data.djd.account.result.AuditStatusListResult;
import cn.com.garravo.library_data.djd.account.result.GetCardListBycidResult;
import cn.com.garravo.library_data.djd.account.result.GetConsumeProductsResult;
import cn.com.garravo.library_data.djd.account.result.GetCouponListResult;
import cn.com.garravo.library_data.djd.account.result.GetCustomerRepaymentOverViewResult;
import cn.com.garravo.library_data.djd.account.result.GetPersonalHeadResult;
import cn.com.garravo.library_data.djd.account.result.GetUserIdentityInfoResult;
import cn.com.garravo.library_data.djd.account.result.GetUserRealNameAuthStatusResult;
import cn.com.garravo.library_data.djd.credit.parameter.GetCustomerGrantAuthParameter;
import cn.com.garravo.library_data.djd.credit.result.GetCustomerGrantAuthResult;
import cn.com.garravo.library_data.djd.entityview.AuthStatusView;
import cn.com.garravo.library_data.djd.entityview.CustomerRepaymentOverviewView;
import cn.com.garravo.library_data.djd.entityview.GetCustomerGrantAuthView;
import cn.com.garravo.library_data.djd.entityview.GetPersonalHeadView;
import cn.com.garravo.library_data.djd.entityview.GetUserIdentityInfoView;
import cn.com.garravo.library_data.djd.entityview.GetUserRealNameAuthStatusView;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.fragment.BaseTitleBarFragment;
import cn.com.garravo.library_master.handler.ImageOptions;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.view.pullable.PullToRefreshLayout;
import cn.com.garravo.library_master.view.widget.TitleBar;

import java.util.List;

/**
 * Lint is silenced because a constructor takes an argument. When the system recreates a fragment
 * it uses the no-argument constructor, so a recreated instance gets the default layout.
 */
@SuppressLint("ValidFragment")
public class MaintabAccountFragment extends BaseTitleBarFragment implements PullToRefreshLayout.OnRefreshListener {
   /**
    * Each counter is written only by its own load callback: bank cards by loadBankCards, bills by
    * loadRepaymentOverview, coupons by loadCouponCount and credit by loadCreditScore.
    */
   TextView bankCardAmount;
   TextView billAmount;
   TextView couponAmount;
   TextView creditAmount;
   /**
    * Holds the apply count set by loadConsumeProducts, or an empty string when the count is zero
    * or less.
    */
   TextView applyStatus;
   ImageView userPhoto;
   TextView nameText, phoneText;
   /**
    * Both the repayment and the credit callbacks end the refresh animation on this layout, so it
    * must be bound before any request is sent.
    */
   PullToRefreshLayout pullLayout;
    /**
     * Assigned only in showUserPhoto; it stays null until a head picture has been loaded.
     */
    ImageLoader imageLoader;
    /**
     * Starts as true, so a click on the apply row before loadConsumeProducts answers opens the
     * record list rather than the empty page.
     */
    private boolean hasApplyRecord = true;

    /**
     * Inflates the standard account layout with the account title.
     */
    public MaintabAccountFragment() {
        super(R.layout.fragment_account, R.string.title_account);
    }

    /**
     * Picks the alternate layout. The flag's value is never read; calling this constructor is what
     * selects the layout.
     */
    public MaintabAccountFragment(boolean qixi) {
        super(R.layout.fragment_account_qixi, R.string.title_account);
    }


	/**
	 * Finds every widget before showSessionPhone and loadAllData run, because the request
	 * callbacks write straight into these fields.
	 */
	@Override
	protected void initViews(View contentView, Bundle savedInstanceState) {
        creditAmount = (TextView) findView(R.id.tv_credit_amount);
        phoneText = (TextView) findView(R.id.tv_phone_text);
        nameText= (TextView) findView(R.id.tv_name_text);
        applyStatus= (TextView) findView(R.id.tv_apply_status);

		pullLayout = (PullToRefreshLayout) findView(R.id.pullLayout);
		pullLayout.setOnRefreshListener(this);

        couponAmount= (TextView) findView(R.id.tv_coupon_amount);
        userPhoto = (ImageView) findView(R.id.icon_user_photo);
        billAmount = (TextView) findView(R.id.tv_bill_amount);
        bankCardAmount = (TextView) findView(R.id.tv_bank_card_amount);

        // Fills the phone row from the session without waiting; loadIdentityInfo later replaces it
        // with the masked phone.
        showSessionPhone();
        loadAllData();

        // The settings icon uses this fragment as listener, so its click arrives in onViewClicked
        // as TitleBar.RIGHT_BUTTON_ID.
        if (AppPrefs.getInstance().isQixiSkin())
            getTitleBar().setRightIcon(R.drawable.icon_setting_qixi, this);
        else {
            getTitleBar().setRightIcon(R.drawable.icon_setting, this);
        }

        // Registers the eight rows; every id listed here needs a matching branch in onViewClicked,
        // or the click falls through to the superclass.
        ViewUtils.setClickListeners(contentView, this, new int[]{R.id.layout_bankcard,
                R.id.layout_bill,R.id.layout_apply,R.id.layout_coupon,R.id.layout_invite,
                R.id.layout_help,R.id.layout_about,R.id.layout_credit});
	}

    /**
     * Re-sends every request in the batch. The indicator is closed by whichever of the repayment
     * or credit callbacks answers.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadAllData();

	}

    /**
     * Left empty because the page has no paging.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

	/**
	 * Works as a pair with createIntentFilter, which must list the same action string or this
	 * reload never fires.
	 */
	@Override
	protected BroadcastReceiver createReceiver() {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The constant comes first in the comparison, so an intent with no action is
				// simply ignored.
				if ("LOGGED_USER_CHANGED".equals(action)) {
                    loadAllData();
                }
			}
		};
	}

	@Override
	protected IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("LOGGED_USER_CHANGED");
		return filter;
	}

    /**
     * An empty name shows a fixed prompt instead. Only a null phone falls back to the session
     * phone; an empty string is passed to maskPhone unchanged.
     */
    private void showIdentityInfo(GetUserIdentityInfoView userInfo){
        String name = userInfo.name;
        if (StringUtils.isNotEmpty(name)) {
            nameText.setText(name);
        }else {
            nameText.setText("完善信息后才能提现哦！");
        }
        String phone = null;
        if (userInfo.phone == null) {
            phone = SessionManager.getInstance().getSession().getPhone();
        }else {
            phone = userInfo.phone;
        }
        phoneText.setText(CommonUtils.maskPhone(phone));
    }

    /**
     * With no session the row shows "--". With a session but an empty phone the existing text
     * stays. The phone is shown unmasked here, unlike in showIdentityInfo.
     */
    private void showSessionPhone(){
        UserSession session = SessionManager.getInstance().getSession();
        if (session != null) {
            if (StringUtils.isNotEmpty(session.getPhone())) {
                phoneText.setText(session.getPhone());
            }
        }else {
            phoneText.setText("--");
        }
    }

    /**
     * Dispatches by view id. Ids not handled here, including other title-bar buttons, go to the
     * superclass.
     */
    @Override
	public void onViewClicked(View view) {
		int viewId = view.getId();
        if (viewId == R.id.layout_bankcard) {
            // isCreditCompleted may itself start a credit-flow activity and return false; bank
            // cards open only when it returns true.
            if (isCreditCompleted()) {
                startActivity(new Intent(getActivity(), BankCardActivity.class));
            }
        } else if (viewId == TitleBar.RIGHT_BUTTON_ID) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        }else if (viewId == R.id.layout_bill) {
            startActivity(new Intent(getActivity(), BillsAddRepaymentsActivity.class));
        }else if (viewId == R.id.layout_apply){
            // The flag reflects the last loadConsumeProducts answer, or true if none has arrived.
            if (hasApplyRecord) {
                startActivity(new Intent(getActivity(), UserApplyRecordActivity.class));
            }else {
                startActivity(new Intent(getActivity(), WithdrawApplyEmptyActivity.class));
            }
        }else if (viewId == R.id.layout_coupon) {
            startActivity(new Intent(getActivity(), CouponActivity.class));
        }else if (viewId == R.id.layout_invite) {
            // The login page receives the session parameters plus a returnUrl, so after logging in
            // it moves on to the invite page.
            String url = SessionManager.appendSessionParams(ApiUrls.resolveUrl("/appLogin.html"));
            url += "&returnUrl=/active/inviteFriend/index.html";
            CommonUtils.openWebPage(getActivity(), url, "");
        }else if (viewId == R.id.layout_help) {
            // The help page is opened without session parameters.
            String url = ApiUrls.resolveUrl("/commonQuestions.html");
            CommonUtils.openWebPage(getActivity(), url, "");
        }else if (viewId == R.id.layout_about) {
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
        }else if (viewId == R.id.layout_credit) {
            startActivity(new Intent(getActivity(), ExtensionCreditActivityNew.class));
        } else {
            // Lets the base fragment handle any click not matched above.
            super.onViewClicked(view);
        }
    }

    // 获取资料
    private void loadAllData(){
        // Sends eight requests without waiting for any of them; each one pairs its own loading
        // call with dismissLoading in onFinish.
        loadBankCards();
        loadRepaymentOverview();
        loadPersonalHead();
        loadCouponCount();
        loadConsumeProducts();
        loadIdentityInfo();
        loadRealNameAuthStatus();

        loadCreditScore();
    }
    // 获取授信额度
    private void loadCreditScore(){
        // The requester from the base fragment is cast to DjdApiClient; all the loaders below rely
        // on that cast.
        DjdApiClient apiClient = (DjdApiClient) getRequester();
        GetCustomerGrantAuthParameter param = new GetCustomerGrantAuthParameter();
        showToast("");

        apiClient.getCustomerGrantAuth(param, new ResultCallback<GetCustomerGrantAuthResult>(GetCustomerGrantAuthResult.class) {
            @Override
            public void onFinish() {
                dismissLoading();
                super.onFinish();
            }

            @Override
            public void onSuccess(GetCustomerGrantAuthResult result) {
                // A successful result ends the refresh even if no entry matches. A failed result
                // leaves the indicator to the repayment callback.
                if (result.isSuccess()) {
                    pullLayout.refreshSuccess();
                    List<GetCustomerGrantAuthView> list = result.getData();
                    // Only an entry whose fightOrder is 6 sets the credit text. If several match,
                    // the last one wins; if none match, the old text stays.
                    for (GetCustomerGrantAuthView temp : list) {
                        if (6 == temp.fightOrder) {
                            // The score is formatted with zero decimal places before display.
                            String credit = StringUtils.formatNumber(temp.creditScore, 0);
                            creditAmount.setText(credit);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Exception e) {
                // A transport failure marks the pull refresh as failed.
                pullLayout.refreshFail();
            }
        });
    }

    // 获取实名认证状态
    private void loadRealNameAuthStatus(){
        // Updates the session only and touches no view.
        DjdApiClient apiClient = (DjdApiClient) getRequester();
        GetUserRealNameAuthStatusParameter param = new GetUserRealNameAuthStatusParameter();
        showToast("");

        apiClient.getUserRealNameAuthStatus(param, new ResultCallback<GetUserRealNameAuthStatusResult>(GetUserRealNameAuthStatusResult.class) {
            @Override
            public void onFinish() {
                dismissLoading();
                super.onFinish();
            }

            @Override
            public void onSuccess(GetUserRealNameAuthStatusResult result) {
                if (result.isSuccess()) {
                    GetUserRealNameAuthStatusView data = result.getData();
                    if (data == null) {
                        // 返回数据为空
                    } else {
                        // When auth is true, status 1 is written to the session and the session is
                        // stored again. A false value or empty data leaves the stored status as it
                        // was.
                        if (true == data.auth) {    // 识别真实认证成功
                            // 保存用户状态
                            UserSession session = SessionManager.getInstance().getSession();
                            session.setStatus(1);
                            SessionManager.getInstance().setSession(session);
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
     * Merges the server's identity data into the session, then shows it.
     */
    private void loadIdentityInfo(){
        DjdApiClient apiClient = (DjdApiClient) getRequester();
        GetUserIdentityInfoParameter param = new GetUserIdentityInfoParameter();
        showToast("");

        apiClient.getUserIdentityInfo(param, new ResultCallback<GetUserIdentityInfoResult>(GetUserIdentityInfoResult.class) {
            @Override
            public void onFinish() {
                dismissLoading();
                super.onFinish();
            }

            @Override
            public void onSuccess(GetUserIdentityInfoResult result) {
                if (result.isSuccess()) {
                    GetUserIdentityInfoView data = result.getData();
                    if (data == null) {
                        // 返回信息为空
                    } else {
                        // 保存信息
                        UserSession session = SessionManager.getInstance().getSession();
                        // Each field is copied only when it is non-empty, so a blank server value
                        // never erases one already in the session.
                        if (StringUtils.isNotEmpty(data.name)) {
                            session.setName(data.name);
                        }
                        if (StringUtils.isNotEmpty(data.phone)) {
                            session.setPhone(data.phone);
                        }
                        if (StringUtils.isNotEmpty(data.email)) {
                            // The email is kept in the session's remark field.
                            session.setRemark(data.email);
                        }
                        if (StringUtils.isNotEmpty(data.idCard)) {
                            session.setIdCardNum(data.idCard);
                        }
                        // The session is stored again before the view update, so the name and
                        // phone are saved even if display fails.
                        SessionManager.getInstance().setSession(session);

                        // 显示到界面
                        showIdentityInfo(data);
                    }
                }
            }
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Sets both the apply count text and hasApplyRecord, which decides the page the apply row
     * opens.
     */
    private void loadConsumeProducts(){
        DjdApiClient apiClient = (DjdApiClient) getRequester();
        GetConsumeProductsParameter param = new GetConsumeProductsParameter();
        showToast("");

        apiClient.getConsumeProducts(param, new ResultCallback<GetConsumeProductsResult>(GetConsumeProductsResult.class) {
            @Override
            public void onFinish() {
                // Unlike the other loaders, the superclass onFinish runs before dismissLoading
                // here.
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(GetConsumeProductsResult result) {
                if (result.isSuccess()) {
                    // A null totalCount counts as 0. For example, a totalCount of 3 shows "3" and
                    // sets the flag to true, while 0 or null blanks the text and clears the flag.
                    int count = result.totalCount == null ? 0:result.totalCount;

                    if (0 >= count) {
                        hasApplyRecord = false;
                        applyStatus.setText("");
                    }else {
                        hasApplyRecord = true;
                        applyStatus.setText(count + "");
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    // 是否有提现申请
    private void loadAuditStatus(){
        // An alternative source for hasApplyRecord that reads the audit status instead of a count.
        DjdApiClient apiClient = (DjdApiClient) getRequester();
        AuditStatusListParameter param = new AuditStatusListParameter();
        showToast("");

        apiClient.getAuditStatusList(param, new ResultCallback<AuditStatusListResult>(AuditStatusListResult.class) {
            @Override
            public void onFinish() {
                dismissLoading();
                super.onFinish();
            }

            @Override
            public void onSuccess(AuditStatusListResult result) {
                if (result.isSuccess()) {
                    AuthStatusView statusView = result.getData();
                    // Status 3 means no withdrawal application: the flag is cleared and a fixed
                    // text is shown. Any other status sets the flag and leaves the text as it is.
                    if (statusView.status == 3){  // 无申请记录
                        hasApplyRecord = false;
                        applyStatus.setText("暂无提现申请");
                    }else { // 有申请记录
                        hasApplyRecord = true;
                    }
                }
            }
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

	//红包个数
	private void loadCouponCount(){
		// Asks only for coupons with couponStatus 1, and shows their total count.
		DjdApiClient apiClient = (DjdApiClient) getRequester();
		GetCouponListParameter param = new GetCouponListParameter();
		param.couponStatus = 1;
		showToast("");
		apiClient.getCouponList(param, new ResultCallback<GetCouponListResult>(GetCouponListResult.class) {
			@Override
			public void onFinish() {
				dismissLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(GetCouponListResult result) {
				if (result.isSuccess()) {
                    // A null total shows "0", so a successful empty answer never leaves an old
                    // count on screen.
                    if (result.totalCount != null) {
                        couponAmount.setText(result.totalCount + "");
                    }else {
                        couponAmount.setText("0");
                    }
				}
			}
			@Override
			public void onFailure(Exception e) {

			}
		});
	}

	// 获取头像
	private void loadPersonalHead(){
        // Stores the picture URL on the live session object and then displays it.
        DjdApiClient apiClient = (DjdApiClient) getRequester();
        GetPersonalHeadParameter param = new GetPersonalHeadParameter();
        showToast("");
        apiClient.getPersonalHead(param, new ResultCallback<GetPersonalHeadResult>(GetPersonalHeadResult.class) {
            @Override
            public void onFinish() {
                dismissLoading();
                super.onFinish();
            }

            @Override
            public void onSuccess(GetPersonalHeadResult result) {
                if (result.isSuccess()) {
                    GetPersonalHeadView data = result.getData();
                    if (data == null) {
                        // 返回数据为空
                    } else {
                        // The URL is set on the object returned by getSession and is not passed to
                        // setSession, unlike the other session writes.
                        SessionManager.getInstance().getSession().setUrl(data.picUrl);
                        // 显示到界面
                        showUserPhoto();
                    }
                }
            }
            @Override
            public void onFailure(Exception e) {

            }
        });
	}

	//显示头像
    private  void showUserPhoto(){
        // Initialises the shared image loader through the app when needed, then loads the URL read
        // back from the session into the user photo.
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            HakimApp.getInstance().initImageLoader();
        }
        String personPhotoUrl = SessionManager.getInstance().getSession().getUrl();
        imageLoader.displayImage(personPhotoUrl, userPhoto, ImageOptions.defaultImageOptions().build());
    }

    // 账单总数
	private void loadRepaymentOverview(){
		// The bill count is the sum of unpaid and overdue repayments.
		DjdApiClient apiClient = (DjdApiClient) getRequester();
		GetCustomerRepaymentOverViewParameter param = new GetCustomerRepaymentOverViewParameter();
		showToast("");
		apiClient.getCustomerRepaymentOverview(param, new ResultCallback<GetCustomerRepaymentOverViewResult>(GetCustomerRepaymentOverViewResult.class) {
			@Override
			public void onFinish() {
				dismissLoading();
				super.onFinish();
			}

            @Override
            public void onNoNetwork() {
                pullLayout.refreshFail();
                super.onNoNetwork();
            }

            @Override
			public void onSuccess(GetCustomerRepaymentOverViewResult result) {
				if (result.isSuccess()) {
                    pullLayout.refreshSuccess();

					CustomerRepaymentOverviewView view = result.getData();
					if (view == null) {
						// 返回数据为空
					} else {
						// Null counts become 0. For example, 2 unpaid and 1 overdue show "3"; both
						// null show "0".
						int total = (view.notPayOffCount == null ? 0 : view.notPayOffCount)
								+ (view.overdueCount == null ? 0 : view.overdueCount);
						// 显示到界面
                        billAmount.setText(total + "");
					}
				}else {
                    // A result that is not successful also ends the refresh as failed.
                    pullLayout.refreshFail();
                }
			}

			@Override
			public void onFailure(Exception e) {
                pullLayout.refreshFail();
			}


		});
	}

    // 银行卡个数
	private void loadBankCards(){
        // Shows the number of cards in the returned list. A null list leaves the previous count.
        DjdApiClient apiClient = (DjdApiClient) getRequester();
        GetCardListBycidParameter param = new GetCardListBycidParameter();
        showToast("");

        apiClient.getCardListByCid(param, new ResultCallback<GetCardListBycidResult>(GetCardListBycidResult.class) {
            @Override
            public void onFinish() {
                dismissLoading();
                super.onFinish();
            }

            @Override
            public void onSuccess(GetCardListBycidResult result) {
                if (result.isSuccess()) {
                    List list = result.getData();
                    // 显示到界面
                    if (list != null) {
                        bankCardAmount.setText("" + list.size());
                    }

                }
            }
            @Override
            public void onFailure(Exception e) {

            }
        });
	}

    /**
     * Reads the session rank, with null treated as -1. Rank 0 opens StartingCreditActivity and
     * rank 1 opens ProfessionActivity; both return false. Any other rank, such as 2 or a null
     * rank, returns true, so the bank-card page opens.
     */
    private boolean isCreditCompleted(){
        UserSession user = SessionManager.getInstance().getSession();
        int rank = user.getRank() == null ? -1:user.getRank();
        if(rank == 0){
            startActivity(new Intent(getActivity(), StartingCreditActivity.class));
            return false;
        }else if(1 == rank){
            startActivity(new Intent(getActivity(), ProfessionActivity.class));
            return false;
        }
        return true;
    }
}
