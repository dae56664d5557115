/*
 * Supplies ViewPager pages that each show one car image in a zoomable ImageViewTouch, one page per
 * list entry. instantiateItem inflates a page and loads its image from the base URL plus the
 * entry's image name, or shows a placeholder. It then adds the page to the pager and returns the
 * page's root view as its key. isViewFromObject and destroyItem rely on that key being the
 * inflated root, which they cast to LinearLayout.
 */
package com.selbebex.carsangam.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.utils.Utils;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.manager.ImageLoader;
import com.selbebex.carsangam.modal.CarImageList;
import com.selbebex.carsangam.widget.ImageZoom.ImageViewTouch;

import java.util.List;

public class ZoomPagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<CarImageList> imageurls;
    private LayoutInflater inflater;
    private ImageViewTouch customImageVIew;
    private TextView textViewcaption;
    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;

    public ZoomPagerAdapter(Activity activity, List<CarImageList> imgurls) {
        this.activity = activity;
        this.imageurls = imgurls;
        // Base prefix joined with each entry's image name to build the load URL.
        this.IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        imageLoader = new ImageLoader(activity, R.drawable.loading_image, R.drawable.noimage);
    }

    @Override
    public int getCount() {
        return imageurls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key is the page's own root view, so an identity check matches them. The layout root
        // must be a LinearLayout, or the cast throws ClassCastException.
        return (view == ((LinearLayout) o));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View itemview = inflater.inflate(R.layout.layout_zoom_viewpager, container, false);
        customImageVIew = (ImageViewTouch) itemview.findViewById(R.id.carimageView);
        // An entry with a null image name shows the noimage drawable instead of starting a load.
        if (imageurls.get(pos).getImage_name() != null) {
            String imgURL = IMAGE_ENDPOINT_URL + imageurls.get(pos).getImage_name();
            imageLoader.displayImage(imgURL, customImageVIew);
        } else {
            customImageVIew.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (options.outWidth > 3000 || options.outHeight > 2000) {
            options.inSampleSize = 4;
        } else if (options.outWidth > 2000 || options.outHeight > 1500) {
            options.inSampleSize = 3;
        } else if (options.outWidth > 1000 || options.outHeight > 1000) {
            options.inSampleSize = 2;
        }
        ViewPager vp = (ViewPager) container;
        // The adapter must add the page to the pager itself before returning it as the key.
        vp.addView(itemview);
        return itemview;
    }

    @Override
    public void destroyItem(ViewGroup container, int pos, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
