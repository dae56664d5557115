/*
 * Binds a list of Car records to RecyclerView rows of used-car listings and opens
 * CarDetailsActivity when a row is tapped. Each row shows the make and model, a relative post time
 * parsed from the updated date, mileage with transmission and fuel, dealer city and area, a
 * rupee-formatted price and the dealer name. The first car image and the dealer logo load through
 * one shared ImageLoader, using URLs built by prefixing the base image URL read once in the
 * constructor. The adapter keeps the caller's list by reference.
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
import com.selbebex.carsangam.activity.CarDetailsActivity;
import com.selbebex.carsangam.manager.ImageLoader;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.CarViewHolder> {
    private List<Car> carList;
    private Activity activity;
    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;

    public CarAdapter(Activity activity, List<Car> carList) {
        this.activity = activity;
        this.carList = carList;
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        // One loader serves every row, showing loading_image while a download runs and noimage
        // when it fails.
        imageLoader=new ImageLoader(activity,R.drawable.loading_image,R.drawable.noimage);
    }

    /**
     * Only swaps the reference; the caller must notify the adapter before the rows change on
     * screen.
     */
    public void setCarList(List<Car> mDataset) {
        this.carList = mDataset;
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent,
                                            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_layout_used_cars, parent, false);

        CarViewHolder viewHolder = new CarViewHolder(view);
        return viewHolder;
    }

    public class CarViewHolder extends RecyclerView.ViewHolder {
        private TextView carNameTextView;
        private TextView postdateTextView;
        private TextView cardetailTextView;
        private TextView carlocationTextView;
        private TextView carpriceTextView;
        private TextView dealerNameTextView;
        private FrameLayout carRL;
        private ImageView carImageView;
        private ImageView dealerImageView;

        public CarViewHolder(View itemView) {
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


    @Override
    public void onBindViewHolder(final CarViewHolder holder, int position) {
        
        final Car car = carList.get(position);
        // Make and model are joined with a space, so a car "Honda" with model "City" shows as
        // "Honda City".
        holder.carNameTextView.setText(car.getCar() + " " + car.getCar_model());

        holder.postdateTextView.setText(getRecievedTime(car.getUpdated_date()));
        // For example, 42000 km, Manual, Diesel renders as "42000Kms | Manual | Diesel".
        holder.cardetailTextView.setText(car.getKilometer() + "Kms | " + car.getTransmission() + " | " + car.getFuel());
        String location = car.getDealer_city() + ", " + car.getDealer_area();
        holder.carlocationTextView.setText(location);
        holder.carpriceTextView.setText(AppUtils.rupeeFormat(car.getPrice()));
        holder.dealerNameTextView.setText(car.getDealer_name());
        // The click handler captures the bound car, so the tapped row always opens the Car it was
        // last bound with, passed as the Car_details_extra extra.
        holder.carRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View NameView = holder.carNameTextView;
                View imageView = holder.carImageView;
                Intent detailsintent=new Intent(activity, CarDetailsActivity.class);
                // From Lollipop on, the name and image views are shared into the next screen under
                // the transition names "CarName" and "CarImage"; older versions start it with no
                // animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, Pair.create(NameView, "CarName"), Pair.create(imageView, "CarImage"));
                    detailsintent.putExtra("Car_details_extra", car);
                    activity.startActivity(detailsintent, options.toBundle());
                } else {
                    detailsintent.putExtra("Car_details_extra", car);
                    activity.startActivity(detailsintent);
                }

            }
        });
        // Only the first entry of the image list is shown, and only when the list is non-null,
        // non-empty and that entry has a name.
        if (car.getCar_image_list() != null &&
                car.getCar_image_list().size() != 0 &&
                car.getCar_image_list().get(0).getImage_name() != null) {
            String imgURL = IMAGE_ENDPOINT_URL + car.getCar_image_list().get(0).getImage_name();
            imageLoader.displayImage(imgURL, holder.carImageView);
        } else
            holder.carImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));


        if (car.getDealer_logo() != null) {
            String imgURL = IMAGE_ENDPOINT_URL + car.getDealer_logo();
            imageLoader.displayImage(imgURL, holder.dealerImageView);
        } else
            holder.dealerImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.profile_default_picture));
    }

    @Override
    public int getItemCount() {
        return carList.size();
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string, read in the device time zone, into a relative phrase
     * at minute resolution, such as "5 minutes ago" for a timestamp five minutes before now.
     */
    private CharSequence getRecievedTime(String timeStamp) {
        CharSequence postTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            Date dat = sdf.parse(timeStamp);
            Calendar cal = Calendar.getInstance();
            // The current time is captured before the calendar is moved to the parsed date,
            // because setTime overwrites the calendar's time.
            long currentTime = cal.getTimeInMillis();
            cal.setTime(dat);
            long recievedTime = cal.getTimeInMillis();
            postTime = DateUtils.getRelativeTimeSpanString(recievedTime, currentTime, DateUtils.MINUTE_IN_MILLIS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return postTime;

    }
}
