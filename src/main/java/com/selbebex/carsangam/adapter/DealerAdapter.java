/*
 * Shows a list of Dealer records as RecyclerView rows. Each row has the company name, email,
 * contact number, website, city and logo. The constructor stores the activity, the base image URL
 * and one ImageLoader for all rows. onCreateViewHolder inflates a row and DealerViewHolder looks
 * up its child views once, so onBindViewHolder only fills them in for a position. Tapping a row
 * opens DealerDetailActivity with that Dealer. Tapping the call icon passes the row position back
 * to the host's OnCallDealer.
 */
package com.selbebex.carsangam.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.utils.Utils;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.activity.DealerDetailActivity;
import com.selbebex.carsangam.manager.ImageLoader;
import com.selbebex.carsangam.modal.Dealer;

import java.util.List;

public class DealerAdapter extends RecyclerView.Adapter<DealerAdapter.DealerViewHolder> {
    private Activity activity;
    private String IMAGE_ENDPOINT_URL;
    private List<Dealer> dealerList;
    private ImageLoader imageLoader;
    private int width, height;

    /**
     * Host callback for the call icon. The click handler calls it with no null check, so it must
     * be non-null whenever rows can be tapped.
     */
    private OnCallDealer onCallDealer;

    public DealerAdapter(Activity activity, List<Dealer> dealerList, OnCallDealer callDealer) {
        this.activity = activity;
        this.dealerList = dealerList;
        this.onCallDealer = callDealer;
        // Read once here. Each logo name is appended straight onto this string, with no separator
        // added between them.
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        imageLoader = new ImageLoader(activity, R.drawable.loading_image, R.drawable.noimage);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
    }

    @Override
    public DealerViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_layout_dealer, parent, false);

        // create ViewHolder

        DealerViewHolder viewHolder = new DealerViewHolder(itemLayoutView);
        return viewHolder;
    }

    /**
     * Only swaps the list reference and sends no notify call. The caller must notify the adapter
     * so that the item count and the bound rows follow the new list.
     */
    public void setDealerList(List<Dealer> mDataset) {
        dealerList = mDataset;
    }

    @Override
    public void onBindViewHolder(final DealerViewHolder holder, final int position) {


        // The position indexes dealerList directly, so it must be in range for the list that is
        // current when RecyclerView binds.
        final Dealer dealer = dealerList.get(position);
        holder.compNameTextView.setText(dealer.getCompanyName());
        holder.emailTextView.setText(dealer.getEmailId());
        holder.mobileTextView.setText(dealer.getContactNo());
        holder.websiteTextView.setText(dealer.getWebsite());
        holder.locationTextView.setText(dealer.getCityName());

        // Both the logo and its background view load the same URL. With no logo name, the
        // foreground view gets the noimage drawable and the background view is cleared.
        if (dealer.getDealerlogo() != null) {
            String imgURL = IMAGE_ENDPOINT_URL + dealer.getDealerlogo();
            imageLoader.displayImage(imgURL, holder.logoImageView);
            imageLoader.displayImage(imgURL, holder.logoBgImageView);
        } else {
            holder.logoImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
            holder.logoBgImageView.setImageDrawable(null);
        }


        // A new listener is set on every bind. A recycled holder therefore always opens the Dealer
        // it was last bound to, not an earlier one.
        holder.dealerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailsIntent = new Intent(activity, DealerDetailActivity.class);
                // Intent.putExtra takes the Dealer only as Serializable or Parcelable.
                // DealerDetailActivity must read it back under this exact key.
                detailsIntent.putExtra("Dealer_details_extra", dealer);
                activity.startActivity(detailsIntent);
            }
        });

        holder.callImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time, not a fresh lookup. The host must
                // index the same list this adapter shows.
                onCallDealer.makeCall(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null from construction onward, because the count is read straight
        // from it.
        return dealerList.size();
    }

    /**
     * Holds the row's child views, found once per inflated row so they can be reused across
     * rebinds.
     */
    public class DealerViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoImageView;
        private TextView compNameTextView;
        private TextView emailTextView;
        private ImageView callImageView;
        private TextView mobileTextView;
        private TextView websiteTextView;
        private TextView locationTextView;
        private LinearLayout dealerLayout;
        private ImageView logoBgImageView;


        public DealerViewHolder(View itemView) {
            super(itemView);
            logoImageView = (ImageView) itemView.findViewById(R.id.dealerImageView);
            compNameTextView = (TextView) itemView.findViewById(R.id.companyName);
            emailTextView = (TextView) itemView.findViewById(R.id.dealerEmail);
            mobileTextView = (TextView) itemView.findViewById(R.id.dealerPhone);
            websiteTextView = (TextView) itemView.findViewById(R.id.dealerWebsite);
            locationTextView = (TextView) itemView.findViewById(R.id.dealerLocation);
            dealerLayout = (LinearLayout) itemView.findViewById(R.id.dealerlayout);
            logoBgImageView = (ImageView) itemView.findViewById(R.id.dealerBgImageView);
            callImageView = (ImageView) itemView.findViewById(R.id.callDealer);
        }
    }
    /**
     * Hands the host a position only, so the host decides which dealer and number to use.
     */
    public interface OnCallDealer {
        void makeCall(int position);
    }
}
