/*
 * Builds the home tab: it shows the user's credit as a filled ring and a counting number, a
 * repayment strip, and a news icon for the newest activity. loadData is the single entry point,
 * run from initViews, pull-to-refresh, the three broadcast actions and credit events. It always
 * requests the activity list and, when a session exists, also requests credit amount, user info,
 * repay amount and sometimes credit start-line status; each callback updates views or writes
 * fields back into the shared UserSession. Click routing later reads that session's rank and loan
 * status, and the loggedIn flag set by loadData, to pick a login, credit or borrow screen. The
 * credit animation runs on a Timer thread and posts each frame to AmountHandler, which writes the
 * text on the thread that created it.
 */
package cn.com.garravo.djd_v2.home.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.garravo.util.MoneyMath;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.DateUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.model.LoginEvent;
import cn.com.garravo.djd_v2.model.EmptyEvent;
import cn.com.garravo.djd_v2.model.CreditEvent;
import cn.com.garravo.djd_v2.model.ActLoginEvent;
import cn.com.garravo.djd_v2.settings.AppPrefs;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.account.setting.RealNameAuthInfoActivity;
import cn.com.garravo.djd_v2.credit.ExtensionCreditActivityNew;
import cn.com.garravo.djd_v2.home.ProfessionActivity;
import cn.com.garravo.djd_v2.home.StartingCreditActivity;
import cn.com.garravo.djd_v2.home.borrow.BorrowActivity;
import cn.com.garravo.djd_v2.login.VerifyCodeLoginActivity;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.view.WheelIndicatorViewDjd;
import cn.com.garravo.djd_v2.view.dialog.ActivityDialog;
import cn.com.garravo.djd_v2.view.dialog.VerificationCodeDialog;
import cn.com.garravo.library_data.base.ServiceError;
import cn.com.garravo.library_data.djd.account.param.CheckAuthDoneParameter;
import cn.com.garravo.library_data.djd.account.param.GetActivityListParameter;
import cn.com.garravo.library_data.djd.account.param.GetUserInfoParameter;
import cn.com.garravo.library_data.djd.account.result.CheckAuthDoneResult;
import cn.com.garravo.library_data.djd.account.result.GetActivityListResult;
import cn.com.garravo.library_data.djd.account.result.GetUserInfoResult;
import cn.com.garravo.library_data.djd.entityview.ActivityView;
import cn.com.garravo.library_data.djd.entityview.CheckAuthDoneView;
import cn.com.garravo.library_data.djd.entityview.GetCreditStartLineStatusView;
import cn.com.garravo.library_data.djd.entityview.GetCustomerCreditAmountView;
import cn.com.garravo.library_data.djd.entityview.HomeRepayAmountView;
import cn.com.garravo.library_data.djd.entityview.UserInfoView;
import cn.com.garravo.library_data.djd.home.parameter.GetCreditStartLineStatusParameter;
import cn.com.garravo.library_data.djd.home.parameter.GetCustomerCreditAmountParameter;
import cn.com.garravo.library_data.djd.home.parameter.GetHomeRepayAmountParameter;
import cn.com.garravo.library_data.djd.home.result.GetCreditStartLineStatusResult;
import cn.com.garravo.library_data.djd.home.result.GetCustomerCreditAmountResult;
import cn.com.garravo.library_data.djd.home.result.GetHomeRepayAmountResult;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.fragment.BaseTitleBarFragment;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.library_master.view.dialog.ButtonDialog;
import cn.com.garravo.library_master.view.pullable.PullToRefreshLayout;
import cn.com.garravo.library_master.view.widget.TitleBar;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页TAB
 * 
 */
