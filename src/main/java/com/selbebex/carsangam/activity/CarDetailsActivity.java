/*
 * Shows the details of one car, taken as a Serializable Car from the launching intent under
 * "Car_details_extra". onCreate first finds the views, then reads the extra, then fills the image
 * pager, text fields and a plain-text summary from it, and sets up the collapsing toolbar title
 * and a button that passes the same Car on to EnquiryActivity. If the extra is missing, a toast is
 * shown and the car-specific setup is skipped, but the toolbar is still set up. The class also
 * handles the result of a CALL_PHONE permission request and opens the app settings page when that
 * request is denied.
 */
package com.selbebex.carsangam.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.utils.Utils;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.adapter.MultipleCarViewPager;
import com.selbebex.carsangam.manager.ImageLoader;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.modal.CarImageList;
import com.selbebex.carsangam.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CarDetailsActivity extends BaseActivity {

    private Toolbar navigationToolbar;
    private AppBarLayout appBarLayout;
    private TextView carNameTextView;
    private TextView carlocationTextView;
    private TextView kmsTextView;
    private TextView insuranceTextView;
    private TextView fuelTextView;
    private TextView colorTextView;
    private TextView ownersTextView;
    private TextView priceTextView;
    private TextView transmissionTextView;
    private ImageView carImageView;
    private ImageLoader imageLoader;
    /**
     * Base URL for images, read in onCreate; each image name is appended to it.
     */
    private String IMAGE_ENDPOINT_URL;
    private TextView versionTextView;
    private TextView boardTextView;
    private TextView bodyTextView;
    private TextView loanTextView;
    private TextView sellerTextView;
    private TextView modelTextView;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    /**
     * Stays null when the intent has no car extra; onCreate then skips every step that reads car
     * data.
     */
    private Car cardetails = null;
    /**
     * Set to the car name by getbundle; stays null when there is no extra, so the toolbar title is
     * then set to null.
     */
    private String title;
    private TextView toolbarTitle;
    private TextView nameTextView,emailTextView,mobileTextView,carConditionTextView,featureTextView;
    private Context context;
    private ViewPager viewPager;
    private ImageView previousbutton;
    private ImageView nextbutton;
    private MultipleCarViewPager carViewPagerAdapter;
    /**
     * Replaced in onCreate by the car's own image list, which may be null; the page listener uses
     * its size to decide which arrows to show.
     */
    private List<CarImageList> imageurls = new ArrayList<CarImageList>();
    private Button intrestButton;
    /**
     * Collects every displayed field as newline-separated text, in the same order they are shown.
     */
    private StringBuilder sharetext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details);
        context = this;
        hideToolbar();
        // Must run before getbundle, because getbundle writes to toolbarTitle and would fail if
        // that view were not yet found.
        initializeviews();
         // Must be set before the first image URL is built below.
         IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(this);
        imageLoader = new ImageLoader(this, R.drawable.loading_image, R.drawable.noimage);
        getbundle();
        sharetext = new StringBuilder();
        // The contact block is hidden on every visit, whether or not a car was passed.
        findViewById(R.id.contactlayout).setVisibility(View.GONE);
        if(cardetails != null) {
            // Only the first image is loaded here. For example, with the name "a.jpg" the URL
            // becomes the base URL followed by "a.jpg". A missing list, an empty list or a null
            // first name shows the noimage drawable instead.
            if (cardetails.getCar_image_list()!= null && cardetails.getCar_image_list().size() >0 && cardetails.getCar_image_list().get(0).getImage_name() != null) {
                String imgURL = IMAGE_ENDPOINT_URL + cardetails.getCar_image_list().get(0).getImage_name();
                imageLoader.displayImage(imgURL, carImageView);
            } else {
                carImageView.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
            }

            imageurls = cardetails.getCar_image_list();
            // An empty list makes the single image view visible. A null list skips this check and
            // leaves the view's visibility as the layout sets it.
            if(imageurls != null && imageurls.size() == 0){
                carImageView.setVisibility(View.VISIBLE);
            }
            // The adapter receives the whole Car, not just imageurls, so its page count comes from
            // the adapter itself.
            carViewPagerAdapter = new MultipleCarViewPager(this,cardetails);
            viewPager.setAdapter(carViewPagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Arrow visibility follows the page position. With 3 images: at 0 prev is
                    // hidden and next shown; at 1 both are shown; at 2 next is hidden and prev
                    // shown. With 1 image, next stays hidden.
                    if (position == 0)
                    {
                        previousbutton.setVisibility(View.INVISIBLE);
                        if (imageurls.size() > 1)
                        {
                            nextbutton.setVisibility(View.VISIBLE);
                        } else {
                            nextbutton.setVisibility(View.INVISIBLE);
                        }
                    } else if (position == imageurls.size() - 1)
                    {
                        previousbutton.setVisibility(View.VISIBLE);
                        nextbutton.setVisibility(View.INVISIBLE);
                    } else
                    {
                        previousbutton.setVisibility(View.VISIBLE);
                        nextbutton.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            previousbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrows are hidden at the first and last page, so in normal use these
                    // taps never move past either end.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            });
            nextbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                }
            });
            // Joins name and model with a space, for example "Swift" and "VXi" become "Swift VXi".
            String carname = cardetails.getCar()+" "+cardetails.getCar_model();
            // Shows the city and area joined by " - ", for example "CityA - AreaB".
            String carlocation = cardetails.getDealer_city()+" - "+cardetails.getDealer_area();
            String kms = cardetails.getKilometer();
            String insurance = cardetails.getInsurance();
            String fuel = cardetails.getFuel();
            String carcolor = cardetails.getColour();
            String owners = cardetails.getNo_of_owners();
            // The Rs string resource, then a space, then the price as formatted by
            // AppUtils.rupeeFormat.
            String price = getString(R.string.Rs)+" "+ AppUtils.rupeeFormat(cardetails.getPrice());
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
            if(!TextUtils.isEmpty(extra)) {
                // Turns the comma-separated features into one per line. For example, "ABS,Airbags"
                // becomes "ABS\nAirbags\n". The pieces are not trimmed, so "ABS, Airbags" keeps
                // the leading space. Empty or null text leaves the builder empty.
                String[] extradetails = extra.split(",");
                for (int i = 0; i < extradetails.length; ++i) {
                    stringBuilder.append(extradetails[i]);
                    stringBuilder.append("\n");

                }
            }
                carConditionTextView.setText(cardetails.getVehicle_condition());
                featureTextView.setText(stringBuilder);
            // The feature list goes last, so the summary ends with its trailing newline.
            sharetext.append(carname+"\n"+ carlocation+"\n"+kms+"\n"+ insurance +"\n"+ fuel +"\n"+ carcolor +"\n"+
                    owners +"\n"+ price +"\n" + transmission +"\n"+ stringBuilder
                    );

        }
        // Left blank while the bar is expanded; the name is shown by toolbarTitle, and the
        // listener below switches this title to "Details" when the bar is fully collapsed.
        collapsingToolbarLayout.setTitle(" ");
        toolbarTitle.setText(title);
        // getSupportActionBar returns the toolbar only after it has been set here, so this call
        // must come first.
        setSupportActionBar(navigationToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back_icon);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // The scroll range is read once, on the first callback, and then cached. isShow
            // records whether "Details" is showing, so the blank title is restored only once on
            // the way back.
            int scrollRange = -1;
            boolean isShow = false;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // For example, with a range of 300, an offset of -300 gives 0, so the bar is fully
                // collapsed and "Details" is shown. A later offset of -250 blanks the title again.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("Details");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
        intrestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent contactIntent = new Intent(CarDetailsActivity.this,EnquiryActivity.class);
                // Forwards the same Car object, now under a different key, "Contact_Seller_extra".
                contactIntent.putExtra("Contact_Seller_extra",cardetails);
                startActivity(contactIntent);

            }
        });

    }
    private void initializeviews(){
        previousbutton = (ImageView)findViewById(R.id.prev_button);
        nextbutton = (ImageView)findViewById(R.id.next_button);
        viewPager = (ViewPager)findViewById(R.id.CarDetailsViewpager);
        navigationToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) navigationToolbar.findViewById(R.id.toolbar_title);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        carNameTextView = (TextView)findViewById(R.id.carnam_textview);
        carlocationTextView = (TextView)findViewById(R.id.car_location_textview);
        kmsTextView =(TextView)findViewById(R.id.kmsTextView);
        insuranceTextView = (TextView)findViewById(R.id.insuranceTextView);
        fuelTextView = (TextView)findViewById(R.id.fuelTextView);
        colorTextView = (TextView)findViewById(R.id.colortextview);
        ownersTextView = (TextView)findViewById(R.id.ownersTextView);
        transmissionTextView = (TextView)findViewById(R.id.tranmissionTextView);
        priceTextView = (TextView)findViewById(R.id.car_price_textview);
        carImageView = (ImageView)findViewById(R.id.carimageView);
        intrestButton = (Button)findViewById(R.id.contact_seller_btn);
        boardTextView = (TextView)findViewById(R.id.car_board_textview);
        bodyTextView = (TextView)findViewById(R.id.car_body_textview);
        loanTextView = (TextView)findViewById(R.id.car_loan_textview);
        sellerTextView = (TextView)findViewById(R.id.car_sell_type_textview);
        modelTextView = (TextView)findViewById(R.id.carModel);
        versionTextView = (TextView)findViewById(R.id.version_textview);
        nameTextView = (TextView)findViewById(R.id.dealernametextview);
        emailTextView = (TextView)findViewById(R.id.dealeremailtextview);
        mobileTextView = (TextView)findViewById(R.id.dealermobiletextview);
        carConditionTextView = (TextView)findViewById(R.id.carConditionTextView);
        featureTextView = (TextView)findViewById(R.id.featureTextView);
    }

    /**
     * Reads the Car from the intent extras and sets the title from its name. Both SDK branches do
     * the same thing. Without the extra, only a toast is shown.
     */
    private void getbundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("Car_details_extra"))
        {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                cardetails = (Car) bundle.getSerializable("Car_details_extra");
                title = cardetails.getCar();
                toolbarTitle.setText(title);
            } else
            {
                cardetails = (Car) bundle.getSerializable("Car_details_extra");
                title = cardetails.getCar();
                toolbarTitle.setText(title);
            }
        } else {
            // Uses the context field, which onCreate sets before it calls this method.
            Utils.displayToast(context,"Details not available",Toast.LENGTH_SHORT);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu has no entries of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {

            // The up arrow. On Lollipop and later, supportFinishAfterTransition lets a return
            // transition play; earlier versions simply finish. Either way the call then falls
            // through to super, whose result is returned.
            case android.R.id.home:

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    supportFinishAfterTransition();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Request code sent by the Try listener and matched in onRequestPermissionsResult.
     */
    final private int MY_REQUEST_PERMISSION = 777;
    /**
     * Request code for the app settings screen.
     */
    private int REQUEST_PERMISSION_SETTING = 302;


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_PERMISSION:
                // An empty grantResults array means the request was interrupted, and it is treated
                // like a denial. When permission is granted, nothing further happens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // Permission denied: send the user to the app's settings page
                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI with this app's own package name makes the settings screen
                    // open on this app's details page.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    i.setData(uri);
                    startActivityForResult(i, REQUEST_PERMISSION_SETTING);

                }
                break;
            default:
                break;

        }
    }

    /**
     * Requests CALL_PHONE with MY_REQUEST_PERMISSION, so the answer arrives in
     * onRequestPermissionsResult.
     */
    DialogInterface.OnClickListener Try = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(CarDetailsActivity.this,new String[]{Manifest.permission.CALL_PHONE}, MY_REQUEST_PERMISSION);
        }
    };
    /**
     * Takes no action of its own when clicked.
     */
    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };
}
