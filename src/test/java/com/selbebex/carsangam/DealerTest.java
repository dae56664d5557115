/*
 * Drives the dealer screens under Robolectric against the StubServer from AppTest, and checks each
 * screen against counts worked out from server.cars and server.dealers. Each test signs a dealer
 * in, either through the drawer's login dialog or through signInDealer, then builds activities,
 * waits on their asynchronous loads and clicks rows through helpers. Those helpers lay each
 * RecyclerView out at a fixed size so that view holders exist. Reads of the server's lists lock
 * the server object, as count and enquired do. dealerListPagesCallsAndOpensDetails adds a dealer
 * and removes it in finally, so later tests see the original list.
 */
package com.selbebex.carsangam;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.network.listener.ServiceResponseListener;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.loopj.android.http.RequestParams;
import com.selbebex.carsangam.activity.DealerDashboardActivity;
import com.selbebex.carsangam.activity.DealerDetailActivity;
import com.selbebex.carsangam.activity.DealerListActivity;
import com.selbebex.carsangam.activity.DealerStockActivity;
import com.selbebex.carsangam.activity.HomeActivity;
import com.selbebex.carsangam.activity.MyStockActivity;
import com.selbebex.carsangam.activity.StockDetailsActivity;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.SellCarResponse;
import com.selbebex.carsangam.server.StubServer;
import com.selbebex.carsangam.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DealerTest extends AppTest {

	@Test
	public void dealerLoginDialogStoresDealerAndOpensDashboard() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView drawer = (ListView) home.findViewById(R.id.navListView);

		// The wrong password goes first, so the failure path is checked while no dealer is stored
		// yet.
		AlertDialog login = openLoginDialog(drawer, "dealer8", "wrong");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The error is a new AlertDialog, so the wait needs the latest dialog to be an AlertDialog
		// other than the login one.
		waitFor(() -> ShadowDialog.getLatestDialog() != login && ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("Invalid username or password", message(ShadowDialog.getLatestDialog()));
		assertFalse(AppUtils.isAuthenticatedDealerInfo(app));

		openLoginDialog(drawer, "dealer8", "secret8").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> AppUtils.isAuthenticatedDealerInfo(app));
		assertEquals("8", AppUtils.getDealerInfo(app).getDealerDetails().getDealerId());
		assertEquals(dealer("8").company_name, AppUtils.getDealerInfo(app).getDealerDetails().getCompanyName());
		follow(DealerDashboardActivity.class);

		// Stored dealer: straight to the dashboard, no dialog.
		Dialog last = ShadowDialog.getLatestDialog();
		// Once a dealer is stored, the latest dialog stays the same object after the click, which
		// proves that no login dialog was shown.
		shadowOf(drawer).clickFirstItemContainingText("Dealer Login");
		assertEquals(last, ShadowDialog.getLatestDialog());
		follow(DealerDashboardActivity.class);
	}

	@Test
	public void dashboardShowsCountsRecentCarsDrawerRefreshAndLogout() throws Exception {
		signInDealer("3");
		DealerDashboardActivity dashboard = Robolectric.buildActivity(DealerDashboardActivity.class).setup().get();
		waitForGauges(dashboard, "3");
		RecyclerView recent = layout(dashboard, R.id.recyclerviewServiceList);
		// Recent cars are those not deleted and not sold, and not owned by a customer (dealer_id
		// "0") or by the signed-in dealer.
		int others = count(c -> !c.delete_status && !c.sold_status && !c.dealer_id.equals("0") && !c.dealer_id.equals("3"));
		// The adapter holds one more item than the cars it shows: with pageSize 10 and 25 such
		// cars it holds 11. Clicking that extra last item starts DealerStockActivity.
		assertEquals(Math.min(server.pageSize, others) + 1, recent.getAdapter().getItemCount());
		click(recent, recent.getAdapter().getItemCount() - 1, R.id.car_layout);
		assertEquals(DealerStockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		ListView drawer = (ListView) dashboard.findViewById(R.id.navListView);
		shadowOf(drawer).clickFirstItemContainingText("My Stock");
		assertEquals(MyStockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		shadowOf(drawer).clickFirstItemContainingText("Dealer List");
		assertEquals(DealerListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The added car raises the stored totals, and the gauges must follow once the
		// Refresh_Stock_List broadcast reaches the dashboard.
		addCar("3");
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Refresh_Stock_List"));
		waitForGauges(dashboard, "3");

		// Back asks for confirmation. YES must clear the stored dealer and finish, once the main
		// looper has run what the click posted.
		dashboard.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(AppUtils.getDealerInfo(app));
		assertTrue(dashboard.isFinishing());
	}

	@Test
	public void myStockAndDealerStockListTheRightDealersCars() throws Exception {
		signInDealer("2");
		MyStockActivity mine = Robolectric.buildActivity(MyStockActivity.class).setup().get();
		// My Stock filters only on the dealer id, so the signed-in dealer's sold and deleted cars
		// count here too.
		RecyclerView list = waitForRows(mine, Math.min(server.pageSize, count(c -> c.dealer_id.equals("2"))));
		assertEquals(Arrays.asList(dealer("2").company_name), dealerNames(list));

		Intent one = new Intent(app, DealerStockActivity.class).putExtra("Dealer_details_extra", "3");
		DealerStockActivity stock = Robolectric.buildActivity(DealerStockActivity.class, one).setup().get();
		list = waitForRows(stock, Math.min(server.pageSize, count(c -> c.dealer_id.equals("3") && !c.delete_status && !c.sold_status)));
		assertEquals(Arrays.asList(dealer("3").company_name), dealerNames(list));

		stock = Robolectric.buildActivity(DealerStockActivity.class).setup().get();
		list = waitForRows(stock, Math.min(server.pageSize, count(c -> !c.dealer_id.equals("0") && !c.dealer_id.equals("2") && !c.delete_status && !c.sold_status)));
		assertFalse(dealerNames(list).contains(dealer("2").company_name));
	}

	@Test
	public void stockListsPageToTheEndAndShowTheServerMessageWhenEmpty() throws Exception {
		signInDealer("2");
		int others = count(c -> !c.dealer_id.equals("0") && !c.dealer_id.equals("2") && !c.delete_status && !c.sold_status);
		// This needs more than one page of other dealers' cars, or the scroll below would have no
		// second page to load.
		assertTrue(others > server.pageSize);
		DealerStockActivity stock = Robolectric.buildActivity(DealerStockActivity.class).setup().get();
		RecyclerView list = waitForRows(stock, server.pageSize);
		list.scrollToPosition(server.pageSize - 1);
		// Reaching the last row appends one more page, so with pageSize 10 and 15 cars the list
		// grows to 15.
		waitFor(() -> layout(list).getAdapter().getItemCount() == Math.min(2 * server.pageSize, others));

		// Dealer 11 must have no cars here. The empty list is hidden and the screen shows "No
		// record found" in its place.
		signInDealer("11");
		MyStockActivity empty = Robolectric.buildActivity(MyStockActivity.class).setup().get();
		waitFor(() -> empty.findViewById(R.id.noResultFound).getVisibility() == View.VISIBLE);
		assertEquals("No record found", text(empty, R.id.noResultFound));
		assertEquals(View.GONE, empty.findViewById(R.id.listRecyclerView).getVisibility());
	}

	@Test
	public void dealerListPagesCallsAndOpensDetails() throws Exception {
		signInDealer("2");
		StubServer.Dealer shortNumber = new StubServer.Dealer();
		shortNumber.id = "99";
		shortNumber.company_name = "Short Number Cars";
		shortNumber.contact_no = "12345";
		synchronized (server) {
			server.dealers.add(shortNumber);
		}
		try {
			DealerListActivity activity = Robolectric.buildActivity(DealerListActivity.class).setup().get();
			RecyclerView list = (RecyclerView) activity.findViewById(R.id.dealerRecyclerView);
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == server.pageSize);
			// Reaching the last row loads page 2.
			layout(activity, R.id.dealerRecyclerView).scrollToPosition(server.pageSize - 1);
			waitFor(() -> layout(activity, R.id.dealerRecyclerView).getAdapter().getItemCount() == server.dealers.size());

			click(list, server.dealers.size() - 1, R.id.callDealer);
			assertEquals("Invalid Phone No", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(app).getNextStartedActivity());

			// With CALL_PHONE denied, the tap requests the permission, and whatever activity it
			// starts is not a call.
			shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
			click(list, 0, R.id.callDealer);
			assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
			assertNotEquals(Intent.ACTION_CALL, shadowOf(app).getNextStartedActivity().getAction());
			shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
			click(list, 0, R.id.callDealer);
			// With the permission granted, the call goes to the first dealer's number as a tel:
			// URI.
			Intent call = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:" + server.dealers.get(0).contact_no, call.getDataString());

			// Own page: fields, stock strip, marker; view all opens My Stock.
			StubServer.Dealer own = dealer("2");
			click(list, server.dealers.indexOf(own), R.id.dealerlayout);
			DealerDetailActivity details = follow(DealerDetailActivity.class);
			assertEquals(Arrays.asList(own.company_name, own.email_id, own.contact_no, own.website, own.office_address),
					Arrays.asList(text(details, R.id.companyName), text(details, R.id.dealerEmail), text(details, R.id.dealerMobile),
							text(details, R.id.dealerWebsite), text(details, R.id.dealerAddress)));
			// Unlike My Stock, the detail page's stock strip counts only the dealer's unsold and
			// undeleted cars.
			assertEquals(count(c -> c.dealer_id.equals("2") && !c.delete_status && !c.sold_status),
					((RecyclerView) details.findViewById(R.id.stockRecyclerView)).getAdapter().getItemCount());
			// getMapAsync delivers the map through the callback, so the test collects it in a list
			// and waits until the list is filled.
			List<GoogleMap> map = new ArrayList<>();
			((SupportMapFragment) details.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					map.add(googleMap);
				}
			});
			waitFor(() -> !map.isEmpty());
			Marker marker = map.get(0).getMarkers().get(0);
			// The map holds exactly one marker, titled with the company name and placed at the
			// dealer's parsed latitude and longitude, to within 1e-9.
			assertEquals(1, map.get(0).getMarkers().size());
			assertEquals(own.company_name, marker.getTitle());
			assertEquals(Double.parseDouble(own.latitude), marker.getPosition().latitude, 1e-9);
			assertEquals(Double.parseDouble(own.longitude), marker.getPosition().longitude, 1e-9);
			details.findViewById(R.id.viewall).performClick();
			assertEquals(MyStockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

			// Another dealer's page: view all opens that dealer's stock.
			click(list, 0, R.id.dealerlayout);
			follow(DealerDetailActivity.class).findViewById(R.id.viewall).performClick();
			Intent stock = shadowOf(app).getNextStartedActivity();
			assertEquals(DealerStockActivity.class.getName(), stock.getComponent().getClassName());
			assertEquals(server.dealers.get(0).id, stock.getStringExtra("Dealer_details_extra"));
		} finally {
			synchronized (server) {
				server.dealers.remove(shortNumber);
			}
		}
	}

	@Test
	public void ownerSellsUnsellsDeletesRestoresAndOtherDealerEnquires() throws Exception {
		signInDealer("4");
		// The added car is the newest of dealer 4's stock, which openOwnCar reaches as row 0.
		StubServer.Car car = addCar("4");
		List<Intent> refreshes = new ArrayList<>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshes.add(intent);
			}
		}, new IntentFilter("Refresh_Stock_List"));
		MyStockActivity mine = Robolectric.buildActivity(MyStockActivity.class).setup().get();
		waitForRows(mine, count(c -> c.dealer_id.equals("4")));

		StockDetailsActivity sell = openOwnCar(mine);
		// The sold button reads soldout while the car is unsold, and unsold after the sale.
		assertEquals(sell.getString(R.string.soldout), text(sell, R.id.soldButton));
		confirm(mine, sell, () -> sell.findViewById(R.id.soldButton).performClick(), () -> car.sold_status);
		StockDetailsActivity unsell = openOwnCar(mine);
		assertEquals(unsell.getString(R.string.unsold), text(unsell, R.id.soldButton));
		confirm(mine, unsell, () -> unsell.findViewById(R.id.soldButton).performClick(), () -> !car.sold_status);

		StockDetailsActivity delete = openOwnCar(mine);
		confirm(mine, delete, () -> menu(delete).performIdentifierAction(R.id.action_delete, 0), () -> car.delete_status);
		StockDetailsActivity restore = openOwnCar(mine);
		// A deleted car's menu offers restore but not delete.
		assertNull(menu(restore).findItem(R.id.action_delete));
		confirm(mine, restore, () -> menu(restore).performIdentifierAction(R.id.action_restore, 0), () -> !car.delete_status);
		assertEquals(4, refreshes.size());
		// The owner opening their own car records no enquiry.
		assertFalse(enquired(car.car_id, "4"));

		// Another dealer sees no owner controls, and opening the car records an enquiry.
		signInDealer("5");
		Intent intent = new Intent(app, DealerStockActivity.class).putExtra("Dealer_details_extra", "4");
		// The stock list of dealer 4 must show exactly one row here, the one the next click opens.
		RecyclerView list = waitForRows(Robolectric.buildActivity(DealerStockActivity.class, intent).setup().get(), 1);
		click(list, 0, R.id.car_layout);
		StockDetailsActivity other = follow(StockDetailsActivity.class);
		waitFor(() -> enquired(car.car_id, "5"));
		assertEquals(View.GONE, other.findViewById(R.id.soldButton).getVisibility());
		assertEquals(0, menu(other).size());

		// Opened without a car: a toast, and no menu.
		StockDetailsActivity none = Robolectric.buildActivity(StockDetailsActivity.class).setup().get();
		assertEquals("Details not available", ShadowToast.getTextOfLatestToast());
		assertEquals(0, menu(none).size());
	}

	/**
	 * Opens the login dialog from the drawer and fills both fields. The caller presses the
	 * positive button, so the returned dialog can be compared with later ones.
	 */
	private AlertDialog openLoginDialog(ListView drawer, String username, String password) {
		shadowOf(drawer).clickFirstItemContainingText("Dealer Login");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dealerUsernameEditText)).setText(username);
		((EditText) dialog.findViewById(R.id.dealerPasswordEditText)).setText(password);
		return dialog;
	}

	/** Adds a car to the dealer's stock through the app's own call; returns the server's car. */
	private StubServer.Car addCar(String dealerId) throws Exception {
		// Completion is seen as growth in this dealer's car count on the server, so the listener
		// below can stay empty.
		int before = count(c -> c.dealer_id.equals(dealerId));
		RequestParams params = new RequestParams();
		params.put("dealer_id", dealerId);
		params.put("make_id", "3");
		params.put("model_id", "31");
		params.put("colour_id", "2");
		params.put("price", "450000");
		ServiceManager.dealerAddCar(app, params, new ServiceResponseListener<SellCarResponse>() {
			@Override
			public void onSuccess(SellCarResponse response) {
			}

			@Override
			public void onFailure(Throwable throwable, String content) {
			}
		});
		waitFor(() -> count(c -> c.dealer_id.equals(dealerId)) > before);
		synchronized (server) {
			// Returns the last car in server.cars, read under the lock, which the wait above
			// showed had just grown.
			return server.cars.get(server.cars.size() - 1);
		}
	}

	/**
	 * Waits until the three arcs match the server: arc 2 shows non-deleted cars, arc 3 the sold
	 * ones and arc 1 the difference. With 7 cars and 2 sold the arcs read 5, 7 and 2.
	 */
	private void waitForGauges(DealerDashboardActivity dashboard, String id) throws Exception {
		int total = count(c -> c.dealer_id.equals(id) && !c.delete_status);
		int sold = count(c -> c.dealer_id.equals(id) && !c.delete_status && c.sold_status);
		waitFor(() -> gauge(dashboard, R.id.arc_progress2) == total && gauge(dashboard, R.id.arc_progress3) == sold
				&& gauge(dashboard, R.id.arc_progress1) == total - sold);
		// A dealer with no cars would let all-zero gauges pass, so the stock must not be empty.
		assertTrue(total > 0);
	}

	/** Opens the newest car of My Stock, after the list's latest reload. */
	private StockDetailsActivity openOwnCar(MyStockActivity mine) throws Exception {
		// Row 0 is the newest car, because the list is read after confirm saw its latest reload.
		click(layout(mine, R.id.listRecyclerView), 0, R.id.car_layout);
		return follow(StockDetailsActivity.class);
	}

	/** Runs the action, answers YES, waits for the server change, the close and My Stock's reload. */
	private void confirm(MyStockActivity mine, StockDetailsActivity details, Runnable action, Callable<Boolean> changed) throws Exception {
		RecyclerView list = (RecyclerView) mine.findViewById(R.id.listRecyclerView);
		RecyclerView.Adapter before = list.getAdapter();
		action.run();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server changes the car's fields, so the check runs while holding the server's lock.
		waitFor(() -> {
			synchronized (server) {
				return changed.call();
			}
		});
		waitFor(() -> details.isFinishing() && list.getAdapter() != before);
	}

	private boolean enquired(String carId, String fromDealer) {
		synchronized (server) {
			// An enquiry matches when its vehicle_id is the car and its from_dealer_id is the
			// viewing dealer. It returns false when no such entry exists.
			for (Map<String, String> e : server.dealerEnquiries) {
				if (carId.equals(e.get("vehicle_id")) && fromDealer.equals(e.get("from_dealer_id"))) return true;
			}
			return false;
		}
	}

	private android.view.Menu menu(StockDetailsActivity details) {
		// The toolbar's menu, which has size 0 when the screen added no items.
		return ((Toolbar) details.findViewById(R.id.toolbar)).getMenu();
	}

	private RecyclerView waitForRows(android.app.Activity activity, int rows) throws Exception {
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.listRecyclerView);
		// Waits for an adapter with exactly the given count, then returns the list laid out so its
		// rows can be clicked.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
		return layout(activity, R.id.listRecyclerView);
	}

	private static RecyclerView layout(android.app.Activity activity, int id) {
		return layout((RecyclerView) activity.findViewById(id));
	}

	/**
	 * Measures and lays out the list at 1080 by 1920 pixels. Without this,
	 * findViewHolderForAdapterPosition and getChildAt have no bound rows to return.
	 */
	private static RecyclerView layout(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list;
	}

	private static void click(RecyclerView list, int position, int viewId) {
		// Scrolls first and lays out after, so the holder for that position is bound. A position
		// that still has no holder throws a NullPointerException.
		list.scrollToPosition(position);
		layout(list).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
	}

	private static List<String> dealerNames(RecyclerView list) {
		List<String> names = new ArrayList<>();
		// Reads only the attached children, so it covers the rows on screen rather than the whole
		// adapter. Names are kept once each, in the order first seen.
		for (int i = 0; i < list.getChildCount(); i++) {
			String name = ((TextView) list.getChildAt(i).findViewById(R.id.dealerName)).getText().toString();
			if (!names.contains(name)) names.add(name);
		}
		return names;
	}

	private static int gauge(android.app.Activity activity, int id) {
		return ((ArcProgress) activity.findViewById(id)).getProgress();
	}

	private StubServer.Dealer dealer(String id) {
		for (StubServer.Dealer dealer : server.dealers) if (dealer.id.equals(id)) return dealer;
		// A missing dealer fails the test rather than returning null.
		throw new AssertionError("no dealer " + id);
	}

	private int count(java.util.function.Predicate<StubServer.Car> test) {
		// Counts the cars matching the predicate while holding the server's lock.
		synchronized (server) {
			return (int) server.cars.stream().filter(test).count();
		}
	}
}
