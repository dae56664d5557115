package com.selbebex.carsangam;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;

import com.selbebex.carsangam.manager.LoginManager;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.dealerlogin.DealerInfo;
import com.selbebex.carsangam.server.StubServer;
import com.selbebex.carsangam.server.TestServer;
import com.selbebex.carsangam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
		// And so would a page key pointed elsewhere: the API file is read again.
		ReflectionHelpers.setStaticField(Utils.class, "apiSettings", null);
	}

	/** Points a page key of the API file at another page of the server. */
	protected void pointPage(String pageKey, String page) throws Exception {
		Utils.getServiceUrl(app, pageKey);
		ReflectionHelpers.<JSONObject>getStaticField(Utils.class, "apiSettings").put(pageKey, page);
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

	/** Lets any request that was (wrongly) sent come back before checking that nothing changed. */
	protected static void settle() throws Exception {
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The activity that the app started last, built and resumed, after checking its class. */
	protected <T extends Activity> T follow(Class<T> expected) {
		ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		assertNotNull("no activity started", started);
		Intent intent = started.intent;
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		// Each element the opener shares needs a shown view of that transition name on the new screen.
		Object transition = started.options == null ? null : started.options.get("android:activity.sceneTransitionInfo");
		if (transition != null) {
			List<String> shared = ReflectionHelpers.callInstanceMethod(transition, "getSharedElementNames");
			Map<String, View> named = new HashMap<>();
			ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(), "findNamedViews", ClassParameter.from(Map.class, named));
			assertTrue("unnamed shared elements " + shared + " on " + named.keySet(), named.keySet().containsAll(shared));
		}
		return activity;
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
