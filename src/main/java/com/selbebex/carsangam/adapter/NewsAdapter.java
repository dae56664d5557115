/*
 * Shows a list of News items as RecyclerView rows. Each row has the title, description, relative
 * modified time and an image. The constructor records the screen size in pixels. Each bind sizes
 * the image from that size, so every row's image has the same dimensions. Tapping a row opens
 * NewsDetailsActivity with the News item under the key "Car_details_extra". On API 21 and above,
 * the image is a shared element named "CarImage".
 */
package com.selbebex.carsangam.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.framework.utils.Utils;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.activity.NewsDetailsActivity;
import com.selbebex.carsangam.manager.ImageLoader;
import com.selbebex.carsangam.modal.News;
import com.selbebex.carsangam.utils.AppUtils;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    private Activity activity;
    private List<News> newsList;
    private ImageLoader imageLoader;
    private int width, height;
    private String IMAGE_ENDPOINT_URL;

    public NewsAdapter(Activity activity, List<News> newsList) {
        this.activity = activity;
        this.newsList = newsList;
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        imageLoader = new ImageLoader(activity, R.drawable.loading_image, R.drawable.noimage);
        // Read once at construction, so a later change in screen size does not resize the rows.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapterlayout_news, parent, false);

        // create ViewHolder

        NewsViewHolder viewHolder = new NewsViewHolder(itemLayoutView);
        return viewHolder;
    }

    /**
     * Swaps the list without notifying. The caller must notify the adapter for the rows to
     * refresh.
     */
    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {

        // On a 1920-pixel-high screen this is 1920 / 7.5 = 256.0, and intValue truncates it to
        // 256. A 1080-pixel width gives 1080 / 4 = 270 by integer division.
        Double imageHeight = height / 7.5;
        // Set on every bind because holders are recycled. Writing the LayoutParams before layout
        // lets the new size take effect for this row.
        holder.newsImageView.getLayoutParams().height = imageHeight.intValue();
        holder.newsImageView.getLayoutParams().width = width / 4;

        final News news = newsList.get(position);
        holder.titleTextView.setText(news.getNewsTitle());
        holder.descTextView.setText(news.getNewsDesc());
        // The time text comes from AppUtils, not from a local parser as in the other adapters.
        holder.timeTextView.setText(AppUtils.getRecievedTime(news.getModifiedDate()));

        // A null image name shows noimage. Otherwise the name is appended to the base URL.
        if (news.getNewsImage() != null) {
            String imgURL = IMAGE_ENDPOINT_URL + news.getNewsImage();
            imageLoader.displayImage(imgURL, holder.newsImageView);
        } else {
            holder.newsImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
        }

        // The listener is rebuilt on each bind so it captures the News item currently bound to
        // this holder.
        holder.newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final View newsImageView = holder.newsImageView;

                Intent detailsintent = new Intent(activity, NewsDetailsActivity.class);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(activity, Pair.create(newsImageView, "CarImage"));

                    // NewsDetailsActivity must read the News item under "Car_details_extra", the
                    // same key the car screens use.
                    detailsintent.putExtra("Car_details_extra", news);
                    activity.startActivity(detailsintent, options.toBundle());
                } else {
                    detailsintent.putExtra("Car_details_extra", news);
                    activity.startActivity(detailsintent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // newsList must be non-null, since its size is read directly.
        return newsList.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private TextView descTextView;
        private TextView timeTextView;
        private ImageView newsImageView;
        private CardView newsLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.newsTitle);
            descTextView = (TextView) itemView.findViewById(R.id.newsdesc);
            timeTextView = (TextView) itemView.findViewById(R.id.newstime);
            newsImageView = (ImageView) itemView.findViewById(R.id.newsImage);
            newsLayout = (CardView) itemView.findViewById(R.id.newsLayout);
        }
    }

}
