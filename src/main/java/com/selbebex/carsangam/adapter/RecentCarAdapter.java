/*
 * Binds a list of Car objects into RecyclerView cards and adds one extra "view more" card after
 * the last car. The constructor reads the screen size, the base image URL and an image loader
 * once. onBindViewHolder then uses getItemViewType to either fill a car card or turn the extra
 * card into a footer. Tapping a car card opens a details screen with the Car attached, using a
 * shared-element transition on API 21 and up. Tapping the footer opens a full listing. In both
 * cases isDealer picks the stock screens over the public car screens.
 */
package com.selbebex.carsangam.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.framework.utils.Utils;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.activity.CarDetailsActivity;
import com.selbebex.carsangam.activity.CarListActivity;
import com.selbebex.carsangam.activity.DealerStockActivity;
import com.selbebex.carsangam.activity.StockDetailsActivity;
import com.selbebex.carsangam.manager.ImageLoader;
import com.selbebex.carsangam.modal.Car;
import com.selbebex.carsangam.modal.CarImageList;
import com.selbebex.carsangam.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecentCarAdapter extends RecyclerView.Adapter<RecentCarAdapter.RecentCarViewHolder> {

    /**
     * View type codes; FOOTER_VIEW is returned only for the position equal to carList.size().
     */
    private static final int NORMAL_VIEW = 0;
    private static final int FOOTER_VIEW = 1;

    private List<Car> carList;
    private Activity activity;
    /**
     * Prefix joined with each car's first image name to build the URL handed to imageLoader.
     */
    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;
    /**
     * Screen size in pixels, read once in the constructor; both view types size the image from
     * these values.
     */
    private int height, width;
    /**
     * When true, taps open StockDetailsActivity and DealerStockActivity instead of
     * CarDetailsActivity and CarListActivity.
     */
    private boolean isDealer;

    public RecentCarAdapter(Activity context, List<Car> cars, boolean isDealer) {
        this.activity = context;
        this.carList = cars;
        this.isDealer = isDealer;
        this.IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(context);
        imageLoader = new ImageLoader(context, R.drawable.loading_image, R.drawable.noimage);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Fills displaymetrics with the default display's pixel size, which feeds height and
        // width.
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
    }

    @Override
    public RecentCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same card layout; the footer is the car card with its text
        // views hidden.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_layout_recentcars, parent, false);
        RecentCarViewHolder viewHolder = new RecentCarViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecentCarViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case NORMAL_VIEW:
                // On a 1080 x 1920 screen, 1920/5.1 ≈ 376.5 and 1080/1.7 ≈ 635.3, and intValue
                // truncates them to a 376 x 635 px image. The sizes are set on each bind, so a
                // recycled card gets the same size.
                Double imageHeight = height/5.1;
                Double imageWidth = width/1.7;
                holder.carImageView.getLayoutParams().height = imageHeight.intValue();
                holder.carImageView.getLayoutParams().width = imageWidth.intValue();
                final Car car = carList.get(position);
                holder.carNameTextView.setText(car.getCar() + " " + car.getCar_model() + " " + car.getYear());
                holder.postdateTextView.setText(getRecievedTime(car.getUpdated_date()));
                // Transmission, fuel and the price as formatted by AppUtils.rupeeFormat, with the
                // rupee string resource in front.
                holder.cardetailTextView.setText(car.getTransmission() + " | " + car.getFuel() + " | " + activity.getString(R.string.Rs) + " " + AppUtils.rupeeFormat(car.getPrice()));
                String dealerLocation = car.getDealer_city() + ", " + car.getDealer_area();
                // The checks short-circuit in order, so a null list, an empty list or a null first
                // name all fall through to the placeholder, and get(0) never runs on an empty
                // list.
                if (car.getCar_image_list() != null && car.getCar_image_list().size() != 0 && car.getCar_image_list().get(0).getImage_name() != null) {
                    String imgURL = IMAGE_ENDPOINT_URL + car.getCar_image_list().get(0).getImage_name();
                    imageLoader.displayImage(imgURL, holder.carImageView);
                } else {
                    // Setting the placeholder explicitly also replaces any image a recycled holder
                    // was still showing.
                    holder.carImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
                }

                holder.carRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final View carNameView = holder.carNameTextView;
                        final View carImageView = holder.carImageView;
                        Intent detailsintent;
                        if(isDealer)
                            detailsintent = new Intent(activity, StockDetailsActivity.class);
                        else
                            detailsintent = new Intent(activity, CarDetailsActivity.class);
                        // makeSceneTransitionAnimation exists only from API 21, so older devices
                        // start the same intent without options.
                        if (android.os.Build.VERSION.SDK_INT >= 21) {
                            // Pairs the name and image views with the transition names "CarName"
                            // and "CarImage"; the animation links them only to views in the
                            // started activity that carry the same names.
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                                    Pair.create(carNameView, "CarName"),
                                    Pair.create(carImageView, "CarImage"));

                            // car is the final local from this bind, so the click sends the car
                            // bound at that time under the key "Car_details_extra".
                            detailsintent.putExtra("Car_details_extra", car);
                            activity.startActivity(detailsintent, options.toBundle());
                        } else {
                            detailsintent.putExtra("Car_details_extra", car);
                            activity.startActivity(detailsintent);
                        }
                    }
                });
                break;
            case FOOTER_VIEW:
                // The footer uses the same image size as the car cards, so it lines up with them.
                Double footerImageHeight = height/5.1;
                Double footerImageWidth = width/1.7;
                holder.carImageView.getLayoutParams().height = footerImageHeight.intValue();
                holder.carImageView.getLayoutParams().width = footerImageWidth.intValue();
                // Hiding the three text views leaves only the view_more icon, which CENTER shows
                // at its own size without scaling.
                holder.carNameTextView.setVisibility(View.GONE);
                holder.postdateTextView.setVisibility(View.GONE);
                holder.cardetailTextView.setVisibility(View.GONE);
                holder.carImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.view_more_icon));
                holder.carImageView.setScaleType(ImageView.ScaleType.CENTER);

                holder.carRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No extra is attached here; the footer opens the full list screen.
                        Intent detailsintent;
                        if(isDealer)
                            detailsintent = new Intent(activity, DealerStockActivity.class);
                        else
                            detailsintent = new Intent(activity, CarListActivity.class);
                        activity.startActivity(detailsintent);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the car count for the footer. An empty list still gives a count of 1, and
        // position 0 is then the footer.
        return carList.size() + 1;
    }

    // The extra last item is the "view more" footer.
    @Override
    public int getItemViewType(int position) {
        // With 3 cars, positions 0 to 2 are NORMAL_VIEW and position 3 is FOOTER_VIEW.
        return position == carList.size() ? FOOTER_VIEW : NORMAL_VIEW;
    }

    /**
     * Looks up the card's views once per inflated row, so binding only sets their contents.
     */
    public class RecentCarViewHolder extends RecyclerView.ViewHolder {
        private TextView carNameTextView, postdateTextView, cardetailTextView;
        private CardView carRL;
        private ImageView carImageView;

        public RecentCarViewHolder(View itemView) {
            super(itemView);
            carNameTextView = (TextView) itemView.findViewById(R.id.carname_textview);
            postdateTextView = (TextView) itemView.findViewById(R.id.post_date_textview);
            cardetailTextView = (TextView) itemView.findViewById(R.id.car_detail_textview);
            carRL = (CardView) itemView.findViewById(R.id.car_layout);
            carImageView = (ImageView) itemView.findViewById(R.id.car_image_view);
        }
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" in the device time zone into text such as "5 minutes ago", at
     * minute resolution. Returns an empty string when parsing fails. Only ParseException is
     * caught, so timeStamp must not be null.
     */
    private CharSequence getRecievedTime(String timeStamp) {
        // Creates a new formatter on each call; it parses in the device's default time zone, as
        // the method comment says.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date localDate = new Date();
        CharSequence relatedTime = "";
        try {
            Date convertedDate = dateFormat.parse(timeStamp);
            // The current time is read before setTime reuses the same calendar for the parsed
            // date, so this order is needed. For example, a car updated at 09:55 and bound at
            // 10:00 gives the span "5 minutes ago".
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
