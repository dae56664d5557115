/*
 * Shows a car's images full screen in a swipeable pager with previous and next arrows. onCreate
 * reads the Car and a starting page from the launching Intent through getbundle. Only when that
 * gives a non-empty image list does the pager get a ZoomPagerAdapter and jump to that page. A
 * scroll listener shows or hides the arrows by page index, and each arrow moves the pager one
 * page. Back closes the screen with the activity transition on Lollipop and later.
 */
package com.selbebex.carsangam.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.adapter.ZoomPagerAdapter;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.modal.CarImageList;

import java.util.ArrayList;
import java.util.List;

public class CarImageActivity extends BaseActivity {

    private ViewPager viewPager;
    private Car cardetails;
    /**
     * Starts empty so the size checks below still work when the Intent carries no car; getbundle
     * replaces it with the car's own list.
     */
    private List<CarImageList> imageurls = new ArrayList<>();
    /**
     * Page to open first; it stays 0 unless the extras carry a position.
     */
    private int postion;
    private ZoomPagerAdapter carViewPagerAdapter;
    private ImageView previousbutton, nextbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_image);
        hideToolbar();
        previousbutton = (ImageView) findViewById(R.id.prev_button);
        nextbutton = (ImageView) findViewById(R.id.next_button);
        viewPager = (ViewPager) findViewById(R.id.CarDetailsViewpager);
        getbundle();
        if (imageurls != null && imageurls.size() > 0) {
            carViewPagerAdapter = new ZoomPagerAdapter(this, imageurls);
            viewPager.setAdapter(carViewPagerAdapter);
            viewPager.setCurrentItem(postion);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
            }

            public void onPageScrollStateChanged(int state) {

            }

            // Arrow visibility is set here, so it follows the page under a drag. With 3 images,
            // page 0 hides previous and shows next, page 2 shows previous and hides next, and page
            // 1 shows both. With a single image, page 0 hides both.
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (position == 0) {
                    previousbutton.setVisibility(View.INVISIBLE);
                    if (imageurls.size() > 1) {
                        nextbutton.setVisibility(View.VISIBLE);
                    } else {
                        nextbutton.setVisibility(View.INVISIBLE);
                    }

                } else if (position == imageurls.size() - 1) {
                    previousbutton.setVisibility(View.VISIBLE);
                    nextbutton.setVisibility(View.INVISIBLE);
                } else {
                    previousbutton.setVisibility(View.VISIBLE);
                    nextbutton.setVisibility(View.VISIBLE);
                }
            }
        });


        previousbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // At the first or last page the arrow for that direction is hidden, so a click
                // normally stays in range; ViewPager also clamps the index to the adapter's
                // bounds.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        //Next Button

        nextbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });

    }

    /**
     * Fills cardetails, postion and imageurls only when the "Fullsize Image extra" key is present;
     * otherwise all three keep their defaults.
     */
    private void getbundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("Fullsize Image extra")) {
                cardetails = (Car) extras.getSerializable("Fullsize Image extra");
                postion = extras.getInt("Fullsize Image Position");
                imageurls = cardetails.getCar_image_list();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // supportFinishAfterTransition runs the reverse activity transition on API 21 and later;
        // older versions just finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            supportFinishAfterTransition();
        else {
            finish();
        }
    }
}
