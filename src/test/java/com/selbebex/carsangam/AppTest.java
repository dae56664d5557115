package com.selbebex.carsangam;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.android.network.listener.ServiceResponseListener;

import com.selbebex.carsangam.manager.LoginManager;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.dealerlogin.DealerInfo;
import com.selbebex.carsangam.server.StubServer;
import com.selbebex.carsangam.server.TestServer;
import com.selbebex.carsangam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app runs under Robolectric against the server stand-in, and the
 * helpers here wait for its answers and follow the screens it opens.
 */
@RunWith(AppRunner.class)
public abstract class AppTest {

	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = TestServer.get();
		app = RuntimeEnvironment.getApplication();
		// LoginManager's static copies would outlive each test's preferences: start as a new process.
		ReflectionHelpers.setStaticField(LoginManager.class, "loginManager", null);
		// So would earlier tests' screens, still registered for local broadcasts such as the stock refresh.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
	}

	/** Runs the main looper until the condition holds, while the server answers on its threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The activity that the app started last, built and resumed, after checking its class. */
	protected <T extends Activity> T follow(Class<T> expected) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Signs the dealer in through the app's own call, as the dealer login dialog does. */
	protected void signInDealer(String id) throws Exception {
		// Clears the previous dealer first, so the wait below sees this one.
		LoginManager.getInstance().setLogoutDetails(app);
		RequestParams params = new RequestParams();
		params.put("username", "dealer" + id);
		params.put("password", "secret" + id);
		ServiceManager.dealerLogin(app, params, new ServiceResponseListener<DealerInfo>() {
			@Override
			public void onSuccess(DealerInfo response) {
				AppUtils.setDealerInfo(response, app);
			}

			@Override
			public void onFailure(Throwable throwable, String content) {
			}
		});
		waitFor(() -> AppUtils.isAuthenticatedDealerInfo(app));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
