package cn.com.garravo.library_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.content.Intent;
import android.webkit.WebView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_data.djd.account.param.GetUserInfoParameter;
import cn.com.garravo.library_data.djd.account.param.LoginUserParameter;
import cn.com.garravo.library_data.djd.account.result.GetUserInfoResult;
import cn.com.garravo.library_data.djd.account.result.LoginUserResult;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.network.RequesterFactory;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.web.WebviewActivity;
import cn.com.garravo.stub.server.BackendStub;
import cn.com.garravo.support.Backend;

/** The API client as the base activity creates it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
	private BackendStub server;
	private DjdApiClient api;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		api = (DjdApiClient) RequesterFactory.createRequester(RuntimeEnvironment.getApplication());
	}

	private <T> T call(final Class<T> type, final LoginUserParameter p) throws Exception {
		final AtomicReference<T> got = new AtomicReference<>();
		api.loginUser(p, new ResultCallback(type) {
			@Override
			public void onSuccess(Object data) {
				got.set(type.cast(data));
			}

			@Override
			public void onFailure(Exception e) {
				throw new AssertionError(e);
			}
		});
		Backend.await(() -> got.get() != null);
		return got.get();
	}

	@Test
	public void loginGivesTokenAndAWrongPasswordReachesOnSuccessAsFailed() throws Exception {
		LoginUserParameter p = new LoginUserParameter();
		p.phone = "13800000001";
		p.password = "abc12345";
		LoginUserResult ok = call(LoginUserResult.class, p);
		assertTrue(ok.isSuccess());
		assertNotNull(ok.getData().getAccessToken());

		p.password = "wrong999";
		LoginUserResult bad = call(LoginUserResult.class, p);
		assertTrue(bad.isFailed());
		assertNotNull(bad.getRetMsg());
	}

	@Test
	public void notLoggedInAnswerWhileLoggedInClearsTheSession() throws Exception {
		UserSession stale = new UserSession();
		stale.accessToken = "expired-token";
		SessionManager.getInstance().setSession(stale);
		final AtomicReference<Object> got = new AtomicReference<>();
		api.getUserInfo(new GetUserInfoParameter(), new ResultCallback<GetUserInfoResult>(GetUserInfoResult.class) {
			@Override
			public void onSuccess(GetUserInfoResult data) {
				got.set(data);
			}

			@Override
			public void onFailure(Exception e) {
				got.set(e);
			}
		});
		Backend.await(() -> got.get() != null);
		assertFalse(SessionManager.getInstance().isLoggedIn());
	}

	@Test
	public void webPageOpensWithTheSessionToken() throws Exception {
		UserSession session = new UserSession();
		session.accessToken = "tok-web";
		SessionManager.getInstance().setSession(session);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
				.putExtra(WebviewActivity.URL_EXTRA, server.baseUrl() + "commonQuestions.html")
				.putExtra(WebviewActivity.TITLE_EXTRA, "help");
		WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.web_view);
		String loaded = Shadows.shadowOf(web).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith(server.baseUrl() + "commonQuestions.html"));
		assertTrue(loaded, loaded.contains("accessToken=tok-web"));
		assertEquals("Bearer tok-web", Shadows.shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
	}
}
