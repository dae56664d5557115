/*
 * Shows picked car photos as RecyclerView cells followed by one trailing footer cell used to add
 * another photo, with every cell a third of the screen height tall. Photo cells report taps to the
 * OnClickCarImage callback as either a remove or a select for that position, depending on the
 * photo's added flag. The footer is visible only while every photo is marked added and the list is
 * still shorter than maxImage. The list is held by reference and replaced by setImageList without
 * notifying, so the caller decides when to refresh.
 */
package com.selbebex.carsangam.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbebex.carsangam.R;
import com.selbebex.carsangam.modal.ImageList;

import java.util.List;

public class CarImageAdapter extends RecyclerView.Adapter<CarImageAdapter.CarViewHolder> {
    private static final int NORMAL_VIEW = 0;
    private static final int FOOTER_VIEW = 1;
    private Activity activity;
    private List<ImageList> imageList;
    private int height, width;
    /**
     * Receives every cell tap; onRefresh is part of the interface but is never called from this
     * adapter.
     */
    private OnClickCarImage clickCarImage;
    /**
     * The upper bound on photos; once the list reaches it, the footer is hidden.
     */
    private int maxImage;

    public interface OnClickCarImage {
        void onRefresh ();

        void onSelectImage(int position);

        void onRemoveImage(int position);
    }


    public CarImageAdapter(Activity activity, List<ImageList> imageList,int maxImage,OnClickCarImage onClickCarImage) {
        this.activity = activity;
        this.imageList = imageList;
        this.clickCarImage = onClickCarImage;
        this.maxImage = maxImage;
        // Screen height is read once here, so later cell heights follow the orientation at
        // creation time.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
    }

    public void setImageList(List<ImageList> imageList) {
        this.imageList = imageList;
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent,
                                            int viewType) {
            // Photo cells and the footer use the same layout and differ only in how they are
            // bound.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapterlayout_carimage, parent, false);
        CarViewHolder viewHolder = new CarViewHolder(view);
        return viewHolder;
    }

    public class CarViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout selImageLayout;
        private ImageView carImageView;
        private ImageView addImageView;
        private TextView labelTextView;

        public CarViewHolder(View itemView) {
            super(itemView);
            selImageLayout = (RelativeLayout) itemView.findViewById(R.id.selImageLayout);
            carImageView = (ImageView) itemView.findViewById(R.id.carimage);
            labelTextView = (TextView) itemView.findViewById(R.id.labelText);
            addImageView = (ImageView) itemView.findViewById(R.id.addimageicon);

        }
    }

    @Override
    public void onBindViewHolder(CarViewHolder holder, final int position) {
        // Each cell is set to a third of the screen height, so on a 1920-pixel-tall screen each
        // one is 640 pixels tall.
        holder.selImageLayout.getLayoutParams().height = height / 3;
        switch (getItemViewType(position)) {
            case NORMAL_VIEW:
                final ImageList image = imageList.get(position);
                holder.carImageView.setImageBitmap(image.getBitmap());
                // An added photo shows "Remove" with a delete icon, and a tap removes it; any
                // other entry shows "Add Image" with no icon, and a tap selects it.
                if (image.isAdded()) {
                    holder.labelTextView.setText("Remove");
                    holder.addImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_delete_grey));
                } else {
                    holder.labelTextView.setText("Add Image");
                    holder.addImageView.setImageDrawable(null);
                }
                holder.selImageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (image.isAdded()) {
                            clickCarImage.onRemoveImage(position);
                        } else {
                            clickCarImage.onSelectImage(position);
                        }
                    }
                });
                break;
            case FOOTER_VIEW:
                // The footer needs both checks: with maxImage 5, three photos all added show it,
                // three with one not added hide it, and five photos hide it.
                if (canAdd() && imageList.size() < maxImage) {
                    holder.selImageLayout.setVisibility(View.VISIBLE);
                }else {
                    // Visibility is set on both branches because recycled holders keep whatever
                    // visibility they were last given.
                    holder.selImageLayout.setVisibility(View.GONE);
                }
                holder.selImageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The footer passes its own position, which always equals
                        // imageList.size(), so the listener can tell it apart from a photo cell.
                        clickCarImage.onSelectImage(position);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the footer, so an empty list still yields a single footer cell.
        return imageList.size() + 1;//List + footer
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last photo is the footer; every other position maps to a
        // photo in imageList.
        return position == imageList.size() ? FOOTER_VIEW : NORMAL_VIEW;
    }

    //Check whether user can add more image or not
    private boolean canAdd() {
       // Starts false so that an empty list, where the loop never runs, cannot add; otherwise the
       // result is true only if every photo is marked added, and the loop stops at the first one
       // that is not.
       boolean canAdd = false;
        for (ImageList image : imageList) {
            canAdd = true;
            if (!image.isAdded()) {
                canAdd = false;
                break;
            }
        }
        return canAdd;
    }

}
