/*
 * Checks work the app does outside its screens, plus the slide transformers. One test sends the
 * boot broadcast, inspects the repeating alarm it schedules, and fires that alarm's pending intent
 * to confirm AppInfoReceiver stores fresh app info from the server. The other attaches a ViewPager
 * with each transformer, drags it a quarter page, and reads each page's translation, alpha,
 * rotations and scale.
 */
package com.selbebex.carsangam;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selbebex.carsangam.modal.login.CarColor;
import com.selbebex.carsangam.receiver.AppInfoReceiver;
import com.selbebex.carsangam.server.StubServer;
import com.selbebex.carsangam.utils.AppConstant;
import com.selbebex.carsangam.utils.AppUtils;
import com.selbebex.carsangam.widget.slider.Transformers.FadeTransformer;
import com.selbebex.carsangam.widget.slider.Transformers.FlipHorizontalTransformer;
import com.selbebex.carsangam.widget.slider.Transformers.RotateUpTransformer;
import com.selbebex.carsangam.widget.slider.Transformers.StackTransformer;
import com.selbebex.carsangam.widget.slider.Transformers.ZoomInTransformer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundTest extends AppTest {

	/**
	 * Boot should leave a daily alarm for 8 in the morning, later than now, whose pending intent
	 * is a broadcast to AppInfoReceiver with the morning request code.
	 */
	@Test
	public void bootSchedulesTheDailyAlarmWhoseBroadcastRefreshesAppInfo() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the boot receiver's work queued on the main looper before the alarm is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertNotNull("no alarm after boot", alarm);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// A future trigger at hour 8 means the alarm is set for the next 8 o'clock, not one
		// already past.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		Calendar trigger = Calendar.getInstance();
		trigger.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(8, trigger.get(Calendar.HOUR_OF_DAY));
		ShadowPendingIntent pending = shadowOf(alarm.operation);
		assertTrue(pending.isBroadcastIntent());
		assertEquals(AppConstant.MORNING_ALARM_REQ_CODE.intValue(), pending.getRequestCode());
		assertEquals(AppInfoReceiver.class.getName(), pending.getSavedIntent().getComponent().getClassName());

		// The alarm's broadcast stores the server's current app info, here with a new colour.
		final StubServer.Colour colour = new StubServer.Colour();
		// An id and name that no seeded colour uses, so finding it proves the stored list came
		// from this alarm's fetch.
		colour.id = 9901;
		colour.colour_name = "Alarm Teal";
		server.colours.add(colour);
		try {
			// Fires the broadcast the alarm would send; waitFor then pumps the looper until the
			// server's answer is stored.
			alarm.operation.send();
			waitFor(() -> AppUtils.isAuthenticatedAppInfo(app) && hasColour(colour.colour_name));
			assertEquals(server.cities.size(), AppUtils.getAppInfo(app).getCityList().size());
		} finally {
			// The server is shared beyond this test, so the colour is removed even when an
			// assertion fails.
			server.colours.remove(colour);
		}
	}

	private boolean hasColour(String name) {
		for (CarColor color : AppUtils.getAppInfo(app).getColorList()) {
			if (name.equals(color.getColorName())) return true;
		}
		return false;
	}

	/**
	 * Worked case: dragging 250 px left on a 1000 px page puts page 0 at position -0.25, so
	 * BaseTransformer's hold-in-place shift is -1000 × -0.25 = 250, and pages 1 and 2 get -750 and
	 * -1750. Rows with those values keep that shift; the other columns come from each
	 * transformer's onTransform.
	 */
	@Test
	public void transformersShapePagesDuringASwipe() {
		// A quarter-page swipe puts pages 0, 1, 2 at positions -0.25, 0.75, 1.75 (page 1000 x 800).
		// Expected per page: translationX, alpha, rotation, rotationY, scale.
		Object[][] cases = {
				{new FadeTransformer(), new float[][]{{250, .75f, 0, 0, 1}, {-750, .25f, 0, 0, 1}, {-1750, .6f, 0, 0, 1}}},
				{new FlipHorizontalTransformer(), new float[][]{{250, 1, 0, -45, 1}, {-750, 0, 0, 135, 1}, {-1750, 0, 0, 315, 1}}},
				{new RotateUpTransformer(), new float[][]{{0, 1, 3.75f, 0, 1}, {0, 1, -11.25f, 0, 1}, {0, 1, -26.25f, 0, 1}}},
				{new StackTransformer(), new float[][]{{0, 1, 0, 0, 1}, {-750, 1, 0, 0, 1}, {-1750, 1, 0, 0, 1}}},
				{new ZoomInTransformer(), new float[][]{{250, 1.25f, 0, 0, .75f}, {-750, 1.75f, 0, 0, .25f}, {-1750, 0, 0, 0, .75f}}},
		};
		for (Object[] c : cases) {
			final View[] pages = new View[3];
			ViewPager pager = new ViewPager(app);
			// A limit of 2 keeps all three pages alive around page 0, so each one is created and
			// transformed.
			pager.setOffscreenPageLimit(2);
			pager.setPageTransformer(false, (ViewPager.PageTransformer) c[0]);
			pager.setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return pages.length;
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					// Keeps each page so its properties can be read after the drag.
					pages[position] = new View(container.getContext());
					container.addView(pages[position]);
					return pages[position];
				}
			});
			// The pager makes its pages only once it is attached to a window.
			Robolectric.buildActivity(Activity.class).setup().get().setContentView(pager, new ViewGroup.LayoutParams(1000, 800));
			// Lets the attach and first layout finish, so the pages exist before the drag.
			shadowOf(Looper.getMainLooper()).idle();
			// beginFakeDrag must succeed for fakeDragBy to move the pages.
			assertTrue(pager.beginFakeDrag());
			// A negative distance moves the pages left, toward page 1.
			pager.fakeDragBy(-250);
			String name = c[0].getClass().getSimpleName();
			float[][] expected = (float[][]) c[1];
			for (int i = 0; i < pages.length; i++) {
				View page = pages[i];
				float[] e = expected[i];
				// A tolerance of 0.01 absorbs float rounding; the single scale value is checked on
				// both axes.
				assertEquals(name + " page " + i + " translationX", e[0], page.getTranslationX(), 0.01f);
				assertEquals(name + " page " + i + " alpha", e[1], page.getAlpha(), 0.01f);
				assertEquals(name + " page " + i + " rotation", e[2], page.getRotation(), 0.01f);
				assertEquals(name + " page " + i + " rotationY", e[3], page.getRotationY(), 0.01f);
				assertEquals(name + " page " + i + " scaleX", e[4], page.getScaleX(), 0.01f);
				assertEquals(name + " page " + i + " scaleY", e[4], page.getScaleY(), 0.01f);
			}
		}
	}
}
