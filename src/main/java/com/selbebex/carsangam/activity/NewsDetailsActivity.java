/*
 * Shows one news item passed in the launching Intent. onCreate inflates the layout, binds views in
 * initializeviews, reads the serialized News in getbundle, then fills the title, description and
 * image. The image URL is the base image URL from Utils joined with the item's image path, loaded
 * through ImageLoader with a loading drawable and a fallback drawable. The collapsing toolbar
 * shows its "Details" title only while the app bar is fully collapsed. initializeviews must run
 * before anything touches the view fields, and getbundle must run before the null check that fills
 * them.
 */
package com.selbebex.carsangam.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.utils.Utils;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.manager.ImageLoader;
import com.selbebex.carsangam.modal.News;

public class NewsDetailsActivity extends BaseActivity {
    private Context context;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private ImageView newsImage;
    private TextView newstitle;
    private TextView newsdesc;
    private Toolbar navigationToolbar;
    private AppBarLayout appBarLayout;
    /**
     * Stays null when the extras lack the key; the views then keep their layout defaults and only
     * a toast appears.
     */
    private News newsdeatils = null;
    /**
     * Set once in onCreate before any image URL is built; the image path is appended to it with no
     * separator added.
     */
    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetails);
        context = this;
        hideToolbar();
        initializeviews();
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(this);
        imageLoader = new ImageLoader(this,R.drawable.loading_image,R.drawable.noimage);
        getbundle();
        toolbarTitle.setText("Details");
        // Starts with a blank title; the offset listener below switches it to "Details" only when
        // the bar is collapsed.
        collapsingToolbarLayout.setTitle(" ");
        setSupportActionBar(navigationToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back_icon);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // scrollRange is cached from the first callback; isShow remembers whether the title is
            // shown, so it is blanked only once on the way back down.
            int scrollRange = -1;
            boolean isShow = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range; for
                // example, with a range of 300 the title appears only at offset -300.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("Details");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }

        });
        if (newsdeatils != null) {
            newstitle.setText(newsdeatils.getNewsTitle());
            newsdesc.setText(newsdeatils.getNewsDesc());
            // A null image path shows the noimage drawable directly and skips the loader.
            if(newsdeatils.getNewsImage() != null) {
                String imgURL = IMAGE_ENDPOINT_URL + newsdeatils.getNewsImage();
                imageLoader.displayImage(imgURL, newsImage);
            }else{
                newsImage.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
            }
        }
    }

    private void getbundle() {
        Bundle bundle = getIntent().getExtras();
        // With no extras or no "Car_details_extra" key, newsdeatils stays null and a toast reports
        // it. On every SDK level the News is read as a Serializable under that key.
        if (bundle != null && bundle.containsKey("Car_details_extra")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                newsdeatils = (News) bundle.getSerializable("Car_details_extra");
            } else {
                newsdeatils = (News) bundle.getSerializable("Car_details_extra");
            }
        }else {
            Utils.displayToast(context, "Details not available", Toast.LENGTH_SHORT);
        }
    }

    private void initializeviews() {
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        newstitle = (TextView) findViewById(R.id.newsTitle);
        newsdesc = (TextView) findViewById(R.id.newsdesc);
        navigationToolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        newsImage = (ImageView) findViewById(R.id.newsimageView);
        // The title TextView sits inside the toolbar, so it is looked up from navigationToolbar,
        // which must be found first.
        toolbarTitle = (TextView) navigationToolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // On Lollipop and later, up finishes through supportFinishAfterTransition so a
                // shared-element transition can reverse; older versions just finish. The base
                // class still sees the item afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    supportFinishAfterTransition();
                } else {
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
