/*
 * Robolectric checks of app start-up. The first test launches SplashActivity through the launcher
 * intent and checks that it shows the app name. It then waits for the app info, which must list
 * every city the test server serves, and lets four seconds pass before LoginActivity must follow.
 * The second test inflates each layout file.
 */
package com.selbebex.carsangam;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.selbebex.carsangam.activity.LoginActivity;
import com.selbebex.carsangam.activity.SplashActivity;
import com.selbebex.carsangam.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

	@Test
	public void launcherStartsSplashWhichStoresAppInfoAndOpensLogin() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		ArrayList<View> shown = new ArrayList<>();
		splash.getWindow().getDecorView().findViewsWithText(shown, splash.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
		assertFalse(shown.isEmpty());

		// The app info arrives asynchronously from the shared test server.
		waitFor(() -> AppUtils.isAuthenticatedAppInfo(app));
		assertEquals(server.cities.size(), AppUtils.getAppInfo(app).getCityList().size());
		// Advancing the main looper lets delayed main-thread work, such as a timed hand-over, run
		// before follow checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		follow(LoginActivity.class);
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
		// The relative path resolves against the directory the tests run from. If it is missing,
		// list() returns null and the next line throws.
		String[] layouts = new File("src/main/res/layout").list();
		assertTrue(layouts.length > 30);
		for (String layout : layouts) {
			// getIdentifier returns 0 for an unknown name, and inflating 0 then throws.
			int id = activity.getResources().getIdentifier(layout.replace(".xml", ""), "layout", activity.getPackageName());
			// The parent with attachToRoot false lets root layout params resolve without attaching
			// the view.
			assertNotNull(layout, activity.getLayoutInflater().inflate(id, new FrameLayout(activity), false));
		}
	}
}
