/*
 * Shows a list of NotificationItem entries as RecyclerView rows, each with its message and the
 * time since it was created. Tapping a row routes on the item's type. "News" opens NewsActivity,
 * "Car" opens CarListActivity, and "General" or any other value opens nothing. No data is passed
 * to the opened screen. The relative time comes from a private parser of "yyyy-MM-dd HH:mm:ss"
 * strings, using the device's default locale and time zone.
 */
package com.selbebex.carsangam.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbebex.carsangam.R;
import com.selbebex.carsangam.activity.CarListActivity;
import com.selbebex.carsangam.activity.NewsActivity;
import com.selbebex.carsangam.modal.NotificationItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private Activity activity;
    private List<NotificationItem> list;

    public NotificationAdapter(Activity activity, List<NotificationItem> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter afterwards.
     */
    public void setNotificationList(List<NotificationItem> list) {
        this.list = list;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapterlayout_notification, parent, false);

        // create ViewHolder

        NotificationViewHolder viewHolder = new NotificationViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, final int position) {

        final NotificationItem notification = list.get(position);
        // The message goes into the view with id notificationdesc1.
        holder.descTextView.setText(notification.getMessage());
        holder.notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getType must be non-null, because equals is called on it. Matching is exact and
                // case-sensitive, so "news" opens nothing.
                if(!notification.getType().equals("General")){
                    if(notification.getType().equals("News")){
                        activity.startActivity(new Intent(activity,NewsActivity.class));
                    }else if(notification.getType().equals("Car")){
                        activity.startActivity(new Intent(activity,CarListActivity.class));
                    }
                }
            }
        });
        // Recomputed on every bind, so a row rebound later shows a newer relative time.
        holder.dateTextView.setText(getRecievedTime(notification.getTimestamp()));

    }

    @Override
    public int getItemCount() {
        // list must be non-null, since its size is read directly.
        return list.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private ImageView notificationImageView;
        private TextView titleTextView;
        private TextView descTextView;
        private TextView desc1TextView;
        private TextView dateTextView;
        private LinearLayout notificationLayout;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            notificationImageView = (ImageView) itemView.findViewById(R.id.notificationImageView);
            titleTextView = (TextView) itemView.findViewById(R.id.notificationTitle);
            descTextView = (TextView) itemView.findViewById(R.id.notificationdesc1);
            desc1TextView = (TextView) itemView.findViewById(R.id.notificationdesc2);
            dateTextView = (TextView) itemView.findViewById(R.id.notificationdate);
            notificationLayout = (LinearLayout) itemView.findViewById(R.id.notificationLayout);
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into relative text rounded to minutes, such as "5
     * minutes ago". A ParseException yields an empty string.
     */
    private CharSequence getRecievedTime(String timeStamp) {
        // A new formatter is created per call. The parsed time is read in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        CharSequence recivedTime = "";
        try {
            // A null timeStamp is not a ParseException, so it is not caught by the block below.
            Date recivedTimeDate = sdf.parse(timeStamp);

            Calendar calendar = Calendar.getInstance();
            // Current time is taken before setTime replaces the calendar's value. The order keeps
            // start and end distinct.
            long endTime = calendar.getTimeInMillis();
            calendar.setTime(recivedTimeDate);
            long startTime = calendar.getTimeInMillis();
            recivedTime = DateUtils.getRelativeTimeSpanString(startTime, endTime, DateUtils.MINUTE_IN_MILLIS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return recivedTime;
    }

}
