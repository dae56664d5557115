/*
 * Shows a list of Car listings as RecyclerView rows. Each row has the name and model, the time
 * since the last update, kilometres, transmission and fuel, the dealer's city and area, the
 * formatted price, the dealer name, the first car image and the dealer logo. Tapping a row opens
 * StockDetailsActivity with that Car. On API 21 and above, the name and image views are shared
 * elements in the transition. The relative update time comes from the private getRecievedTime,
 * which parses the listing's updated_date string.
 */
package com.selbebex.carsangam.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.framework.utils.Utils;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.activity.StockDetailsActivity;
import com.selbebex.carsangam.manager.ImageLoader;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyStockAdapter extends RecyclerView.Adapter<MyStockAdapter.MyStockViewHolder> {
    private Activity activity;
    private String IMAGE_ENDPOINT_URL;
    private List<Car> carList;
    private ImageLoader imageLoader;

    public MyStockAdapter(Activity activity, List<Car> carList) {
        this.activity = activity;
        this.carList = carList;
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        imageLoader = new ImageLoader(activity, R.drawable.loading_image,R.drawable.noimage);
    }

    /**
     * Only replaces the reference and sends no notify call. The caller must notify the adapter
     * afterwards so that binding and getItemCount agree.
     */
    public void setCarList(List<Car> mDataset) {
        carList = mDataset;
    }

    @Override
    public MyStockViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_layout_used_cars, parent, false);

        // create ViewHolder

        MyStockViewHolder viewHolder = new MyStockViewHolder(itemLayoutView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final MyStockViewHolder holder, final int position) {

        final Car car = carList.get(position);
        // Plain concatenation: car "X" with model "Y" shows "X Y". A null part is printed as the
        // text "null".
        holder.carNameTextView.setText(car.getCar() + " " + car.getCar_model());
        holder.postdateTextView.setText(getRecievedTime(car.getUpdated_date()));
        // Kilometre 12000, transmission "Manual" and fuel "Petrol" give "12000Kms | Manual |
        // Petrol". There is no space before "Kms".
        holder.cardetailTextView.setText(car.getKilometer() + "Kms | " + car.getTransmission() + " | " + car.getFuel());
        String location = car.getDealer_city() + ", " + car.getDealer_area();
        holder.carlocationTextView.setText(location);
        holder.carpriceTextView.setText(AppUtils.rupeeFormat(car.getPrice()));
        holder.dealerNameTextView.setText(car.getDealer_name());

        // The listener is set anew on each bind and captures this row's Car, so recycled holders
        // never open a stale listing.
        holder.carRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These are the holder's current views, paired below with the names "CarName" and
                // "CarImage". The detail screen must use the same transition names.
                final View carNameView = holder.carNameTextView;
                final View carImageView = holder.carImageView;
                Intent detailsintent = new Intent(activity, StockDetailsActivity.class);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(activity, Pair.create(carNameView, "CarName"), Pair.create(carImageView, "CarImage"));

                    // Both branches attach the Car under the same key. Only the start call
                    // differs.
                    detailsintent.putExtra("Car_details_extra", car);
                    activity.startActivity(detailsintent, options.toBundle());
                } else {
                    detailsintent.putExtra("Car_details_extra", car);
                    activity.startActivity(detailsintent);
                }
            }
        });

        // Only the first image is used as the thumbnail. A null list, an empty list or a null first
        // name all fall back to noimage.
        if (car.getCar_image_list() != null && car.getCar_image_list().size() != 0 && car.getCar_image_list().get(0).getImage_name() != null) {
            String imgURL = IMAGE_ENDPOINT_URL + car.getCar_image_list().get(0).getImage_name();
            imageLoader.displayImage(imgURL, holder.carImageView);
        } else {
            holder.carImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
        }

        // A missing dealer logo falls back to the profile placeholder, not to noimage as the car
        // image does.
        if (car.getDealer_logo() != null) {
            String imgURL = IMAGE_ENDPOINT_URL + car.getDealer_logo();
            imageLoader.displayImage(imgURL, holder.dealerImageView);
        } else {
            holder.dealerImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.profile_default_picture));
        }
    }

    @Override
    public int getItemCount() {
        return carList.size();
    }

    public class MyStockViewHolder extends RecyclerView.ViewHolder {
        private TextView carNameTextView;
        private TextView postdateTextView;
        private TextView cardetailTextView;
        private TextView carlocationTextView;
        private TextView carpriceTextView;
        private FrameLayout carRL;
        private ImageView carImageView;
        private TextView dealerNameTextView;
        private ImageView dealerImageView;

        public MyStockViewHolder(View itemView) {
            super(itemView);
            carNameTextView = (TextView) itemView.findViewById(R.id.carname_textview);
            postdateTextView = (TextView) itemView.findViewById(R.id.post_date_textview);
            cardetailTextView = (TextView) itemView.findViewById(R.id.car_detail_textview);
            carlocationTextView = (TextView) itemView.findViewById(R.id.car_location_textview);
            carpriceTextView = (TextView) itemView.findViewById(R.id.car_price_textview);
            carRL = (FrameLayout) itemView.findViewById(R.id.car_layout);
            carImageView = (ImageView) itemView.findViewById(R.id.car_image_view);
            dealerNameTextView = (TextView) itemView.findViewById(R.id.dealerName);
            dealerImageView = (ImageView) itemView.findViewById(R.id.dealerImageView);
        }
    }


    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into relative text rounded to minutes. A ParseException
     * yields an empty string.
     */
    private CharSequence getRecievedTime(String timeStamp) {
        // A new formatter is created on each call. It parses in the device's default time zone, so
        // the stored timestamp is read as local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        CharSequence recivedTime = "";
        try {
            // timeStamp must be non-null. Only ParseException is caught here, and any other
            // exception propagates to the caller.
            Date recivedTimeDate = sdf.parse(timeStamp);
            Calendar calendar = Calendar.getInstance();
            // "Now" is read before setTime overwrites the calendar. Swapping these two steps would
            // make the start and end times equal.
            long endTime = calendar.getTimeInMillis();
            calendar.setTime(recivedTimeDate);
            long startTime = calendar.getTimeInMillis();
            // A listing updated 90 seconds before now yields "1 minute ago". Spans shorter than a
            // minute are never shown as seconds.
            recivedTime = DateUtils.getRelativeTimeSpanString(startTime, endTime, DateUtils.MINUTE_IN_MILLIS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return recivedTime;
    }

}
