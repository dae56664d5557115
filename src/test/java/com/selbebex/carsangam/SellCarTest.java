/*
 * Runs the sell-car flow of SellCarActivity under Robolectric, as a customer and as a dealer
 * adding stock, then checks what the StubServer received. Before each test the app info is fetched
 * and stored, and a 400 by 400 PNG is written for the photo picker. The helpers act on the sell
 * field: select, type and pickYear fill fields, next taps continue and checks the toast, and
 * pickPhoto routes a result through ImageCropperActivity back to the screen. Vehicle numbers made
 * from System.nanoTime let car() find the posted car among the server's cars.
 */
package com.selbebex.carsangam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.network.listener.ServiceResponseListener;
import com.loopj.android.http.RequestParams;
import com.selbebex.carsangam.activity.ImageCropperActivity;
import com.selbebex.carsangam.activity.MyStockActivity;
import com.selbebex.carsangam.activity.SellCarActivity;
import com.selbebex.carsangam.manager.ServiceManager;
import com.google.gson.Gson;
import com.selbebex.carsangam.modal.login.AppInfo;
import com.selbebex.carsangam.modal.login.CarMakeList;
import com.selbebex.carsangam.server.StubServer;
import com.selbebex.carsangam.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer sells a car, and a dealer adds a car to the stock. */
public class SellCarTest extends AppTest {

	/**
	 * The screen the helpers act on, reassigned after each recreate or new build.
	 */
	private SellCarActivity sell;
	private File photo;

	@Before
	public void storeAppInfoAndPhoto() throws Exception {
		ServiceManager.getAppInfo(app, new RequestParams(), new ServiceResponseListener<AppInfo>() {
			@Override
			public void onSuccess(AppInfo response) {
				AppUtils.setAppInfo(response, app);
			}

			@Override
			public void onFailure(Throwable throwable, String errorResponse) {
			}
		});
		waitFor(() -> AppUtils.isAuthenticatedAppInfo(app));
		photo = File.createTempFile("photo", ".png");
		photo.deleteOnExit();
		// An all-black 400 by 400 PNG. assertPhotos expects each upload to be a 400 by 300 crop of
		// it.
		ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
	}

	@Test
	public void customerSellsCarWithFivePhotos() throws Exception {
		ActivityController<SellCarActivity> controller = Robolectric.buildActivity(SellCarActivity.class).setup();
		sell = controller.get();
		// The modulo keeps the number short while making it differ from numbers posted earlier to
		// the same server.
		String vehicleNo = "KA-01-C-" + System.nanoTime() % 100000;
		fillBasic(false);
		next(null);
		fillExtra(false, vehicleNo);
		next(null);
		type(R.id.ownerNameEditText, "Meera");
		type(R.id.ownerMobileEditText, "9876543210");
		type(R.id.ownerEmailEditText, "meera@example.com");
		select(R.id.citySpinner, 1);
		select(R.id.areaSpinner, 1);
		next(null);
		pickPhoto(0, true);
		pickPhoto(1, true);
		// Recreated (a rotation, say), the screen keeps its step, details and photos.
		sell = controller.recreate().get();
		for (int slot = 2; slot < 5; slot++) {
			pickPhoto(slot, true);
		}
		postTwice("Your car has been posted", "customeraddnewcar");

		StubServer.Car car = car(vehicleNo);
		StubServer.City city = server.cities.get(0);
		// A customer's car is stored under dealer_id "0".
		assertEquals("0", car.dealer_id);
		// Position 1 of each spinner maps to the first server entry, index 0, because select
		// always uses position 1.
		assertEquals(String.valueOf(server.makes.get(0).model_list.get(0).id), car.model_id);
		assertEquals(String.valueOf(server.colours.get(0).id), car.colour_id);
		assertEquals("2015 VXi 450000 32000 Manual Excellent", car.year + " " + car.version + " " + car.price + " "
				+ car.kilometer + " " + car.transmission + " " + car.vehicle_condition);
		assertEquals("Meera 9876543210 meera@example.com", car.dealer_name + " " + car.dealer_phoneno + " " + car.dealer_email);
		assertEquals(city.city_name + " " + city.area_list.get(0).area_name, car.dealer_city + " " + car.dealer_area);
		assertPhotos(car);
	}

