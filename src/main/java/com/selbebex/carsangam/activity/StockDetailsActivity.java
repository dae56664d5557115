/*
 * Shows one car that the caller passes as a Serializable `Car` under "Car_details_extra". The
 * screen has an image pager with previous and next arrows, the car's specification fields and a
 * collapsing toolbar. The car's dealer id is compared with the logged-in dealer's id. The owning
 * dealer gets the sold or unsold button, delete controls and a delete or restore options menu. Any
 * other dealer triggers an enquiry request as soon as the screen opens. Confirmation dialogs lead
 * to `deleteServiceCall` or `soldeoutServiceCall` with a status of "1" or "0". On success these
 * broadcast "Refresh_Stock_List" and finish. The shared `isService` flag keeps a second request
 * from starting while one is pending.
 */
package com.selbebex.carsangam.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.adapter.MultipleCarViewPager;
import com.selbebex.carsangam.manager.ImageLoader;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.modal.CarImageList;
import com.selbebex.carsangam.modal.DealerEnquiry;
import com.selbebex.carsangam.modal.DeleteResponse;
import com.selbebex.carsangam.modal.SoldOutResponse;
import com.selbebex.carsangam.modal.dealerlogin.DealerInfo;
import com.selbebex.carsangam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * This is class for car details screen.
 **/

