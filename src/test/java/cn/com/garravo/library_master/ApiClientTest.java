/*
 * Builds the API client through RequesterFactory with the application context and calls it against
 * the local backend. The test checks that a not-logged-in answer to an authenticated call ends a
 * session that was set by hand.
 */
package cn.com.garravo.library_master;

import static org.junit.Assert.assertFalse;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.garravo.library_data.djd.account.param.GetUserInfoParameter;
import cn.com.garravo.library_data.djd.account.result.GetUserInfoResult;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.network.RequesterFactory;
import cn.com.garravo.library_master.network.ResultCallback;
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
		// The cast holds only while the factory hands back a DjdApiClient.
		api = (DjdApiClient) RequesterFactory.createRequester(RuntimeEnvironment.getApplication());
	}

	@Test
	public void notLoggedInAnswerWhileLoggedInClearsTheSession() throws Exception {
		// The session carries nothing but a token that the backend rejects, so the call is
		// answered with the not-logged-in code.
		UserSession stale = new UserSession();
		stale.accessToken = "expired-token";
		SessionManager.getInstance().setSession(stale);
		// Either callback fills the reference, which ends the wait below; the outcome itself is
		// not asserted, only the session state.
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
		// await idles the main looper until a callback has run and the backend has been quiet for
		// a while, so the session has been handled.
		Backend.await(() -> got.get() != null);
		assertFalse(SessionManager.getInstance().isLoggedIn());
	}
}