	@Test
	public void dealerAddsCarToMyStock() throws Exception {
		signInDealer("10");
		StubServer.Dealer dealer = server.dealers.get(9);
		MyStockActivity stock = Robolectric.buildActivity(MyStockActivity.class).setup().get();
		RecyclerView list = stock.findViewById(R.id.listRecyclerView);
		View none = stock.findViewById(R.id.noResultFound);
		waitFor(() -> list.getAdapter() != null || none.getVisibility() == View.VISIBLE);
		// A dealer with no stock may show the empty message without any adapter, so the count
		// before then starts at 0.
		int before = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();

		shadowOf(stock).clickMenuItem(R.id.action_add_car);
		sell = follow(SellCarActivity.class);
		String vehicleNo = "KA-02-D-" + System.nanoTime() % 100000;
		fillBasic(true);
		next(null);
		fillExtra(true, vehicleNo);
		next(null);
		for (int slot = 0; slot < 5; slot++) {
			pickPhoto(slot, true);
		}
		postTwice("Car added to your stock", "dealeraddnewcar");

		StubServer.Car car = car(vehicleNo);
		assertEquals(dealer.id, car.dealer_id);
		assertEquals("440000 Yes Pune", car.dealer_price + " " + car.loan + " " + car.register_at);
		assertPhotos(car);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == before + 1);
		// The new car is the row at position "before". The tall layout makes sure that row is
		// bound however long the list is.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 100000);
		View row = list.findViewHolderForAdapterPosition(before).itemView;
		assertEquals(car.car + " " + car.car_model, ((TextView) row.findViewById(R.id.carname_textview)).getText().toString());
	}

	@Test
	public void eachStepRefusesMissingOrInvalidFields() throws Exception {
		AppInfo info = AppUtils.getAppInfo(app);
		// Adds a make with an empty model list, so the test can pick a make for which no model can
		// be selected.
		info.getCarMakeList().add(new Gson().fromJson("{\"id\":99,\"description\":\"No Models\",\"model_list\":[]}", CarMakeList.class));
		AppUtils.setAppInfo(info, app);
		sell = Robolectric.buildActivity(SellCarActivity.class).setup().get();
		next("Please select make");
		select(R.id.makeSpinner, 1);
		next("Please select model");
		select(R.id.modalSpinner, 1);
		next("Please enter version");
		type(R.id.versionEditText, "VXi");
		next("Please select year");
		pickYear();
		next("Please enter price");
		type(R.id.priceEditText, "450000");
		next("Please enter  kms driven");
		type(R.id.kmsdrivenEditText, "32000");
		next("Please select color");
		select(R.id.colourSpinner, 1);
		next("Please select transmission mode");
		select(R.id.transmissionSpinner, 1);
		next("Please select car condition");
		select(R.id.conditionSpinner, 1);
		next(null);
		// Back on the first step: its lists and choices as before; another make, or one without models, drops the model.
		sell.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(info.getCarMakeList().size() + 1, ((Spinner) sell.findViewById(R.id.makeSpinner)).getAdapter().getCount());
		assertEquals(1, ((Spinner) sell.findViewById(R.id.modalSpinner)).getSelectedItemPosition());
		// Changing the make clears the chosen model, and so does picking the make that has no
		// models at position getCarMakeList().size().
		select(R.id.makeSpinner, 2);
		next("Please select model");
		select(R.id.modalSpinner, 1);
		select(R.id.makeSpinner, info.getCarMakeList().size());
		next("Please select model");
		select(R.id.makeSpinner, 1);
		select(R.id.modalSpinner, 1);
		next(null);
		next("Please select board type");
		select(R.id.boardSpinner, 1);
		next("Please select body type");
		select(R.id.bodyTypeSpinner, 1);
		next("Please select insurance");
		select(R.id.insuranceSpinner, 1);
		next("Please select fuel type");
		select(R.id.fuelSpinner, 1);
		next("Please select owner type");
		select(R.id.ownerSpinner, 1);
		next("Please enter vehical no");
		type(R.id.vehicalEditText, "KA-03-V-1");
		next(null);
		next("Please enter owner name");
		type(R.id.ownerNameEditText, "Meera");
		next("Please enter mobile no");
		// Five digits and ten characters with letters both fail the 10-digit rule.
		type(R.id.ownerMobileEditText, "98765");
		next("Please enter 10 digit mobile no");
		type(R.id.ownerMobileEditText, "98765abcde");
		next("Please enter 10 digit mobile no");
		type(R.id.ownerMobileEditText, "9876543210");
		next("Please enter email");
		type(R.id.ownerEmailEditText, "meera@example");
		next("Please enter valid email");
		type(R.id.ownerEmailEditText, "meera@example.com");
		next("Please select city");
		select(R.id.citySpinner, 1);
		next("Please select area");
		select(R.id.areaSpinner, 1);
		next(null);
		// The picker cancelled: the slot stays empty and five photos are still asked for.
		pickPhoto(0, false);
		assertEquals("Add Image", ((TextView) slot(0).findViewById(R.id.labelText)).getText().toString());
		next("Select atleast 5 image");

		// Stock mode asks for the dealer price, loan and registered-at as well.
		sell = Robolectric.buildActivity(SellCarActivity.class, new Intent().putExtra("Add_my_stock", true)).setup().get();
		fillBasic(false);
		next("Please enter dealer price");
		type(R.id.dealerpriceEditText, "440000");
		next(null);
		fillExtra(false, "KA-03-V-2");
		next("Please select loan type");
		select(R.id.loanSpinner, 1);
		next("Please enter Registered at");
	}

	@Test
	public void backWithEnteredDataAsksBeforeLeaving() throws Exception {
		ActivityController<SellCarActivity> controller = Robolectric.buildActivity(SellCarActivity.class).setup();
		sell = controller.get();
		select(R.id.makeSpinner, 1);
		// Recreated, the screen still knows what was entered.
		sell = controller.recreate().get();
		// With data entered, back asks first: NO keeps the screen, and YES finishes it.
		sell.onBackPressed();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(sell.isFinishing());
		sell.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(sell.isFinishing());

		SellCarActivity empty = Robolectric.buildActivity(SellCarActivity.class).setup().get();
		// With nothing entered, back finishes the screen without asking.
		empty.onBackPressed();
		assertTrue(empty.isFinishing());
	}

	private void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the first step (the dealer price too when asked). */
	private void fillBasic(boolean dealerPrice) throws Exception {
		select(R.id.makeSpinner, 1);
		select(R.id.modalSpinner, 1);
		type(R.id.versionEditText, "VXi");
		pickYear();
		type(R.id.priceEditText, "450000");
		type(R.id.kmsdrivenEditText, "32000");
		select(R.id.colourSpinner, 1);
		select(R.id.transmissionSpinner, 1);
		select(R.id.conditionSpinner, 1);
		if (dealerPrice) {
			type(R.id.dealerpriceEditText, "440000");
		}
	}

	/** Fills the second step (loan and registered-at too when asked). */
	private void fillExtra(boolean stock, String vehicleNo) throws Exception {
		for (int spinner : new int[]{R.id.boardSpinner, R.id.bodyTypeSpinner, R.id.insuranceSpinner, R.id.fuelSpinner, R.id.ownerSpinner}) {
			select(spinner, 1);
		}
		type(R.id.vehicalEditText, vehicleNo);
		if (stock) {
			select(R.id.loanSpinner, 1);
			type(R.id.registerEditText, "Pune");
		}
	}

	private void pickYear() {
		sell.findViewById(R.id.yearEditText).performClick();
		NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker1);
		picker.setValue(2015);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yearpicker_set).performClick();
	}

	private void select(int id, int position) {
		((Spinner) sell.findViewById(id)).setSelection(position);
		// Runs the work the selection posts to the main looper, so a field that depends on it is
		// ready before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void type(int id, String text) {
		((EditText) sell.findViewById(id)).setText(text);
	}

	/** Taps the step's continue button and checks the toast it shows, waiting for the server's (null: none new). */
	private void next(String toast) throws Exception {
		// The reset means a null latest toast proves this tap showed none.
		ShadowToast.reset();
		sell.findViewById(R.id.continue_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		if (toast != null) {
			// Messages that come from the server arrive later than the tap, so a toast is waited
			// for whenever one is expected.
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		}
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private View slot(int position) {
		RecyclerView grid = sell.findViewById(R.id.carimageRecyclerView);
		// The tall layout binds every photo slot, so any position can be clicked.
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 100000);
		return grid.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Taps a photo slot, answers the cropper's picker with the test photo (or cancels) and hands its result back. */
	private void pickPhoto(int position, boolean picked) {
		// The slot starts ImageCropperActivity for a result, and the cropper starts an
		// ACTION_GET_CONTENT picker.
		slot(position).performClick();
		ShadowActivity.IntentForResult crop = shadowOf(sell).getNextStartedActivityForResult();
		assertEquals(ImageCropperActivity.class.getName(), crop.intent.getComponent().getClassName());
		ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class, crop.intent).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// A picked photo returns RESULT_OK with the temp file's URI, while a cancel returns
		// RESULT_CANCELED with no data.
		shadowOf(cropper).receiveResult(pick.intent, picked ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
				picked ? new Intent().setData(Uri.fromFile(photo)) : null);
		assertTrue(cropper.isFinishing());
		// The cropper's own result code and intent are handed back to the sell screen, which then
		// updates the slot.
		shadowOf(sell).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps Continue twice at once: the car is sent once, and the screen closes. */
	private void postTwice(String toast, String page) throws Exception {
		// Counts requests to the page before posting, with 0 when it has never been called.
		int sent = server.requests.getOrDefault("/api/" + page, 0);
		// This click and the one inside next make two taps, yet the server must count exactly one
		// more request.
		sell.findViewById(R.id.continue_btn).performClick();
		next(toast);
		waitFor(() -> sell.isFinishing());
		settle();
		assertEquals(sent + 1, (int) server.requests.get("/api/" + page));
	}

	private StubServer.Car car(String vehicleNo) {
		for (StubServer.Car car : server.cars) {
			if (vehicleNo.equals(car.vehicle_number)) {
				return car;
			}
		}
		throw new AssertionError("no car " + vehicleNo);
	}

	/** Five uploaded photos, each a 4:3 crop of the 400 x 400 test photo. */
	private void assertPhotos(StubServer.Car car) throws Exception {
		assertEquals(String.valueOf(server.makes.get(0).id), car.make_id);
		assertEquals(5, car.car_image_list.size());
		for (StubServer.CarImage image : car.car_image_list) {
			BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(server.images.get(image.image_name)));
			assertNotNull(image.image_name, uploaded);
			assertEquals(400 + "x" + 300, uploaded.getWidth() + "x" + uploaded.getHeight());
		}
	}
}
