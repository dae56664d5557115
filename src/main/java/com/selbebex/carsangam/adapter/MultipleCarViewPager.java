/*
 * Pages through one car's images in a ViewPager. Each page is a freshly inflated
 * layout_car_viewpager view. instantiateItem loads the image URL or noimage into the page, wires a
 * tap that opens CarImageActivity, adds the page to the pager and returns the page itself as its
 * key. isViewFromObject and destroyItem rely on that key being the page view, and both cast it to
 * LinearLayout, so the layout's root must be a LinearLayout.
 */
package com.selbebex.carsangam.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.framework.utils.Utils;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.activity.CarImageActivity;
import com.selbebex.carsangam.manager.ImageLoader;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.modal.CarImageList;

import java.util.List;

public class MultipleCarViewPager extends PagerAdapter {

    private Activity activity;
    private List<CarImageList> imageurls;
    private LayoutInflater inflater;
    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;
    private Car cardetails;


    public MultipleCarViewPager(Activity activity,Car cardetails) {
        this.activity = activity;
        // The image list is taken once. getCount reads it directly, so the Car must carry a
        // non-null list.
        this.imageurls = cardetails.getCar_image_list();
        this.cardetails = cardetails;
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        imageLoader = new ImageLoader(activity, R.drawable.loading_image,R.drawable.noimage);
    }

    @Override
    public int getCount() {
        return imageurls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Plain identity is enough here, because instantiateItem returns the inflated page itself
        // as the key.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Fetched again for every page and stored in the field.
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the page has no parent yet. The explicit addView below is then
        // the only place it joins the pager, and adding a view that already has a parent would
        // throw.
        View itemView = inflater.inflate(R.layout.layout_car_viewpager, container, false);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.carimageView);

        // Both a null entry and a null image name fall back to the noimage drawable.
        if (imageurls.get(position) != null && imageurls.get(position).getImage_name() != null) {
            String imgURL = IMAGE_ENDPOINT_URL + imageurls.get(position).getImage_name();
            imageLoader.displayImage(imgURL, imageView);
        } else {
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final View carImageView = imageView;

                Intent zoomintent = new Intent(activity, CarImageActivity.class);

                // Scene transitions exist only from API 21. "CarImage" must match the transition
                // name used by the target screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(activity, Pair.create(carImageView, "CarImage"));

                    // Sends the whole Car plus the tapped index. CarImageActivity must read both
                    // under these exact keys.
                    zoomintent.putExtra("Fullsize Image extra", cardetails);
                    zoomintent.putExtra("Fullsize Image Position", position);
                    activity.startActivity(zoomintent, options.toBundle());
                } else {
                    zoomintent.putExtra("Fullsize Image extra", cardetails);
                    zoomintent.putExtra("Fullsize Image Position", position);
                    activity.startActivity(zoomintent);
                }
            }
        });

        ((ViewPager) container).addView(itemView);

        // This view is the key object that the pager later passes to isViewFromObject and
        // destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast mirrors the one in isViewFromObject and needs the same LinearLayout root.
        container.removeView((LinearLayout) object);

    }
}