public class StockDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Its title is switched between " " and "Details" by the app bar offset listener set up in
	 * `onCreate`.
	 */
	private CollapsingToolbarLayout collapsingToolbarLayout = null;
	private ViewPager viewPager;

	private MultipleCarViewPager carViewPagerAdapter;
	private Toolbar navigationToolbar;
	private TextView toolbarTitle;
	private ImageView previousbutton, nextbutton;
	private AppBarLayout appBarLayout;

	private Context context;

	private TextView carNameTextView, carlocationTextView, kmsTextView, insuranceTextView, fuelTextView, colorTextView, transmissionTextView, sellerTextView, ownersTextView, boardTextView, bodyTextView, loanTextView, priceTextView, modelTextView, versionTextView, nameTextView,
			emailTextView, mobileTextView, carConditionTextView, featureTextView;

	private ImageView carImageView;
	/**
	 * Stays null when the intent has no "Car_details_extra"; `onCreate` then skips all
	 * car-specific setup.
	 */
	private Car cardetails = null;

	/**
	 * Replaced in `onCreate` by the car's own image list; the page-scroll listener reads its size
	 * to place the arrows.
	 */
	private List<CarImageList> imageurls = new ArrayList<>();

	/*************
	 * String
	 **************/
	private String IMAGE_ENDPOINT_URL, title;
	private ImageLoader imageLoader;
	private Button updateButton, deleteButton, soldoutButton, soldStatusButton;
	/**
	 * Set in `onCreate` only when a car was passed; `sendDealerEnquiry` reads the viewer's dealer
	 * id from it.
	 */
	DealerInfo dealerInfo;
	private LinearLayout contactLayout;
	/**
	 * Collects the displayed car fields as plain text, one value per line, built at the end of the
	 * car setup in `onCreate`.
	 */
	private StringBuilder sharetext;
	/**
	 * True while a delete or sold-out request is pending; cleared in both callbacks of every
	 * request.
	 */
	private boolean isService = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stockdetails);
		context = this;
		hideToolbar();

		// Views must exist before `getbundle`, because `getbundle` writes the title into
		// `toolbarTitle`.
		initializeviews();
		// Base URL that each image file name is appended to.
		IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(this);
		imageLoader = new ImageLoader(this, R.drawable.loading_image, R.drawable.noimage);
		getbundle();
		sharetext = new StringBuilder();

		if (cardetails != null) {
			// set car image
			if (cardetails.getCar_image_list() != null && cardetails.getCar_image_list().size() > 0 && cardetails.getCar_image_list().get(0).getImage_name() != null) {
				String imgURL = IMAGE_ENDPOINT_URL + cardetails.getCar_image_list().get(0).getImage_name();
				imageLoader.displayImage(imgURL, carImageView);
			} else {
				carImageView.setImageDrawable(getResources().getDrawable(R.drawable.noimage));

			}
			imageurls = cardetails.getCar_image_list();
			
			// The header image is forced visible only for an empty, non-null image list.
			if (imageurls!=null && imageurls.size() == 0) {
				carImageView.setVisibility(View.VISIBLE);
			}
			
			dealerInfo = AppUtils.getDealerInfo(getApplication());
			// Ownership check: the car's dealer id must equal the logged-in dealer's id for the
			// owner controls to show.
			if (cardetails.getDealer_id().equals(dealerInfo.getDealerDetails().getDealerId())) {
				deleteButton.setVisibility(View.VISIBLE);
				soldoutButton.setVisibility(View.VISIBLE);
				contactLayout.setVisibility(View.GONE);

				soldStatusButton.setVisibility(View.VISIBLE);
				// The label set here is read back in `onClick` to pick the dialog. For example, an
				// unsold car shows the soldout label, which leads to `YES_SOLD` and status "1".
				if (!cardetails.isSold_status()) {
					soldStatusButton.setText(getString(R.string.soldout));

				} else if (cardetails.isSold_status()) {
					soldStatusButton.setText(getString(R.string.unsold));

				}
			} else {
				deleteButton.setVisibility(View.GONE);
				soldoutButton.setVisibility(View.GONE);
				contactLayout.setVisibility(View.GONE);
				soldStatusButton.setVisibility(View.GONE);

				// Sent every time a dealer who does not own the car opens this screen.
				sendDealerEnquiry();

			}

			carViewPagerAdapter = new MultipleCarViewPager(this, cardetails);
			viewPager.setAdapter(carViewPagerAdapter);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					// onPageScrolled reports the left-most visible page while dragging. With 3
					// images: page 0 hides previous and shows next, page 2 hides next and shows
					// previous, and page 1 shows both. A single image hides both arrows on page 0.
					if (position == 0) {
						previousbutton.setVisibility(View.INVISIBLE);
						if (imageurls.size() > 1) {
							nextbutton.setVisibility(View.VISIBLE);

						} else
							nextbutton.setVisibility(View.INVISIBLE);

					} else if (position == imageurls.size() - 1) {
						previousbutton.setVisibility(View.VISIBLE);
						nextbutton.setVisibility(View.INVISIBLE);

					} else {
						previousbutton.setVisibility(View.VISIBLE);
						nextbutton.setVisibility(View.VISIBLE);

					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			// The arrows move the pager one page back or forward from its current item.
			previousbutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
				}
			});

			nextbutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
			});

			String carname = cardetails.getCar() + " " + cardetails.getCar_model();
			String carlocation = cardetails.getDealer_city() + " - " + cardetails.getDealer_area();
			String kms = cardetails.getKilometer();
			String insurance = cardetails.getInsurance();
			String fuel = cardetails.getFuel();
			String carcolor = cardetails.getColour();
			String owners = cardetails.getNo_of_owners();
			// The price goes through `AppUtils.rupeeFormat` and is prefixed with the currency
			// string and a space.
			String price = getString(R.string.Rs) + " " + AppUtils.rupeeFormat(cardetails.getPrice());
			String transmission = cardetails.getTransmission();

			carNameTextView.setText(carname);
			carlocationTextView.setText(carlocation);
			kmsTextView.setText(kms);
			insuranceTextView.setText(insurance);
			fuelTextView.setText(fuel);
			colorTextView.setText(carcolor);
			ownersTextView.setText(owners);
			priceTextView.setText(price);

			boardTextView.setText(cardetails.getBoard_type());
			bodyTextView.setText(cardetails.getBody_type());
			loanTextView.setText(cardetails.getLoan());
			modelTextView.setText(cardetails.getCar_model());
			versionTextView.setText(cardetails.getVersion());
			nameTextView.setText(cardetails.getDealer_name());
			emailTextView.setText(cardetails.getDealer_email());
			mobileTextView.setText(cardetails.getDealer_phoneno());
			transmissionTextView.setText(transmission);

			String extra = cardetails.getExtra_feature_text();
			StringBuilder stringBuilder = new StringBuilder();
			if (!TextUtils.isEmpty(extra)) {
				// Comma-separated features are shown one per line without trimming, so "ABS,
				// Airbags" becomes "ABS", then " Airbags", each followed by a newline.
				String[] extradetails = extra.split(",");
				for (int i = 0; i < extradetails.length; i++) {
					stringBuilder.append(extradetails[i]);
					stringBuilder.append("\n");
				}
			}

			carConditionTextView.setText(cardetails.getVehicle_condition());
			featureTextView.setText(stringBuilder);

			// Joins the same values shown on screen, in display order, with newlines; the features
			// text already ends in a newline.
			sharetext.append(carname + "\n" + carlocation + "\n" + kms + "\n" + insurance + "\n" + fuel + "\n" + carcolor + "\n" + owners + "\n" + price + "\n" + transmission + "\n" + stringBuilder);
		}

		// A single space rather than an empty title keeps the collapsing title blank while the bar
		// is expanded.
		collapsingToolbarLayout.setTitle(" ");
		toolbarTitle.setText(title);
		setSupportActionBar(navigationToolbar);
		ActionBar actionBar = getSupportActionBar();
		// `getSupportActionBar` only returns this bar because `setSupportActionBar` ran on the
		// line before.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.back_icon);

		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			boolean isShow = false;
			int scrollRange = -1;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// The total scroll range is read once on the first callback and cached for later
				// calls.
				if (scrollRange == -1) {
					scrollRange = appBarLayout.getTotalScrollRange();
				}
				// The bar is fully collapsed when the offset equals minus the range; for example,
				// a range of 400 and an offset of -400 shows "Details". `isShow` lets the blank
				// title be set only once on leaving that state.
				if (scrollRange + verticalOffset == 0) {
					collapsingToolbarLayout.setTitle("Details");
					isShow = true;
				} else if (isShow) {
					collapsingToolbarLayout.setTitle(" ");
					isShow = false;
				}
			}
		});

	}

	private void initializeviews() {

		previousbutton = (ImageView) findViewById(R.id.prev_button);
		nextbutton = (ImageView) findViewById(R.id.next_button);
		viewPager = (ViewPager) findViewById(R.id.CarDetailsViewpager);
		navigationToolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitle = (TextView) navigationToolbar.findViewById(R.id.toolbar_title);
		collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
		carNameTextView = (TextView) findViewById(R.id.carnam_textview);
		carlocationTextView = (TextView) findViewById(R.id.car_location_textview);
		kmsTextView = (TextView) findViewById(R.id.kmsTextView);
		insuranceTextView = (TextView) findViewById(R.id.insuranceTextView);
		fuelTextView = (TextView) findViewById(R.id.fuelTextView);
		colorTextView = (TextView) findViewById(R.id.colortextview);
		ownersTextView = (TextView) findViewById(R.id.ownersTextView);
		transmissionTextView = (TextView) findViewById(R.id.tranmissionTextView);
		priceTextView = (TextView) findViewById(R.id.car_price_textview);
		carImageView = (ImageView) findViewById(R.id.carimageView);
		updateButton = (Button) findViewById(R.id.editButton);
		deleteButton = (Button) findViewById(R.id.deleteButton);
		soldoutButton = (Button) findViewById(R.id.soldoutButton);
		soldStatusButton = (Button) findViewById(R.id.soldButton);
		boardTextView = (TextView) findViewById(R.id.car_board_textview);
		bodyTextView = (TextView) findViewById(R.id.car_body_textview);
		loanTextView = (TextView) findViewById(R.id.car_loan_textview);
		sellerTextView = (TextView) findViewById(R.id.car_sell_type_textview);
		modelTextView = (TextView) findViewById(R.id.carModel);
		versionTextView = (TextView) findViewById(R.id.version_textview);
		nameTextView = (TextView) findViewById(R.id.dealernametextview);
		emailTextView = (TextView) findViewById(R.id.dealeremailtextview);
		mobileTextView = (TextView) findViewById(R.id.dealermobiletextview);
		contactLayout = (LinearLayout) findViewById(R.id.contactlayout);
		carConditionTextView = (TextView) findViewById(R.id.carConditionTextView);
		featureTextView = (TextView) findViewById(R.id.featureTextView);
		updateButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		soldoutButton.setOnClickListener(this);
		soldStatusButton.setOnClickListener(this);

	}

	private void getbundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("Car_details_extra")) {
			// Both branches read the car and set the title in the same way.
			if (Build.VERSION.SDK_INT >= 21) {

				cardetails = (Car) bundle.getSerializable("Car_details_extra");
				title = cardetails.getCar();
				toolbarTitle.setText(title);
			} else {
				cardetails = (Car) bundle.getSerializable("Car_details_extra");
				title = cardetails.getCar();
				toolbarTitle.setText(title);
			}
		} else {
			// Only a toast is shown; `cardetails` stays null.
			Utils.displayToast(context, "Details not available", Toast.LENGTH_SHORT);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		DealerInfo dealerInfo = AppUtils.getDealerInfo(getApplication());
		// Only the owning dealer of a passed car gets a menu; the car's delete status chooses which
		// of the two menus is inflated.
		if (cardetails != null && cardetails.getDealer_id().equals(dealerInfo.getDealerDetails().getDealerId())) {
			if (!cardetails.isDelete_status()) {
				getMenuInflater().inflate(R.menu.stock_details_menu, menu);
			} else if (cardetails.isDelete_status()) {
				getMenuInflater().inflate(R.menu.stock_details_menu1, menu);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				// On API 21 and above, the activity finishes after any shared-element return
				// transition.
				if (Build.VERSION.SDK_INT >= 21) {
					supportFinishAfterTransition();
				} else
					finish();
				break;

			case R.id.action_restore:
				// Restore leads to `YES_RESTORE`, which sends status "0"; delete leads to
				// `YES_DELETE`, which sends status "1".
				showAlert(StockDetailsActivity.this, getString(R.string.alert), getString(R.string.restore_alert), "YES", YES_RESTORE, "No", No);
				break;

			case R.id.action_delete:
				showAlert(StockDetailsActivity.this, getString(R.string.alert), getString(R.string.delete_alert), "YES", YES_DELETE, "No", No);

				break;
		}
		// The superclass is called for every item, including those handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.soldButton:

				// The button's current label, set in `onCreate`, decides whether the sold or the
				// unsold confirmation is shown.
				if (soldStatusButton.getText().equals(getString(R.string.soldout))) {
					showAlert(StockDetailsActivity.this, getString(R.string.alert), getString(R.string.sold_alert), "YES", YES_SOLD, "No", No);
				} else if (soldStatusButton.getText().equals(getString(R.string.unsold))) {
					showAlert(StockDetailsActivity.this, getString(R.string.alert), getString(R.string.unsold_alert), "YES", YES_UNSOLD, "No", No);
				}

				break;
		}
	}

	/**
	 * Marks the car unsold by sending status "0" to the sold-out service.
	 */
	DialogInterface.OnClickListener YES_UNSOLD = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			soldeoutServiceCall("0");
			dialog.dismiss();
		}
	};

	/**
	 * Marks the car sold by sending status "1" to the sold-out service.
	 */
	DialogInterface.OnClickListener YES_SOLD = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			soldeoutServiceCall("1");
			dialog.dismiss();
		}
	};

	/**
	 * Sends status "1" to the delete service.
	 */
	DialogInterface.OnClickListener YES_DELETE = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			deleteServiceCall("1");
			dialog.dismiss();
		}
	};

	/**
	 * Sends status "0" to the same delete service, which restores the car.
	 */
	DialogInterface.OnClickListener YES_RESTORE = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			deleteServiceCall("0");
			dialog.dismiss();
		}
	};

	/**
	 * Passed as the negative action of every confirmation; it does nothing itself.
	 */
	DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		}
	};

	/**
	 * `action` is the status value sent with the car id, "1" to delete or "0" to restore.
	 */
	private void deleteServiceCall(final String action) {
		if (DeviceManager.isDeviceOffline(context)) {
			showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
		} else {
			// The progress message is sent before the `isService` check, so it goes out even when
			// a request is already pending.
			progressDialogHandler.sendEmptyMessage(101);
			if (!isService) {
				// Set before the request starts and cleared in both callbacks, so a second
				// confirmation tap during a request sends nothing.
				isService = true;
				RequestParams requestParams = new RequestParams();
				requestParams.put("vehicle_id", cardetails.getCar_id());
				requestParams.put("status", action);
				ServiceManager.deleteStock(getApplicationContext(), requestParams, new ServiceResponseListener<DeleteResponse>() {

					@Override
					public void onSuccess(DeleteResponse response) {
						isService = false;
						progressDialogHandler.sendEmptyMessage(102);
						// A null or error response hides the progress and leaves the screen open
						// without a message.
						if (response != null && !response.isError()) {
							// The broadcast tells listeners for "Refresh_Stock_List" to reload
							// before this screen closes.
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Refresh_Stock_List"));
							finish();

						}
					}

					@Override
					public void onFailure(Throwable throwable, String errorResponse) {
						isService = false;
						progressDialogHandler.sendEmptyMessage(102);
						// A network failure always shows the generic server-unavailable text,
						// whatever the error response says.
						showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);
					}

				});
			}
		}
	}

	/**
	 * Same flow as `deleteServiceCall` but calls the sold-out service; `action` is "1" for sold
	 * and "0" for unsold.
	 */
	private void soldeoutServiceCall(final String action) {
		if (DeviceManager.isDeviceOffline(context)) {
			showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
		} else {
			progressDialogHandler.sendEmptyMessage(101);
			if (!isService) {
				isService = true;
				RequestParams requestParams = new RequestParams();
				requestParams.put("vehicle_id", cardetails.getCar_id());
				requestParams.put("status", action);
				ServiceManager.soldOut(getApplicationContext(), requestParams, new ServiceResponseListener<SoldOutResponse>() {

					@Override
					public void onSuccess(SoldOutResponse response) {
						isService = false;
						progressDialogHandler.sendEmptyMessage(102);
						if (response != null && !response.isError()) {
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Refresh_Stock_List"));
							finish();
						}
					}

					@Override
					public void onFailure(Throwable throwable, String errorResponse) {
						isService = false;
						progressDialogHandler.sendEmptyMessage(102);
						showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);
					}

				});
			}
		}
	}

	/**
	 * Sends the owning dealer's id, the car id and the viewing dealer's id; the reply's content is
	 * not used.
	 */
	private void sendDealerEnquiry() {
		if (DeviceManager.isDeviceOffline(context)) {
			showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
		} else {
			// This method reads `isService` without setting it, so concurrent enquiries are not
			// blocked, although both callbacks clear the flag.
			if (!isService) {
				RequestParams requestParams = new RequestParams();
				requestParams.put("dealer_id", cardetails.getDealer_id());
				requestParams.put("vehicle_id", cardetails.getCar_id());
				// `dealerInfo` was assigned in `onCreate` just before this method is called.
				requestParams.put("from_dealer_id", dealerInfo.getDealerDetails().getDealerId());
				ServiceManager.dealerEnquiry(getApplicationContext(), requestParams, new ServiceResponseListener<DealerEnquiry>() {

					@Override
					public void onSuccess(DealerEnquiry response) {
						isService = false;
						if (response != null && !response.isError()) {

						}
					}

					@Override
					public void onFailure(Throwable throwable, String errorResponse) {
						isService = false;
					}

				});
			}
		}
	}

}