@SuppressLint("ValidFragment")
public class MaintabDjdFragment extends BaseTitleBarFragment implements PullToRefreshLayout.OnRefreshListener {
	/** 提升额度入口 */
	TextView promoteCreditView;
	/**
	 * Labels of the repay strip inside layout_pay_into; only showRepayInfo fills their text and
	 * colours, and initViews must bind them before any repay callback arrives.
	 */
	TextView leftTitleText;
	TextView leftAddText;
	TextView rightAddText;
	TextView leftValueText;
	TextView rightTitleText;
	TextView rightValueText;
	/**
	 * Written by fetchCreditAmount, animateCredit, showLoggedOut and AmountHandler; the last text
	 * set wins, so animation frames overwrite any direct setText made earlier.
	 */
	public TextView creditAmountView;
	/** 进度表 */
	WheelIndicatorViewDjd wheelIndicator;
	/** 下拉刷新组件 */
	PullToRefreshLayout refreshLayout;
	/** 额度最大值 */
	private static final double CREDIT_LIMIT = 5000d;
	/** 活动公告 */
	private ActivityView activityInfo;
	/** 是否登录 */
	private boolean loggedIn = false;
	/** 闪动动画时间间隔 */
	private static final long ANIMATION_PERIOD_MS = 30;
	/** 1秒 */
	private static final long SECOND_MS = 1000;
	/** 用户额度 */
	private Double creditAmount = 0d;
	/** 闪动计时器 */
	private Timer animationTimer = null;
	/** 闪动计算的额度值 */
	private Double displayedAmount = 0d;
	/** 闪动显示时的额度长度 */
	private int displayedLength = 0;

	/**
	 * Created in initViews before loadData runs; the Timer task in animateCredit posts frames to
	 * it, so it must exist before any animation starts.
	 */
	private AmountHandler amountHandler;

	/** 活动弹窗 */
	private ActivityDialog activityPopup;

	/**
	 * Standard layout; the other constructor differs only in the layout resource it passes to the
	 * base class.
	 */
	public MaintabDjdFragment() {
		super(R.layout.fragment_djd, R.string.title_djd);
	}

	/**
	 * Any call to this constructor selects fragment_djd_qixi, whatever boolean is passed.
	 */
	public MaintabDjdFragment(boolean isQixi) {
		super(R.layout.fragment_djd_qixi, R.string.title_djd);
	}

	/**
	 * 格式化金额
	 * 
	 * @param value
	 *            金额
	 * @return 格式化后的金额
	 */
	private String formatAmount(Double value) {
		// AmountHandler uses this same method to measure the final and the current text, so
		// padding widths stay consistent only while both go through here.
		return StringUtils.formatNumber(value, 0);
	}

	private void updateIndicator(double amount) {
		// Percent of the 5000 ceiling, truncated by the int cast: 1234 gives 24.68, shown as 24;
		// 5000 gives 100.
		wheelIndicator.setFilledPercent((int) (amount / CREDIT_LIMIT * 100));
		// A positive amount adds a style item and starts the ring animation; zero or negative
		// clears the items and any running animation.
		if (amount > 0) {
			WheelIndicatorViewDjd.IndicatorStyle style = new WheelIndicatorViewDjd.IndicatorStyle(2, getResources().getColor(R.color.color_orange_standout));
			wheelIndicator.addItem(style);
			wheelIndicator.startItemsAnimation();
		} else {
			wheelIndicator.clearItems();
			wheelIndicator.clearAnimation();
		}
	}

