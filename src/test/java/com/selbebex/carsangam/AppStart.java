package com.selbebex.carsangam;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selbebex.carsangam.activity.SplashActivity;
import com.selbebex.carsangam.modal.login.AppInfo;
import com.selbebex.carsangam.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher intent under Robolectric, against the server stand-in that is
 * already running, lets the splash pass and prints the screen it reached. The README's start
 * command runs it; the test command does not (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		long end = System.currentTimeMillis() + 30000;
		while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		AppInfo appInfo = AppUtils.getAppInfo(app);
		if (appInfo != null) {
			System.out.println("Stored app info: " + appInfo.getCarMakeList().size() + " makes, "
					+ appInfo.getColorList().size() + " colours, " + appInfo.getCityList().size() + " cities");
		}
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("The splash opened no screen: is the server stand-in running?");
		}
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity reached = Robolectric.buildActivity(screen, next).setup().get();
		System.out.println("Screen reached: " + screen.getSimpleName() + " (" + reached.getTitle() + ")");
	}
}
