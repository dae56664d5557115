/*
 * Binds a list of Car objects into RecyclerView rows for a stock list, one row per car and no
 * footer. Each row is widened from the screen width read at construction. It shows the model,
 * price, transmission and fuel, the relative update time and the first image. Tapping a row opens
 * StockDetailsActivity with the Car attached, using a shared-element transition on API 21 and up.
 */
package com.selbebex.carsangam.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.utils.Utils;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.activity.StockDetailsActivity;
import com.selbebex.carsangam.manager.ImageLoader;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.modal.CarImageList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.StockViewHolder> {

    private List<Car> carList;
    private Activity activity;
    /**
     * Prefix joined with each car's first image name to build the URL handed to imageLoader.
     */
    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;
    /**
     * Screen size in pixels, read once in the constructor; binding uses only width.
     */
    private int height, width;

    public StockAdapter(Activity context, List<Car> cars) {
        this.activity = context;
        this.carList = cars;
        this.IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(context);
        imageLoader = new ImageLoader(context, R.drawable.loading_image, R.drawable.noimage);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
    }

    @Override
    public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapterlayout_currentstock, parent, false);
        StockViewHolder viewHolder = new StockViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final StockViewHolder holder, int position) {

        // Sets the width of the whole row layout: on a 1080 px wide screen, 1080/1.5 gives a 720
        // px row.
        Double imageWidth = width/1.5;
        holder.carRL.getLayoutParams().width = imageWidth.intValue();

        final Car car = carList.get(position);
        holder.carNameTextView.setText(car.getCar_model());
        // The price is shown exactly as the model returns it, with no rupee formatting.
        holder.carpriceTextView.setText(car.getPrice());
        holder.cardetailTextView.setText(car.getTransmission() + " | " + car.getFuel());
        // Skipped when the date is null, because getRecievedTime only catches ParseException; the
        // text is cleared then, so a recycled row shows no other car's time.
        if(car.getUpdated_date() != null)
            holder.postdateTextView.setText(getRecievedTime(car.getUpdated_date()));
        else
            holder.postdateTextView.setText("");

        // Short-circuit order means a null list, an empty list or a null first name all use the
        // placeholder, so get(0) never runs on an empty list.
        if (car.getCar_image_list() != null && car.getCar_image_list().size() != 0 && car.getCar_image_list().get(0).getImage_name() != null) {
            String imgURL = IMAGE_ENDPOINT_URL + car.getCar_image_list().get(0).getImage_name();
            imageLoader.displayImage(imgURL, holder.carImageView);
        } else {
            // Setting the placeholder explicitly replaces any image left in a recycled row.
            holder.carImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
        }


        holder.carRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View carNameView = holder.carNameTextView;
                final View carImageView = holder.carImageView;
                Intent detailsintent = new Intent(activity, StockDetailsActivity.class);
                // Scene transitions need API 21; older devices start the same intent without the
                // animation bundle.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    // The name and image views get the transition names "CarName" and "CarImage";
                    // the started activity's views must use the same names for the shared-element
                    // animation to connect.
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                            Pair.create(carNameView, "CarName"),
                            Pair.create(carImageView, "CarImage"));
                    // The Car captured at bind time travels under the key "Car_details_extra".
                    detailsintent.putExtra("Car_details_extra", car);
                    activity.startActivity(detailsintent, options.toBundle());
                }else{
                    detailsintent.putExtra("Car_details_extra", car);
                    activity.startActivity(detailsintent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Exactly one row per car; an empty list shows no rows.
        return carList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets their contents.
     */
    public class StockViewHolder extends RecyclerView.ViewHolder {
        private TextView carNameTextView, postdateTextView, cardetailTextView, carlocationTextView, carpriceTextView;
        private LinearLayout carRL;
        private ImageView carImageView;

        public StockViewHolder(View itemView) {
            super(itemView);
            carNameTextView = (TextView) itemView.findViewById(R.id.carname_textview);
            postdateTextView = (TextView) itemView.findViewById(R.id.post_date_textview);
            cardetailTextView = (TextView) itemView.findViewById(R.id.car_detail_textview);
            carlocationTextView = (TextView) itemView.findViewById(R.id.car_location_textview);
            carpriceTextView = (TextView) itemView.findViewById(R.id.car_price_textview);
            carRL = (LinearLayout) itemView.findViewById(R.id.car_layout);
            carImageView = (ImageView) itemView.findViewById(R.id.car_image_view);
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns a relative span at minute
     * resolution, or an empty string on ParseException. The caller checks for null first.
     */
    private CharSequence getRecievedTime(String timeStamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date localDate = new Date();
        CharSequence relatedTime = "";
        try {
            Date convertedDate = dateFormat.parse(timeStamp);
            // The current time is read first, then the same calendar is moved to the parsed date.
            // With an update at 09:55 and now at 10:00, this gives "5 minutes ago".
            Calendar calendar = Calendar.getInstance();
            long currentMilliSecond = calendar.getTimeInMillis();

            calendar.setTime(convertedDate);
            long requestMilliSecond = calendar.getTimeInMillis();
            relatedTime = DateUtils.getRelativeTimeSpanString(requestMilliSecond, currentMilliSecond, DateUtils.MINUTE_IN_MILLIS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return relatedTime;
    }
}
