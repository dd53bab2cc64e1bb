/*
 * Product requirement screen: each time it resumes, it asks the server which grants the product
 * needs. It then rebuilds a vertical list of group headers and grant rows. The rows come from
 * ApplyConditionAdapter and are added straight into a LinearLayout rather than a ListView. A
 * tapped row arrives as a GrandView on the EventBus, and onGrantClick blocks finished or pending
 * grants or else opens the screen for that grant code. Because loading happens in onResume,
 * returning from any of those screens refreshes the counts.
 */
package cn.com.garravo.djd_v2.home.borrow;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.setting.RealNameAuthActivityNew;
import cn.com.garravo.djd_v2.credit.ExtensionCreditActivityNew;
import cn.com.garravo.djd_v2.credit.JDAuthActivity;
import cn.com.garravo.djd_v2.credit.OperatorAuthPreActivity;
import cn.com.garravo.djd_v2.credit.RenhangAuthActivity;
import cn.com.garravo.djd_v2.credit.ResumeAuthActivity;
import cn.com.garravo.djd_v2.credit.SocialSecurityAuthActivity;
import cn.com.garravo.djd_v2.credit.XuexinAuthActivity;
import cn.com.garravo.djd_v2.home.apply.ApplyConditionAdapter;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.library_data.djd.entityview.ApplyConsumeCheckView;
import cn.com.garravo.library_data.djd.entityview.AuhtRequireView;
import cn.com.garravo.library_data.djd.entityview.GrandView;
import cn.com.garravo.library_data.djd.home.parameter.ApplyConsumeCheckParameter;
import cn.com.garravo.library_data.djd.home.result.ApplyConsumeCheckResult;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请条件：按组列出产品需要的授权项（"id" 为产品ID），点击某项打开对应的授权页面，返回时重新加载
 */
public class ApplyConditionActivity extends BaseTitleBarActivity {
	/**
	 * Read from the "id" extra. It is -1 when the extra is missing and is sent to the server as it
	 * is.
	 */
	private long productId;
	private LinearLayout groupsLayout;

	private void loadConditions() {
		showLoading("");
		DjdApiClient client = (DjdApiClient) this.getHelper();
		ApplyConsumeCheckParameter param = new ApplyConsumeCheckParameter();
		param.productId = productId;
		client.applyConsumeCheck(param, new ResultCallback<ApplyConsumeCheckResult>(
				ApplyConsumeCheckResult.class) {
			@Override
			public void onFinish() {
				hideProgress();
				super.onFinish();
			}

			@Override
			public void onSuccess(ApplyConsumeCheckResult result) {
				// An unsuccessful result or one without data leaves the previous groups on screen
				// unchanged.
				if (result.isSuccess() && result.getData() != null) {
					showGroups(result.getData());
				}
			}

			@Override
			public void onFailure(Exception exception) {
				showRequestError();
			}
		});
	}

	/**
	 * 每组一个标题（完成数/需要数），组内各项由 ApplyConditionAdapter 生成
	 */
	private void showGroups(ApplyConsumeCheckView view) {
		// Clearing first makes each reload in onResume replace the rows instead of adding to them.
		// A null group list therefore leaves the screen empty.
		groupsLayout.removeAllViews();
		if (view.grantGroups == null) {
			return;
		}
		for (AuhtRequireView group : view.grantGroups) {
			TextView title = new TextView(this);
			// These padding values are raw pixels, not dp.
			title.setPadding(30, 30, 30, 10);
			title.setTextColor(getResources().getColor(R.color.color_dark_66));
			// Example: a required group with doCount 2 and needCount 3 reads "必填  已完成 2/3". A
			// required value of null or false drops the prefix.
			title.setText((Boolean.TRUE.equals(group.required) ? "必填  " : "") + "已完成 "
					+ group.doCount + "/" + group.needCount);
			groupsLayout.addView(title);

			// A fresh adapter per group is used only to build row views. Each row is made with a
			// null convertView and added directly, so the layout holds every row at once.
			ApplyConditionAdapter adapter = new ApplyConditionAdapter(this);
			adapter.replaceData(group.grants, true);
			for (int i = 0; i < adapter.getCount(); i++) {
				groupsLayout.addView(adapter.getView(i, null, groupsLayout));
			}
		}
	}

	/**
	 * ApplyConditionAdapter 点击某项时发送的 GrandView
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onGrantClick(GrandView grant) {
		// A null status counts as 0, which passes both checks below.
		int status = grant.grantStatus == null ? 0 : grant.grantStatus;
		// Statuses 2 and 3 block a new attempt unless isRepeat equals 1, and status 1 always
		// blocks. For example, status 3 with isRepeat null shows the done message, while status 3
		// with isRepeat 1 goes on to open the grant screen.
		if ((status == 2 || status == 3) && !Integer.valueOf(1).equals(grant.isRepeat)) {
			ToastHelper.showText("您已完成该授权项，不可重复授权");
			return;
		} else if (status == 1) {
			ToastHelper.showText("暂不可重复授权，请您稍后再试");
			return;
		}
		String code = grant.grantCode;
		// For sina a web page is opened instead of a screen: the login page with session
		// parameters, and authUrl appended as returnUrl.
		if ("sina".equals(code)) {
			String url = SessionManager.appendSessionParams(ApiUrls.resolveUrl("/appLogin.html")) + "&returnUrl=" + grant.authUrl;
			CommonUtils.openWebPage(this, url, "");
			return;
		}
		Intent intent;
		// Only the operator screen receives extras, a start-from marker and the product id. The
		// other grant screens are started without any.
		if ("operator".equals(code)) {
			intent = new Intent(this, OperatorAuthPreActivity.class);
			intent.putExtra(OperatorAuthPreActivity.START_FROM, OperatorAuthPreActivity.START_FROM_2.intValue());
			intent.putExtra("id", productId);
		} else if ("credit_report".equals(code)) {
			intent = new Intent(this, RenhangAuthActivity.class);
		} else if ("resume".equals(code)) {
			intent = new Intent(this, ResumeAuthActivity.class);
		} else if ("security".equals(code)) {
			intent = new Intent(this, SocialSecurityAuthActivity.class);
		} else if ("jd".equals(code)) {
			intent = new Intent(this, JDAuthActivity.class);
		} else if ("xuexin".equals(code)) {
			intent = new Intent(this, XuexinAuthActivity.class);
		} else if ("identity_auth".equalsIgnoreCase(code)) {
			intent = new Intent(this, RealNameAuthActivityNew.class);
		} else {
			// contact、zhima 等在提额页面中处理
			intent = new Intent(this, ExtensionCreditActivityNew.class);
		}
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.createWithLayout(savedInstanceState, R.layout.activity_apply_condition);
		this.getTitleBar().setTitle("申请条件");
		productId = getIntent().getLongExtra("id", -1L);
		groupsLayout = (LinearLayout) findViewById(R.id.layout_condition_groups);
		// Registered for the whole lifetime of the screen, so clicks posted by the rows reach
		// onGrantClick. It is unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading on every resume, the first one included, refreshes the statuses after the user
		// comes back from a grant screen.
		loadConditions();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
