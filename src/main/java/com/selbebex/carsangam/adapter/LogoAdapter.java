/*
 * Shows a fixed set of drawables, one per row, taken from the logoArray array resource. The
 * TypedArray is loaded once in the constructor, the item count is its length, and binding looks up
 * the resource id at the row's position.
 */
package com.selbebex.carsangam.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbebex.carsangam.R;

public class LogoAdapter extends RecyclerView.Adapter<LogoAdapter.LogoViewHolder>{
    /**
     * Kept for the adapter's lifetime, since both the item count and binding read from it.
     */
    private TypedArray logoArray;

    public LogoAdapter(Context context) {
        logoArray = context.getResources().obtainTypedArray(R.array.logoArray);
    }

    @Override
    public LogoViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_layout_logo, parent, false);

        // create ViewHolder

        LogoViewHolder viewHolder = new LogoViewHolder(itemLayoutView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final LogoViewHolder holder, final int position) {


        // -1 is the default that getResourceId returns when the entry at this position is not a
        // resource reference.
        holder.logoImageView.setImageResource(logoArray.getResourceId(position, -1));
    }

    @Override
    public int getItemCount() {
        return logoArray.length();
    }

    public class LogoViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoImageView;


        public LogoViewHolder(View itemView) {
            super(itemView);
            logoImageView = (ImageView) itemView.findViewById(R.id.logoImageView);
        }
    }

}