	/**
	 * 显示应还信息
	 * 
	 * @param rpView
	 *            应还信息
	 */
	private void showRepayInfo(HomeRepayAmountView rpView) {
		// A null overdue count counts as no overdue days, so the case falls through to the
		// current-period or early-repay branches.
		int overdueDay = rpView.overdueDay == null ? 0 : rpView.overdueDay;
		double shouldRepayAmount = rpView.currentMonthRemainAmount;
		double canCurrentRefundAmount = rpView.realAmount;
		// Three cases in priority order: overdue first, then an amount due this period, then early
		// repayment. With overdueDay 3 and 500 due, the strip shows 500 and 3 in orange; with 0
		// days, 0 due and a real amount of 200, it shows 200 and "0" in white.
		if (overdueDay > 0) {
			findView(R.id.layout_pay_into).setVisibility(View.VISIBLE);
			leftTitleText.setText("");
			leftAddText.setText(shouldRepayAmount + "");
			rightTitleText.setText("");
			rightAddText.setText(overdueDay + "");
			leftAddText.setTextColor(getResources().getColor(R.color.color_orange_standout));
			leftTitleText.setTextColor(getResources().getColor(R.color.color_orange_standout));
			rightTitleText.setTextColor(getResources().getColor(R.color.color_orange_standout));
			leftValueText.setTextColor(getResources().getColor(R.color.color_orange_standout));
			rightAddText.setTextColor(getResources().getColor(R.color.color_orange_standout));
			rightValueText.setTextColor(getResources().getColor(R.color.color_orange_standout));

		} else if (shouldRepayAmount > 0) { // 当期待还
			findView(R.id.layout_pay_into).setVisibility(View.VISIBLE);
			leftTitleText.setText("");
			leftAddText.setText(shouldRepayAmount + "");
			rightTitleText.setTextColor(getResources().getColor(R.color.color_white));
			rightTitleText.setText("");
			rightValueText.setVisibility(View.GONE);
			// shouldDate is parsed with the full timestamp pattern, and the formatted result
			// becomes the right-hand text.
			String date = DateUtils.format((DateUtils.parse(rpView.shouldDate, "yyyy-MM-dd HH:mm:ss")),"");
			rightAddText.setText(date);
			leftAddText.setTextColor(getResources().getColor(R.color.color_white));
			leftTitleText.setTextColor(getResources().getColor(R.color.color_white));
			rightTitleText.setTextColor(getResources().getColor(R.color.color_white));
			leftValueText.setTextColor(getResources().getColor(R.color.color_white));
			rightAddText.setTextColor(getResources().getColor(R.color.color_white));
			rightValueText.setTextColor(getResources().getColor(R.color.color_white));

		} else { // 提前还款
			if (canCurrentRefundAmount > 0) {
				findView(R.id.layout_pay_into).setVisibility(View.VISIBLE);
				leftTitleText.setText("");
				leftAddText.setText(canCurrentRefundAmount + "");
				rightTitleText.setText("");
				rightTitleText.setTextColor(getResources().getColor(R.color.color_white));
				rightAddText.setText("0");

				leftAddText.setTextColor(getResources().getColor(R.color.color_white));
				leftTitleText.setTextColor(getResources().getColor(R.color.color_white));
				rightTitleText.setTextColor(getResources().getColor(R.color.color_white));
				leftValueText.setTextColor(getResources().getColor(R.color.color_white));
				rightAddText.setTextColor(getResources().getColor(R.color.color_white));
				rightValueText.setTextColor(getResources().getColor(R.color.color_white));

			} else {
				// INVISIBLE keeps the strip's space in the layout, unlike the GONE that loadData
				// and showLoggedOut use.
				findView(R.id.layout_pay_into).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Chooses the icon pair for the current skin and registers this fragment as listener;
	 * onViewClicked receives the tap as TitleBar.RIGHT_BUTTON_ID.
	 */
	private void updateNewsIcon(boolean hasNews) {
		if (AppPrefs.getInstance().isQixiSkin()) {
			if (hasNews) {
				getTitleBar().setRightImageButton(R.drawable.icon_has_news_qixi, this);
			} else {
				getTitleBar().setRightImageButton(R.drawable.icon_no_news_qixi, this);
			}
		} else {
			if (hasNews) {
				getTitleBar().setRightImageButton(R.drawable.icon_has_news, this);
			} else {
				getTitleBar().setRightImageButton(R.drawable.icon_no_news, this);
			}
		}
	}

	/**
	 * 额度闪动
	 * 
	 * @param amount
	 *            额度
	 */
	private void animateCredit(final double amount) {
		// Exactly zero shows "0", and anything under 10, negatives included, is shown at once
		// without animation, e.g. 7 shows the formatted "7".
		if (amount == 0) {
			creditAmountView.setText("0");
			return;
		} else if (amount < 10) {
			creditAmountView.setText(formatAmount(amount));
			return;
		}

		// Cancels a previous run so that two tasks never step displayedAmount at the same time.
		if (animationTimer != null) {
			animationTimer.cancel();
			animationTimer = null;
		}
		displayedAmount = 0d;
		// Width of the final text; AmountHandler pads shorter intermediate values to this width so
		// the number does not shift while counting.
		displayedLength = formatAmount(amount).length();
		animationTimer = new Timer();
		animationTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Each tick adds 3% of the target, rounded to 2 decimals. For 1000 the step is 30;
				// tick 33 posts 990, and tick 34 reaches 1020, so it posts exactly 1000 and stops,
				// about one second at 30 ms per tick.
				displayedAmount = MoneyMath.round(MoneyMath.add(displayedAmount, MoneyMath.multiply(amount, 0.03)), 2);
				if (displayedAmount < amount) {
					// run executes on the Timer thread, so the value travels as a boxed Double in
					// a message instead of touching the view here.
					amountHandler.obtainMessage(0, displayedAmount).sendToTarget();
				} else {
					amountHandler.obtainMessage(0, amount).sendToTarget();
					// Cancels only this task; animationTimer keeps its reference until the next
					// animateCredit replaces it.
					this.cancel();
				}
			}
		}, 0, ANIMATION_PERIOD_MS);

	}

