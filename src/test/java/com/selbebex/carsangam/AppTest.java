package com.selbebex.carsangam;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selbebex.carsangam.manager.LoginManager;
import com.selbebex.carsangam.server.StubServer;
import com.selbebex.carsangam.server.TestServer;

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
}
