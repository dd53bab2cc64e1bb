package cn.com.garravo.support;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import cn.com.garravo.library_master.constants.AppConfig;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.stub.server.BackendStub;

/**
 * Starts the backend stand-in once on 127.0.0.1 and points the app's base URL setting at it, as the
 * README's start does; waits for answers that Volley delivers on the main looper.
 */
public final class Backend {
	private static BackendStub server;
	/** The stand-in the base URL points at now. */
	private static BackendStub current;

	private Backend() {
	}

	public static synchronized BackendStub start() throws Exception {
		if (server == null) {
			server = new BackendStub();
			System.setProperty("djd.baseUrl", server.start(0));
		}
		AppConfig.currentEnvironment = new AppConfig.Environment(server.baseUrl());
		SessionManager.getInstance().clearSession();
		current = server;
		return server;
	}

	/**
	 * A freshly seeded stand-in of the caller's own, for a job that changes what the shared one holds
	 * (the base URL points at it until the next start()); the caller stops it.
	 */
	public static BackendStub fresh() throws Exception {
		start();
		BackendStub own = new BackendStub();
		AppConfig.currentEnvironment = new AppConfig.Environment(own.start(0));
		current = own;
		return own;
	}

	/**
	 * Runs the main looper until the condition holds (20 s at most), then until the app's other calls
	 * to the stand-in have been answered and handled, so that what the screen shows next is settled.
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			ShadowLooper.idleMainLooper();
			if (Boolean.TRUE.equals(condition.call())) {
				for (int j = 0; j < 100 && current != null && !current.quietFor(150); j++) {
					ShadowLooper.idleMainLooper();
					Thread.sleep(20);
				}
				ShadowLooper.idleMainLooper();
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}
}