	/**
	 * 获取活动公告
	 * 
	 * @param isShowActivity
	 *            是否显示活动
	 */
	private void fetchActivities(final boolean isShowActivity) {

		// Fetches activities, keeps the first one as activityInfo, and flags news when its id
		// differs from the id saved in AppPrefs. It also ends a pull-to-refresh through
		// refreshSuccess or refreshFail.
		final DjdApiClient client = (DjdApiClient) getRequester();
		GetActivityListParameter parameter = new GetActivityListParameter();
		showToast("");
		client.getActivityList(parameter, new ResultCallback<GetActivityListResult>(GetActivityListResult.class) {

			@Override
			public void onFinish() {
				dismissLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(GetActivityListResult result) {

				// An empty or null list still counts as success: the refresh ends but activityInfo
				// and the icon stay as they were.
				if (result.isSuccess()) {
					refreshLayout.refreshSuccess();
					List<ActivityView> activities = result.getData();
					if (activities != null && activities.size() > 0) {
						activityInfo = activities.get(0);

						/** 活动ID与本地保存的不同时，显示有新消息图标 */
						int id = AppPrefs.getInstance().getAccountId();
						// The saved id is written in onViewClicked when the user opens the
						// activity list, so the news icon appears only for an id not yet opened.
						if (activityInfo.id != id) {
							// 消息图标改成有消息状态
							updateNewsIcon(true);
						}
						// The dialog is shown only for callers passing true: the first entry from
						// initViews and a LoginEvent.
						if (isShowActivity) {
							showActivityDialog();
						}
					}
				} else {
					refreshLayout.refreshFail();
				}

			}

			@Override
			public void onNoNetwork() {
				refreshLayout.refreshFail();
				super.onNoNetwork();
			}

			@Override
			public void onFailure(Exception ex) {
			}

		});
	}

	/**
	 * 初始化数据
	 */
	private void loadData() {
		// Activities are requested whether or not a session exists; the remaining requests need
		// one.
		fetchActivities(false);

		if (!SessionManager.getInstance().isLoggedIn()) {
			loggedIn = false;
			showLoggedOut();
		} else {
			// onViewClicked reads this flag to decide whether to send the user to login.
			loggedIn = true;
			// The strip stays hidden until the repay callback decides through showRepayInfo
			// whether to show it.
			findView(R.id.layout_pay_into).setVisibility(View.GONE);
			UserSession session = SessionManager.getInstance().getSession();
			// A rank of null or 3 triggers a fetch that stores the new rank in the session. The
			// answer is asynchronous, so a click before it arrives routes by the previous rank.
			if (session.getRank() == null || session.getRank() == 3) {
				fetchCreditStartLine();
			}
			fetchCreditAmount();
			fetchUserInfo();
			fetchRepayAmount();
		}
	}

	/**
	 * Logged-out view: a full ring and the ceiling value. The animation's later frames replace the
	 * text set here and end on the formatted 5000.
	 */
	private void showLoggedOut() {
		findView(R.id.layout_pay_into).setVisibility(View.GONE);
		updateIndicator(CREDIT_LIMIT);
		animateCredit(CREDIT_LIMIT);
		creditAmountView.setText(String.valueOf((int) CREDIT_LIMIT));
	}

	/**
	 * 获取用户信息
	 */
	private void fetchUserInfo() {
		DjdApiClient client = (DjdApiClient) getRequester();
		GetUserInfoParameter parameter = new GetUserInfoParameter();
		showToast("");
		client.getUserInfo(parameter, new ResultCallback<GetUserInfoResult>(GetUserInfoResult.class) {

			@Override
			public void onFinish() {
				dismissLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(GetUserInfoResult result) {

				// Copies server fields into the session and saves it back; isOld becomes the loan
				// status that onViewClicked uses to choose real-name auth.
				if (result.isSuccess()) {
					UserInfoView infoView = result.getData();
					if (infoView != null) {
						UserSession session = SessionManager.getInstance().getSession();
						session.setRemark(infoView.email);
						session.setIdCardNum(infoView.idCard);
						session.setName(infoView.name);
						session.setPhone(infoView.phone);
						session.setCreditLevel(infoView.status);
						session.setLoanStatus(infoView.isOld);
						session.setExtraData(infoView.idcardEndDate);
						// 更新session
						SessionManager.getInstance().setSession(session);
					}
				}
			}

			@Override
			public void onFailure(Exception ex) {
			}
		});
	}

	/**
	 * 请求用户额度
	 */
	private void fetchCreditAmount() {
		DjdApiClient client = (DjdApiClient) getRequester();
		GetCustomerCreditAmountParameter parameter = new GetCustomerCreditAmountParameter();
		showToast("");
		client.getCustomerCreditAmount(parameter, new ResultCallback<GetCustomerCreditAmountResult>(GetCustomerCreditAmountResult.class) {

			@Override
			public void onFinish() {
				dismissLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(GetCustomerCreditAmountResult result) {
				if (result.isSuccess()) {
					List<GetCustomerCreditAmountView> amountViews = result.getData();
					if (amountViews != null && amountViews.size() > 0) {
						GetCustomerCreditAmountView creditAmount = amountViews.get(0);
						// Stores the amount in the outer field; a null amount counts as 0.
						MaintabDjdFragment.this.creditAmount = (creditAmount.amount == null ? 0D : creditAmount.amount.doubleValue());
						if (creditAmount.amount != null) {
							creditAmountView.setText(StringUtils.formatNumber(creditAmount.amount, 0));
							// For a positive amount, e.g. 2500, the text is set, the ring fills to
							// 50%, and the animation restarts the number from 0 up to 2500.
							if (MaintabDjdFragment.this.creditAmount > 0) {
								updateIndicator(creditAmount.amount.doubleValue());
								animateCredit(MaintabDjdFragment.this.creditAmount);
							}
						} else {
							creditAmountView.setText("0");
						}
					} else {
						creditAmountView.setText("0");
					}
					// Clears the ring when the stored amount is zero, which the positive branch
					// above never does.
					if (MaintabDjdFragment.this.creditAmount == 0) {
                        updateIndicator(0);
                    }
				}
			}

			@Override
			public void onFailure(Exception ex) {

			}
		});
	}

	/**
	 * 获取授信起始状态
	 */
	private void fetchCreditStartLine() {
		DjdApiClient client = (DjdApiClient) getRequester();
		GetCreditStartLineStatusParameter parameter = new GetCreditStartLineStatusParameter();
		showToast("");
		client.getCreditStartLineStatus(parameter, new ResultCallback<GetCreditStartLineStatusResult>(GetCreditStartLineStatusResult.class) {

			@Override
			public void onFinish() {
				dismissLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(GetCreditStartLineStatusResult result) {
				if (result.isSuccess()) {
					GetCreditStartLineStatusView statusView = result.getData();
					// Stored as the session rank that loadData and onViewClicked read: 0, 1 and 2
					// choose a screen, and null or 3 triggers this fetch again on the next load.
					int value = statusView.creditStartLineStatus;
					UserSession session = SessionManager.getInstance().getSession();
					session.setRank(value);
					SessionManager.getInstance().setSession(session);
				}
			}

			@Override
			public void onFailure(Exception ex) {
			}

		});
	}

	/**
	 * 从服务器获取当前期应还金额
	 */
	private void fetchRepayAmount() {
		DjdApiClient client = (DjdApiClient) getRequester();
		GetHomeRepayAmountParameter parameter = new GetHomeRepayAmountParameter();
		showToast("");
		client.getHomeRepayAmount(parameter, new ResultCallback<GetHomeRepayAmountResult>(GetHomeRepayAmountResult.class) {
			@Override
			public void onFinish() {
				dismissLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(GetHomeRepayAmountResult result) {
				// Only this callback and the activity callbacks end the pull-to-refresh, so the
				// spinner stops when one of them answers.
				if (result.isSuccess()) {
					HomeRepayAmountView writeOffAmountView = result.getData();
					showRepayInfo(writeOffAmountView);
					refreshLayout.refreshSuccess();
				} else {
					refreshLayout.refreshFail();
				}
			}

			@Override
			public void onFailure(Exception ex) {
				refreshLayout.refreshFail();
			}

			@Override
			public void onNoNetwork() {
				refreshLayout.refreshFail();
				super.onNoNetwork();
			}

			@Override
			protected boolean shouldIgnoreResult(GetHomeRepayAmountResult result) {
				// A not-logged-in return code opens the login screen and returns true so the
				// result is ignored; other codes follow the base behaviour.
				if (result.getRetCode().equals(ServiceError.NOT_LOGINED.value)) {
					Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
					startActivity(intent);
					return true;
				}
				return super.shouldIgnoreResult(result);
			}

			@Override
			protected void showRequestError() {
				super.showRequestError();
			}

		});
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		leftAddText = (TextView) findView(R.id.tv_value_left_add);
		rightAddText = (TextView) findView(R.id.tv_value_right_add);
		// Starts with the no-news icon; fetchActivities switches it when a new activity id
		// arrives.
		updateNewsIcon(false);
		leftTitleText = (TextView) findView(R.id.tv_title_left);
		leftValueText = (TextView) findView(R.id.tv_value_left);
		rightTitleText = (TextView) findView(R.id.tv_title_right);
		rightValueText = (TextView) findView(R.id.tv_value_right);
		creditAmountView = (TextView) findView(R.id.tv_user_credit);
		refreshLayout = (PullToRefreshLayout) findView(R.id.pullLayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setResolveTouchConflict(true);
		wheelIndicator = (WheelIndicatorViewDjd) findView(R.id.wheel_view);
		promoteCreditView = (TextView) findView(R.id.tv_promote_credit);
		promoteCreditView.setOnClickListener(this);
		ViewUtils.setOnClickListeners(view, this, new int[]{R.id.button_withdraw, R.id.layout_extension_credit, R.id.tv_promote_credit});
		// initViews runs again when the retained fragment's view is rebuilt (a rotation)
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Must come before loadData: when logged out, showLoggedOut starts a Timer whose first
		// tick, at delay 0, posts to this handler.
		amountHandler = new AmountHandler(this);
		/**
		 * 该函数主要用于初始化数据
		 */
		loadData();

		// 首次进入时请求并显示活动公告
		if (!AppPrefs.getInstance().isLoginFlag()) {
			AppPrefs.getInstance().setLoginFlag();
			fetchActivities(true);
		}
	}

	@Override
	public void onViewClicked(View v) {
		int viewId = v.getId();
		// Both credit entry points share routing: no session opens login, and ranks 0, 1 and 2
		// open their screens. With rank 2, loan status 1 opens real-name auth, otherwise extension
		// credit. Other ranks do nothing.
		if (viewId == R.id.layout_extension_credit || viewId == R.id.tv_promote_credit) {
			if (!loggedIn) {
				Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
				intent.putExtra("no_login", VerifyCodeLoginActivity.NO_LOGIN_VALUE);
				startActivity(intent);
			} else {
				UserSession session = SessionManager.getInstance().getSession();
				int rank = session.getRank();
				if (rank == 0) {
					startActivity(new Intent(getActivity(), StartingCreditActivity.class));
				} else if (1 == rank) {
					startActivity(new Intent(getActivity(), ProfessionActivity.class));
				} else if (2 == rank) {
					if (1 == session.getLoanStatus()) {
						startActivity(new Intent(getActivity(), RealNameAuthInfoActivity.class));
					} else {
						startActivity(new Intent(getActivity(), ExtensionCreditActivityNew.class));
					}
				}
			}
		} else if (viewId == TitleBar.RIGHT_BUTTON_ID) {
			// Saving the shown activity's id marks it as seen, so fetchActivities stops flagging
			// news until a different id arrives.
			if (activityInfo != null) {
				// 保存活动ID
				AppPrefs.getInstance().setAccountId(activityInfo.id);
			}
			updateNewsIcon(false);
			// Opens the app login page with session parameters appended, redirecting afterwards to
			// the activity list.
			String url = SessionManager.appendSessionParams(ApiUrls.resolveUrl("/appLogin.html")) + "&returnUrl=" + "/activity_list.html";
			CommonUtils.openWebPage(getActivity(), url, "");
		} else if (viewId == R.id.button_withdraw) {
			// Same routing as the credit entries, except that rank 2 without loan status 1 checks
			// authorisation before opening the borrow screen.
			if (!loggedIn) {
				Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
				intent.putExtra("no_login", VerifyCodeLoginActivity.NO_LOGIN_VALUE);
				startActivity(intent);
			} else {
				UserSession session = SessionManager.getInstance().getSession();
				int rank = session.getRank();
				if (rank == 0) {
					startActivity(new Intent(getActivity(), StartingCreditActivity.class));
				} else if (1 == rank) {
					startActivity(new Intent(getActivity(), ProfessionActivity.class));
				} else if (2 == rank) {
					if (1 == session.getLoanStatus()) {
						startActivity(new Intent(getActivity(), RealNameAuthInfoActivity.class));
					} else {
						checkAuthThenBorrow();
					}
				}
			}
		} else {
			super.onViewClicked(v);
		}
	}

	@Override
	protected BroadcastReceiver createReceiver() {
		// All three actions run loadData, so login, logout and credit changes each rebuild the
		// whole tab.
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				if ("LOGGED_USER_CHANGED".equals(action)) {
					// 用户登录
					loadData();
				} else if ("LOG_OUT".equals(action)) {
					// 用户登出
					loadData();
				} else if ("UPDATE_CREDIT".equals(action)) {
					// 额度更新
					loadData();
				}
			}
		};
	}

	@Override
	protected IntentFilter createIntentFilter() {
		// Lists the same three action strings that the receiver above compares against.
		final IntentFilter result = new IntentFilter();
		result.addAction("LOGGED_USER_CHANGED");
		result.addAction("LOG_OUT");
		result.addAction("UPDATE_CREDIT");
		return result;
	}

	/**
	 * Static with a weak reference, so queued animation messages do not keep a destroyed fragment
	 * alive; frames arriving after collection are dropped.
	 */
	static class AmountHandler extends Handler {

		WeakReference<MaintabDjdFragment> fragmentRef;

		AmountHandler(MaintabDjdFragment fragment) {
			this.fragmentRef = new WeakReference<MaintabDjdFragment>(fragment);
		}

		public final void handleMessage(Message msg) {
			final MaintabDjdFragment fragment = fragmentRef.get();
			if (fragment != null) {
				Double value = (Double) msg.obj;
				if (value != null) {
					String text = fragment.formatAmount(value);
					// Pads with two spaces per missing character: with a final width of 4 and a
					// current text "12", 2 are missing, so four spaces are prepended.
					int spaceLength = fragment.displayedLength - text.length();
					if (spaceLength > 0) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < spaceLength; i++) {
							sb.append("  ");
						}
						sb.append(text);
						text = sb.toString();
					}
					fragment.creditAmountView.setText(text);
				}
			}
		}
	}

	/**
	 * 申请借款判断用户是否上传了工作信息，和授权信息
	 */
	private void checkAuthThenBorrow() {
		// On success, auth equal to 1 opens the borrow screen and anything else opens extension
		// credit; a non-success result opens nothing, and a request failure shows the request
		// error.
		DjdApiClient client = (DjdApiClient) getRequester();
		CheckAuthDoneParameter parameter = new CheckAuthDoneParameter();
		showToast("");
		client.checkAuthDone(parameter, new ResultCallback<CheckAuthDoneResult>(CheckAuthDoneResult.class) {
			@Override
			public void onFinish() {
				dismissLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(CheckAuthDoneResult result) {
				if (result.isSuccess()) {
					CheckAuthDoneView data = result.getData();
					if (data != null && data.auth.intValue() == 1) {
						startActivity(new Intent(getActivity(), BorrowActivity.class));
					} else {
						ToastHelper.showText("");
						getActivity().startActivity(new Intent(getActivity(), ExtensionCreditActivityNew.class));
					}
				}
			}

			@Override
			public void onFailure(Exception ex) {
				showRequestError();
			}
		});
	}

	@SuppressWarnings("unused")
	private void showNoCreditDialog() {

		// A non-cancelable dialog: the right button opens extension credit, and every button
		// dismisses it.
		ButtonDialog.Builder builder = new ButtonDialog.Builder(getActivity());
		builder.setMessage("您还没有信用的额度，增加授权63秒立得额度，有信用就有明天");
		builder.setCancelable(false);
		DialogInterface.OnClickListener dialogOnclickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 右侧按钮
				if (which == ButtonDialog.rightButtonId) {
					getActivity().startActivity(new Intent(getActivity(), ExtensionCreditActivityNew.class));
				}
				dialog.dismiss();
			}
		};

		builder.setNegativeButton("", dialogOnclickListener);
		builder.setPositiveButton("", dialogOnclickListener);
		builder.create().show();
	}

	/**
	 * 获取活动列表并打开最新活动页面
	 */
	private void openActivityPage() {
		// Works like fetchActivities, but it also opens the first activity's own url through the
		// app login page.
		DjdApiClient client = (DjdApiClient) getRequester();
		GetActivityListParameter parameter = new GetActivityListParameter();
		showToast("");
		client.getActivityList(parameter, new ResultCallback<GetActivityListResult>(GetActivityListResult.class) {
			@Override
			public void onFinish() {
				dismissLoading();
				super.onFinish();
			}

			@Override
			public void onSuccess(GetActivityListResult result) {
				if (result.isSuccess()) {
					refreshLayout.refreshSuccess();
					List<ActivityView> activities = result.getData();
					if (activities != null && activities.size() > 0) {
						activityInfo = activities.get(0);
						/** 活动ID与本地保存的不同时，显示有新消息图标 */
						int id = AppPrefs.getInstance().getAccountId();
						if (activityInfo.id != id) {
							updateNewsIcon(true);
						}
						String url = SessionManager.appendSessionParams(ApiUrls.resolveUrl("/appLogin.html")) + "&returnUrl=" + activityInfo.url;
						CommonUtils.openWebPage(getActivity(), url, "");
					}
				} else {
					refreshLayout.refreshFail();
				}

			}

			@Override
			public void onFailure(Exception ex) {
			}

			@Override
			public void onNoNetwork() {
				refreshLayout.refreshFail();
				super.onNoNetwork();
			}

		});
	}

	/**
	 * 显示首页活动公告
	 */
	private void showActivityDialog() {
		// Does nothing until an activity list has loaded and set activityInfo.
		if (activityInfo != null) {
			VerificationCodeDialog.Builder builder = new VerificationCodeDialog.Builder(getActivity());
			builder.setActivityView(activityInfo);
			builder.create().show();
		}
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onActLoginEvent(ActLoginEvent event) {
		if (event != null)
			openActivityPage();
	}

	@Override
	public void onDestroy() {
		// Pairs with the guarded register in initViews; this is the only unregister, so the guard
		// there prevents a second registration.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onLoginEvent(LoginEvent event) {
		// A successful login refetches activities with the dialog enabled.
		if (event != null && true == event.enabled) {
			// 登录成功
			fetchActivities(true);
		}
	}
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onShowActivityEvent(EmptyEvent event) {
		showActivityDialog();
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onUserEvent(CreditEvent event) {
		// A credit event carrying enabled rebuilds the tab through loadData, like the
		// UPDATE_CREDIT broadcast.
		if (event != null && true == event.enabled) {
			loadData();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 正在刷新
		loadData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
	}
}
