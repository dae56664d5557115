package com.selbebex.carsangam;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.framework.utils.Utils;
import com.google.gson.Gson;
import com.selbebex.carsangam.activity.CarDetailsActivity;
import com.selbebex.carsangam.activity.CarImageActivity;
import com.selbebex.carsangam.activity.CarListActivity;
import com.selbebex.carsangam.activity.DealerListActivity;
import com.selbebex.carsangam.activity.EnquiryActivity;
import com.selbebex.carsangam.activity.HomeActivity;
import com.selbebex.carsangam.activity.NewsActivity;
import com.selbebex.carsangam.activity.NewsDetailsActivity;
import com.selbebex.carsangam.activity.NotificationActivity;
import com.selbebex.carsangam.activity.SellCarActivity;
import com.selbebex.carsangam.adapter.CarAdapter;
import com.selbebex.carsangam.adapter.MyStockAdapter;
import com.selbebex.carsangam.adapter.NotificationAdapter;
import com.selbebex.carsangam.adapter.RecentCarAdapter;
import com.selbebex.carsangam.adapter.StockAdapter;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.modal.NotificationItem;
import com.selbebex.carsangam.modal.login.UserInfo;
import com.selbebex.carsangam.server.StubServer;
import com.selbebex.carsangam.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTest {

	@Test
	public void homeListsRecentCarsAndLogosAndItsDrawerAndFooterOpenScreens() throws Exception {
		// A stored user fills the drawer header; home should list the newest cars, show one logo
		// per logo array entry, and open screens from the drawer and the list's last row.
		AppUtils.setUserInfo(new Gson().fromJson("{\"username\":\"Asha\",\"email_id\":\"asha@example.com\"}", UserInfo.class), app);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		RecyclerView recent = home.findViewById(R.id.recyclerviewServiceList);
		// The adapter appears only once the server answers.
		waitFor(() -> recent.getAdapter() != null);
		List<String> names = new ArrayList<>();
		for (StubServer.Car car : availableCars()) names.add(car.car + " " + car.car_model + " " + car.year);
		// Home shows at most one page of cars: with pageSize 10 and 14 cars, the first 10.
		names = names.subList(0, Math.min(server.pageSize, names.size()));
		assertEquals(names, rowTexts(recent, R.id.carname_textview).subList(0, names.size()));
		// One extra item follows the cars; clicking it at position names.size() opens
		// CarListActivity.
		assertEquals(names.size() + 1, recent.getAdapter().getItemCount());

		RecyclerView logos = home.findViewById(R.id.logoRecyclerView);
		assertEquals(home.getResources().obtainTypedArray(R.array.logoArray).length(), logos.getAdapter().getItemCount());
		// Lays the list out so its first child exists and its logo image is bound.
		layout(logos);
		assertTrue(((ImageView) logos.getChildAt(0).findViewById(R.id.logoImageView)).getDrawable() != null);

		ListView drawer = home.findViewById(R.id.navListView);
		assertEquals("Asha", ((TextView) home.findViewById(R.id.userNameHeaderView)).getText().toString());
		Class<?>[] opened = {SellCarActivity.class, NewsActivity.class, NotificationActivity.class};
		String[] titles = {"Sell Car", "News", "Notifications"};
		for (int i = 0; i < opened.length; i++) {
			// Drawer rows 2 to 4 are the three titled screens; each click's started activity is
			// read right away.
			assertEquals(titles[i], drawer.getAdapter().getItem(i + 2));
			drawer.performItemClick(drawer.getAdapter().getView(i + 2, null, drawer), i + 2, i + 2);
			assertEquals(opened[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		clickRow(recent, names.size(), R.id.car_layout);
		follow(CarListActivity.class);
	}

	@Test
	public void carListPagesToTheEndAndARowOpensItsDetails() throws Exception {
		CarListActivity list = Robolectric.buildActivity(CarListActivity.class).setup().get();
		RecyclerView cars = list.findViewById(R.id.listRecyclerView);
		List<String> expected = new ArrayList<>();
		for (StubServer.Car car : availableCars()) expected.add(car.car + " " + car.car_model);
		// Pages the car list to the end, checks each row's text, then opens the last row's
		// details.
		walkToEnd(cars, expected.size());
		assertEquals(expected, rowTexts(cars, R.id.carname_textview));

		int last = expected.size() - 1;
		clickRow(cars, last, R.id.car_layout);
		CarDetailsActivity details = follow(CarDetailsActivity.class);
		assertEquals(expected.get(last), text(details, R.id.carnam_textview));
		// The details show the kilometer value of the same car, found by its index in
		// availableCars.
		assertEquals(availableCars().get(last).kilometer, text(details, R.id.kmsTextView));
	}

	@Test
	public void detailsShowTheCarAndATappedImageOpensTheZoomPagerThere() throws Exception {
		// Picks the first car on the first page with at least two images, a colour and feature
		// text, so each checked field and pager page 1 exist.
		StubServer.Car car = null;
		List<StubServer.Car> firstPage = availableCars().subList(0, server.pageSize);
		for (StubServer.Car each : firstPage) {
			if (car == null && each.car_image_list.size() > 1 && each.colour != null && each.extra_feature_text != null) car = each;
		}
		CarDetailsActivity details = openDetails(firstPage.indexOf(car));
		assertEquals(car.car + " " + car.car_model, text(details, R.id.carnam_textview));
		assertEquals(car.dealer_city + " - " + car.dealer_area, text(details, R.id.car_location_textview));
		// The five spec fields are compared as one joined string, in this order.
		assertEquals(car.fuel + car.colour + car.no_of_owners + car.transmission + car.version,
				text(details, R.id.fuelTextView) + text(details, R.id.colortextview) + text(details, R.id.ownersTextView)
						+ text(details, R.id.tranmissionTextView) + text(details, R.id.version_textview));
		// Grouping commas are removed before the check, so a text ending in " 5,00,000" matches
		// price "500000".
		assertTrue(text(details, R.id.car_price_textview).replace(",", "").endsWith(" " + car.price));
		assertEquals(car.dealer_name + car.dealer_email + car.dealer_phoneno, text(details, R.id.dealernametextview)
				+ text(details, R.id.dealeremailtextview) + text(details, R.id.dealermobiletextview));
		// Feature text shows one item per line: "ABS,Airbags" is expected as "ABS\nAirbags\n".
		assertEquals(car.extra_feature_text.replace(",", "\n") + "\n", text(details, R.id.featureTextView));

		ViewPager pager = details.findViewById(R.id.CarDetailsViewpager);
		layout(pager);
		assertEquals(car.car_image_list.size(), pager.getAdapter().getCount());
		// After moving to page 1 and laying out again, child 1 holds the second image, tagged with
		// its full URL.
		pager.setCurrentItem(1);
		layout(pager);
		ImageView image = pager.getChildAt(1).findViewById(R.id.carimageView);
		assertEquals(Utils.getBaseImageUrl(app) + car.car_image_list.get(1).image_name, image.getTag());
		// Waits for the image load to finish before tapping it.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120);
		image.performClick();
		CarImageActivity zoom = follow(CarImageActivity.class);
		ViewPager zoomPager = zoom.findViewById(R.id.CarDetailsViewpager);
		assertEquals(car.car_image_list.size(), zoomPager.getAdapter().getCount());
		// The zoom screen opens on the tapped image's position, 1.
		assertEquals(1, zoomPager.getCurrentItem());
	}

	@Test
	public void enquiryShowsEachFieldsErrorFirstThenRecordsTheTypedValues() throws Exception {
		StubServer.Car car = availableCars().get(0);
		openDetails(0).findViewById(R.id.contact_seller_btn).performClick();
		EnquiryActivity enquiry = follow(EnquiryActivity.class);
		EditText name = enquiry.findViewById(R.id.usernameEditText);
		EditText email = enquiry.findViewById(R.id.emailEditText);
		EditText mobile = enquiry.findViewById(R.id.mobileEditText);
		int sent = server.enquiries.size();
		// Each row holds name, email, mobile, the field that should show the error, and its
		// message; "98765" has 5 digits and "98765432101" has 11, and both are rejected.
		Object[][] cases = {
				{"", "", "", name, R.string.cannot_be_empty},
				{"Meena", "", "", email, R.string.cannot_be_empty},
				{"Meena", "meena@", "", email, R.string.invalid_email_id},
				{"Meena", "meena@example.com", "", mobile, R.string.cannot_be_empty},
				{"Meena", "meena@example.com", "98765", mobile, R.string.invalid_mobile_no},
				{"Meena", "meena@example.com", "98765432101", mobile, R.string.invalid_mobile_no}};
		for (Object[] c : cases) {
			name.setText((String) c[0]);
			email.setText((String) c[1]);
			mobile.setText((String) c[2]);
			// Clears earlier errors so the assertion reads only the one set by this click.
			for (EditText field : new EditText[]{name, email, mobile}) field.setError(null);
			enquiry.findViewById(R.id.sendButton).performClick();
			// Gives a request sent by mistake time to reach the server before its count is
			// checked.
			settle();
			assertEquals(enquiry.getString((Integer) c[4]), String.valueOf(((EditText) c[3]).getError()));
			assertEquals(sent, server.enquiries.size());
		}
		mobile.setText("9876543210");
		enquiry.findViewById(R.id.sendButton).performClick();
		waitFor(enquiry::isFinishing);
		assertEquals("Enquiry sent to the seller", ShadowToast.getTextOfLatestToast());
		assertEquals(sent + 1, server.enquiries.size());
		// The server keeps each enquiry's request parameters by name.
		java.util.Map<String, String> recorded = server.enquiries.get(sent);
		assertEquals(Arrays.asList(car.car_id, car.dealer_id, "Meena", "meena@example.com", "9876543210"),
				Arrays.asList(recorded.get("vehicle_id"), recorded.get("dealer_id"), recorded.get("username"),
						recorded.get("email_id"), recorded.get("mobile_no")));
	}

	@Test
	public void newsPagesToTheEndAndARowOpensItsDetails() throws Exception {
		// News pages to the end in server order, and the last row opens its details.
		RecyclerView news = Robolectric.buildActivity(NewsActivity.class).setup().get().findViewById(R.id.listRecyclerView);
		List<String> titles = new ArrayList<>();
		for (StubServer.News item : server.news) titles.add(item.news_title);
		walkToEnd(news, titles.size());
		assertEquals(titles, rowTexts(news, R.id.newsTitle));

		int last = titles.size() - 1;
		clickRow(news, last, R.id.newsLayout);
		NewsDetailsActivity details = follow(NewsDetailsActivity.class);
		assertEquals(titles.get(last), text(details, R.id.newsTitle));
		assertEquals(server.news.get(last).news_desc, text(details, R.id.newsdesc));
	}

	@Test
	public void notificationsPageToTheEndAndRowsOpenTheScreenOfTheirType() throws Exception {
		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		RecyclerView rows = activity.findViewById(R.id.notificationRecyclerView);
		List<String> messages = new ArrayList<>();
		for (StubServer.Notification item : server.notifications) messages.add(item.message);
		// A failing later page is tried first; then the list pages to the end, and rows of each
		// type open their screen.
		failLaterPage(activity, rows, "NotificationList");
		walkToEnd(rows, messages.size());
		assertEquals(messages, rowTexts(rows, R.id.notificationdesc1));

		for (String[] typeAndScreen : new String[][]{{"News", NewsActivity.class.getName()},
				{"Car", CarListActivity.class.getName()}, {"General", null}}) {
			// Finds the first notification of this type; "General" rows open nothing, so the
			// expected class is null.
			int position = 0;
			while (!server.notifications.get(position).type.equals(typeAndScreen[0])) position++;
			clickRow(rows, position, R.id.notificationLayout);
			android.content.Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(typeAndScreen[1], started == null ? null : started.getComponent().getClassName());
		}
	}

	/** Paging loads only at the end, one request at a time, and no page past page_count. */
	@Test
	public void pagingLoadsOnlyAtTheEndOnceAtATimeAndStopsAfterTheLastPage() throws Exception {
		List<String> dealers = new ArrayList<>();
		for (StubServer.Dealer dealer : server.dealers) dealers.add(dealer.company_name);
		// The dealer list and then the car list go through the same paging rules.
		checkPaging(Robolectric.buildActivity(DealerListActivity.class).setup().get(), R.id.dealerRecyclerView, R.id.companyName, dealers, "DealerList");
		List<String> cars = new ArrayList<>();
		for (StubServer.Car car : availableCars()) cars.add(car.car + " " + car.car_model);
		checkPaging(Robolectric.buildActivity(CarListActivity.class).setup().get(), R.id.listRecyclerView, R.id.carname_textview, cars, "CarList");
	}

	/** The server's times are 24-hour: noon and afternoon times must read as such in every copy. */
	@Test
	public void relativeTimesReadTheServersTwentyFourHourTimes() throws Exception {
		Activity activity = Robolectric.buildActivity(CarListActivity.class).setup().get();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 30);
		noon.set(Calendar.SECOND, 0);
		// Each stamp is formatted in 24-hour time; AppUtils.getRecievedTime and each adapter must
		// show the same relative text for it.
		String[] stamps = {format.format(new Date(now - TimeUnit.MINUTES.toMillis(5))),
				format.format(new Date(now - TimeUnit.HOURS.toMillis(3))),
				format.format(new Date(now - TimeUnit.DAYS.toMillis(2))), format.format(noon.getTime())};
		// 12:30 today may lie before or after now, so its expected text comes from DateUtils
		// itself.
		String noonText = DateUtils.getRelativeTimeSpanString(noon.getTimeInMillis(), now, DateUtils.MINUTE_IN_MILLIS).toString();
		List<String> expected = Arrays.asList("5 minutes ago", "3 hours ago", "2 days ago", noonText);
		for (String stamp : stamps) assertEquals(expected.get(Arrays.asList(stamps).indexOf(stamp)), AppUtils.getRecievedTime(stamp).toString());

		// This RecyclerView only serves as the parent for the holders that rowTexts creates.
		RecyclerView parent = new RecyclerView(activity);
		parent.setLayoutManager(new LinearLayoutManager(activity));
		for (String stamp : stamps) {
			Car car = new Gson().fromJson("{\"car\":\"Honda\",\"car_model\":\"City\",\"price\":\"500000\",\"car_image_list\":[]}", Car.class);
			car.setUpdated_date(stamp);
			List<Car> cars = Collections.singletonList(car);
			NotificationItem item = new Gson().fromJson("{\"type\":\"General\",\"message\":\"m\",\"timestamp\":\"" + stamp + "\"}", NotificationItem.class);
			RecyclerView.Adapter<?>[] adapters = {new RecentCarAdapter(activity, cars, false), new CarAdapter(activity, cars),
					new StockAdapter(activity, cars), new MyStockAdapter(activity, cars),
					new NotificationAdapter(activity, Collections.singletonList(item))};
			for (RecyclerView.Adapter<?> adapter : adapters) {
				parent.setAdapter(adapter);
				// NotificationAdapter shows its time in a different view.
				int id = adapter instanceof NotificationAdapter ? R.id.notificationdate : R.id.post_date_textview;
				assertEquals(adapter.getClass().getSimpleName() + " " + stamp,
						expected.get(Arrays.asList(stamps).indexOf(stamp)), rowTexts(parent, id).get(0));
			}
		}

		// A stock row recycled for a car without a date shows no time.
		Car dated = new Gson().fromJson("{\"car_model\":\"City\",\"updated_date\":\"" + stamps[0] + "\"}", Car.class);
		@SuppressWarnings("unchecked")
		RecyclerView.Adapter<RecyclerView.ViewHolder> stock = (RecyclerView.Adapter) new StockAdapter(activity, Arrays.asList(dated, new Car()));
		RecyclerView.ViewHolder holder = stock.createViewHolder(parent, 0);
		stock.bindViewHolder(holder, 0);
		stock.bindViewHolder(holder, 1);
		assertEquals("", ((TextView) holder.itemView.findViewById(R.id.post_date_textview)).getText().toString());
	}

	/** The server's cars that lists show, newest first. */
	private List<StubServer.Car> availableCars() {
		List<StubServer.Car> found = new ArrayList<>();
		// Skips deleted and sold cars and inserts each one at the front, reversing server order:
		// [A, B, C] gives [C, B, A].
		for (StubServer.Car car : server.cars) if (!car.delete_status && !car.sold_status) found.add(0, car);
		return found;
	}

	private CarDetailsActivity openDetails(int position) throws Exception {
		// Opens the car list and clicks the row at position, which must be on the first page.
		RecyclerView cars = Robolectric.buildActivity(CarListActivity.class).setup().get().findViewById(R.id.listRecyclerView);
		waitFor(() -> cars.getAdapter() != null);
		clickRow(cars, position, R.id.car_layout);
		return follow(CarDetailsActivity.class);
	}

	private void checkPaging(Activity activity, int listId, int textId, List<String> expected, String pageKey) throws Exception {
		RecyclerView list = activity.findViewById(listId);
		waitFor(() -> list.getAdapter() != null);
		layout(list);
		// A 10 px scroll, well short of the end, must not load another page.
		list.scrollBy(0, 10);
		settle();
		assertEquals("loaded before the end", server.pageSize, list.getAdapter().getItemCount());
		// A failing later page runs first; the next load must then be the real second page.
		failLaterPage(activity, list, pageKey);
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getItemCount() > server.pageSize);
		settle();
		// Only one page may be added: with pageSize 10, 25 rows give 20 and 15 rows give 15.
		assertEquals("a page loaded twice", Math.min(2 * server.pageSize, expected.size()), list.getAdapter().getItemCount());
		walkToEnd(list, expected.size());
		assertEquals(expected, rowTexts(list, textId));
	}

	/** A later page whose request fails keeps the rows shown; the page key then answers again. */
	private void failLaterPage(Activity activity, RecyclerView list, String pageKey) throws Exception {
		waitFor(() -> list.getAdapter() != null);
		int shown = list.getAdapter().getItemCount();
		// Sends the list's page requests to a page the server lacks.
		pointPage(pageKey, "missing");
		scrollToEnd(list);
		// Read right after the scroll, the activity's isService flag shows a request is in flight;
		// it must clear once the failure comes back.
		assertTrue("no later page was asked for", ReflectionHelpers.<Boolean>getField(activity, "isService"));
		waitFor(() -> !ReflectionHelpers.<Boolean>getField(activity, "isService"));
		assertEquals("a failed later page hid the list", View.VISIBLE, list.getVisibility());
		assertEquals(shown, list.getAdapter().getItemCount());
		// Points the key back at the page of the same name.
		pointPage(pageKey, pageKey);
	}

	/** Scrolls to the end until the list holds total rows, then once more: no further page may load. */
	private static void walkToEnd(RecyclerView list, int total) throws Exception {
		waitFor(() -> list.getAdapter() != null);
		// Each pass scrolls and waits for the count to grow; a list that stops short times out.
		while (list.getAdapter().getItemCount() < total) {
			int before = list.getAdapter().getItemCount();
			scrollToEnd(list);
			waitFor(() -> list.getAdapter().getItemCount() > before);
		}
		// One more scroll at the end, with total rows loaded, must add nothing and keep the list
		// shown.
		scrollToEnd(list);
		settle();
		assertEquals(total, list.getAdapter().getItemCount());
		assertEquals("a page past page_count was asked for", View.VISIBLE, list.getVisibility());
	}

	/** Scrolls to the end, then nudges back and forth there, as a user's finger does. */
	private static void scrollToEnd(RecyclerView list) {
		layout(list);
		// A very large scroll reaches the end; the -1 and +1 nudges send further scroll events
		// there.
		list.scrollBy(0, 1000000);
		list.scrollBy(0, -1);
		list.scrollBy(0, 1);
	}

	private static void layout(View view) {
		// Exact 1080 × 600 specs give each list the same size without needing a window.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 600);
	}

	private static void clickRow(RecyclerView list, int position, int clickableId) {
		// Scrolls and then lays out so the row at position has a bound holder; otherwise
		// findViewHolderForAdapterPosition returns null.
		list.scrollToPosition(position);
		layout(list);
		list.findViewHolderForAdapterPosition(position).itemView.findViewById(clickableId).performClick();
	}

	/** The text that each row of the list binds into the view textId. */
	@SuppressWarnings("unchecked")
	private static List<String> rowTexts(RecyclerView list, int textId) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// A fresh holder per row reads every item, not only those laid out on screen.
			RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
			adapter.bindViewHolder(holder, i);
			texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
		}
		return texts;
	}
}
