/*
 * Collects car photos for a sell or dealer-stock listing and uploads them with the listing's
 * details. A two-column grid shows photo slots, the first five starting as placeholder pictures.
 * Tapping a slot opens a cropper activity, and its result, read from a static field on that
 * activity, fills the remembered position. The continue button needs the first five slots filled,
 * copies every added photo into the static list on SellCarActivity, then builds a multipart
 * request from the arguments' SellCarDetails. The isAddMystock flag picks the sell-car or dealer
 * add-car service; success broadcasts a stock-list refresh and closes the activity.
 */
package com.selbebex.carsangam.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.fragment.BaseFragment;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.activity.ImageCropperActivity;
import com.selbebex.carsangam.activity.SellCarActivity;
import com.selbebex.carsangam.adapter.CarImageAdapter;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.ImageList;
import com.selbebex.carsangam.modal.SellCarDetails;
import com.selbebex.carsangam.modal.SellCarResponse;
import com.selbebex.carsangam.modal.dealerlogin.DealerInfo;
import com.selbebex.carsangam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class CarImageFragment extends BaseFragment implements CarImageAdapter.OnClickCarImage {

    private String TAG = CarImageFragment.class.getName();
    private CarImageAdapter adapter;
    private RecyclerView carImageRecyclerView;
    private GridLayoutManager mLayoutManager;
    private Button continueButton;
    /**
     * The slot a new photo goes into is held in addPosition, not here.
     */
    private int deletePosition;
    private Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5;
    private List<Bitmap> bitmapList = new ArrayList<>();
    private List<ImageList> imageList = new ArrayList<>();
    /**
     * Read once in onCreate. Its isAddMystock flag picks the adapter's count, the request builder
     * and the service called.
     */
    private SellCarDetails carDetails;
    /**
     * Set true just before a request is sent and back to false in both of its callbacks. The
     * continue button and both senders check it so a second request cannot start while one is in
     * flight.
     */
    private boolean isService = false;
    /**
     * Request code for the cropper activity. onActivityResult handles only results carrying this
     * code.
     */
    private int pickImage = 401;
    /**
     * Set by onSelectImage before the cropper starts and read when its result arrives, so the two
     * calls must come in that order.
     */
    private int addPosition;

    /**
     * Callers must build the fragment here, because onCreate reads the details back from the
     * arguments under this same key and has no fallback when they are absent.
     */
    public static CarImageFragment newinstance(SellCarDetails carDetails) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Sell_Car_Details", carDetails);
        CarImageFragment fragment = new CarImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carDetails = (SellCarDetails) getArguments().getSerializable("Sell_Car_Details");
        // The picked photos stay with this instance when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_carimage, container, false);
        carImageRecyclerView = (RecyclerView) v.findViewById(R.id.carimageRecyclerView);

        // Decoded again for each new view, so the bitmap fields always hold the placeholders that
        // onRemoveImage puts back.
        getbitmap();

        // Slots 0 to 4 always start as placeholders with added set to false. Their order must
        // match bitmap1 to bitmap5, because onRemoveImage restores each placeholder by position.
        // A view made again for the same instance keeps the slots it has.
        if (imageList.isEmpty()) {
            imageList.add(new ImageList(bitmap1, false));
            imageList.add(new ImageList(bitmap2, false));
            imageList.add(new ImageList(bitmap3, false));
            imageList.add(new ImageList(bitmap4, false));
            imageList.add(new ImageList(bitmap5, false));
        }

        // The adapter gets 10 for a plain sale and 15 for a dealer-stock entry, along with this
        // fragment as its click callback.
        if (!carDetails.isAddMystock()) adapter = new CarImageAdapter(getActivity(), imageList, 10, this);
        else adapter = new CarImageAdapter(getActivity(), imageList, 15, this);
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        carImageRecyclerView.setLayoutManager(mLayoutManager);
        carImageRecyclerView.setAdapter(adapter);
        // 20 pixels of spacing; SpacesItemDecoration below turns this into per-column margins.
        carImageRecyclerView.addItemDecoration(new CarImageFragment.SpacesItemDecoration(20));
        continueButton = (Button) v.findViewById(R.id.continue_btn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the car is being sent does nothing: its photo files are being read.
                if (isService) return;
                // The shared list is emptied first, so photos from an earlier tap are not sent
                // twice.
                SellCarActivity.imagelist.clear();
                // Only the first five slots are checked; slots past index 4 are optional extras.
                // The list always has at least five entries, because onRemoveImage puts a
                // placeholder back instead of shrinking those slots.
                if (imageList.get(0).isAdded() && imageList.get(1).isAdded()
                        && imageList.get(2).isAdded() && imageList.get(3).isAdded() && imageList.get(4).isAdded()) {
                    // Every added photo is copied in slot order, extras included. For example,
                    // slots 0 to 5 all filled give six bitmaps, later sent as files[0] to
                    // files[5].
                    for (ImageList image : imageList) {
                        if (image.isAdded())
                            SellCarActivity.imagelist.add(image.getBitmap());
                    }
                    if (!carDetails.isAddMystock()) setRequestParams(carDetails);
                    else setStockRequestParams(carDetails);

                } else
                    Toast.makeText(getContext(), "Select atleast 5 image", Toast.LENGTH_SHORT).show();
            }
        });

        return v;
    }

    /**
     * Each field keeps its own decoded picture, so a restored slot gets the same placeholder it
     * started with: front, back, side, interior, second side.
     */
    private void getbitmap() {
        bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.list_addpic_front);
        bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.list_addpic_back);
        bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.list_addpic_side);
        bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.list_addpic_interior);
        bitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.list_addpic_side1);
    }

    @Override
    public void onSelectImage(int position) {
        addPosition = position;
        // The cropper returns no bitmap in the Intent; onActivityResult reads it from the static
        // ImageCropperActivity.bitmap instead.
        startActivityForResult(new Intent(getActivity(), ImageCropperActivity.class), pickImage);
    }

    @Override
    public void onRemoveImage(int position) {
        // Slots 0 to 4 are swapped for their placeholder, so the list keeps its size and the
        // continue check still sees five entries. Any later slot is deleted outright, and the
        // entries after it shift down by one.
        switch (position) {
            case 0:
                imageList.remove(position);
                imageList.add(position, new ImageList(bitmap1, false));
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
                break;

            case 1:
                imageList.remove(position);
                imageList.add(position, new ImageList(bitmap2, false));
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
                break;

            case 2:
                imageList.remove(position);
                imageList.add(position, new ImageList(bitmap3, false));
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
                break;

            case 3:
                imageList.remove(position);
                imageList.add(position, new ImageList(bitmap4, false));
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
                break;

            case 4:
                imageList.remove(position);
                imageList.add(position, new ImageList(bitmap5, false));
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
                break;

            default:
                // For example, with seven entries, removing position 5 leaves six, and the old
                // entry at 6 now sits at 5.
                imageList.remove(position);
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // The Handler is tied to the calling thread's looper, so the adapter refresh runs on a
        // later pass of that loop, not inside the callback.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
            }
        };
        handler.post(r);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled cropper or any other request code leaves the slots as they were.
        if (requestCode == pickImage && resultCode == Activity.RESULT_OK) {
            // If addPosition is inside the list, that slot is replaced. If it equals the list
            // size, nothing is removed and the photo is appended; with five entries and
            // addPosition 5, the list grows to six.
            if (imageList.size() > addPosition) imageList.remove(addPosition);
            imageList.add(addPosition, (new ImageList(ImageCropperActivity.bitmap, true)));
            adapter.setImageList(imageList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets margins for the two-column grid. Even layout positions are the left column and odd ones
     * the right.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Each side starts at the full space, then the column rules below trim it.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // No top margin for any item
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = 0;
            }

            // The right column drops its left margin, so only the left item's margin lies between
            // the two columns.
            if (parent.getChildLayoutPosition(view) % 2 == 1) outRect.left = 0;

            // For example, with space 20, position 0 gets left 20, right 10 and bottom 20, and
            // position 1 gets left 0, right 20 and bottom 20.
            if (parent.getChildLayoutPosition(view) % 2 == 0) outRect.right = space / 2;

        }
    }

    /**
     * Builds the plain sale request with the owner's contact and city and area ids. Photos are
     * taken from the shared SellCarActivity list that the continue button has just filled.
     */
    public void setRequestParams(SellCarDetails carDetails) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("make_id", carDetails.getMakeId());
        requestParams.put("model_id", carDetails.getModalId());
        requestParams.put("vehicle_no", carDetails.getVehicalNo());
        requestParams.put("board_type", carDetails.getBoardType());
        requestParams.put("price", carDetails.getPrice());
        requestParams.put("year", carDetails.getYear());
        requestParams.put("kilometer", carDetails.getKmsDriven());
        requestParams.put("vehicle_condition", carDetails.getCarCondition());
        requestParams.put("transmission", carDetails.getTransmission());
        requestParams.put("body_type", carDetails.getBodyType());
        requestParams.put("colour_id", carDetails.getColorId());
        requestParams.put("insurance", carDetails.getInsurance());
        requestParams.put("fuel", carDetails.getFuelType());
        requestParams.put("extra_feature_text", carDetails.getExtraFeature());
        requestParams.put("version", carDetails.getVersion());
        requestParams.put("no_of_owners", carDetails.getNoOfOwner());
        requestParams.put("customer_name", carDetails.getOwnerName());
        requestParams.put("mobile", carDetails.getOwnerMobile());
        requestParams.put("email", carDetails.getOwnerEmail());
        requestParams.put("city_id", carDetails.getCityId());
        requestParams.put("area_id", carDetails.getAreaId());
        for (int i = 0; i < SellCarActivity.imagelist.size(); i++) {
            try {
                // Each bitmap is written to a file by Utils, keyed by its index. If the file is
                // not found, the exception is only printed, that files entry is left out, and the
                // request is still sent.
                requestParams.put("files[" + i + "]", Utils.getFileFromBitmapSellCar(getContext(), SellCarActivity.imagelist.get(i), i));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        postCar(requestParams);
    }

    private void postCar(RequestParams requestParams) {
        // When offline, only an alert is shown; no message goes to the progress handler and
        // isService stays false, so the user can tap again.
        if (DeviceManager.isDeviceOffline(getContext())) {
            String message = getResources().getString(com.selbebex.carsangam.R.string
                    .title_of_data_message);
            String title = getResources().getString(com.selbebex.carsangam.R.string
                    .title_of_data_connection);
            showAlert(getContext(), title, message, getResources()
                    .getString(com.selbebex.carsangam.R.string.ok), null, null, null);
        } else {
            // Message 101 goes to the progress handler before the call, and both callbacks send
            // 102.
            progressDialogHandler.sendEmptyMessage(101);
            if (!isService) {
                isService = true;
                ServiceManager.postCar(getContext(), requestParams, new ServiceResponseListener<SellCarResponse>() {
                    @Override
                    public void onSuccess(SellCarResponse response) {
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        boolean status = !response.isError();
                        if (status) {
                            String msg = response.getMessage();
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            // Only receivers registered with LocalBroadcastManager in this process
                            // get the refresh. It is sent before finish, while getContext still
                            // returns the activity.
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("Refresh_Stock_List"));
                            getActivity().finish();
                        } else if (response.isError()) {
                            String msg = response.getMessage();
                            Utils.displayToast(getContext(), msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorResponse) {
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        // Transport failures show the server-unavailable alert and leave the slots
                        // untouched.
                        showAlert(getContext(), getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable),
                                getResources().getString(R.string.ok), null, null, null);
                    }
                });
            }
        }
    }

    /**
     * Builds the dealer-stock variant. It adds dealer_id from the stored dealer info,
     * dealer_price, loan and register_at, and leaves out the owner contact, city and area fields
     * the plain sale sends.
     */
    private void setStockRequestParams(SellCarDetails carDetails) {
        // The dealer info stored for the application is read here, and its nested details supply
        // the dealer id.
        DealerInfo dealerInfo = AppUtils.getDealerInfo(getActivity().getApplication());
        RequestParams requestParams = new RequestParams();
        requestParams.put("dealer_id", dealerInfo.getDealerDetails().getDealerId());
        requestParams.put("make_id", carDetails.getMakeId());
        requestParams.put("model_id", carDetails.getModalId());
        requestParams.put("vehicle_no", carDetails.getVehicalNo());
        requestParams.put("board_type", carDetails.getBoardType());
        requestParams.put("price", carDetails.getPrice());
        requestParams.put("dealer_price", carDetails.getDealerPrice());
        requestParams.put("year", carDetails.getYear());
        requestParams.put("kilometer", carDetails.getKmsDriven());
        requestParams.put("vehicle_condition", carDetails.getCarCondition());
        requestParams.put("transmission", carDetails.getTransmission());
        requestParams.put("body_type", carDetails.getBodyType());
        requestParams.put("colour_id", carDetails.getColorId());
        requestParams.put("insurance", carDetails.getInsurance());
        requestParams.put("fuel", carDetails.getFuelType());
        requestParams.put("loan", carDetails.getLoan());
        requestParams.put("extra_feature_text", carDetails.getExtraFeature());
        requestParams.put("version", carDetails.getVersion());
        requestParams.put("no_of_owners", carDetails.getNoOfOwner());
        requestParams.put("register_at", carDetails.getRegisterat());
        for (int i = 0; i < SellCarActivity.imagelist.size(); i++) {
            try {
                // Files use the same files[i] keys and the same skip-on-exception handling as the
                // plain sale.
                requestParams.put("files[" + i + "]", Utils.getFileFromBitmapSellCar(getContext(), SellCarActivity.imagelist.get(i), i));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        addCar(requestParams);
    }

    /**
     * Same flow as postCar, offline check and isService guard included, but the request goes to
     * the dealer add-car service.
     */
    private void addCar(RequestParams requestParams) {
        if (DeviceManager.isDeviceOffline(getContext())) {
            String message = getResources().getString(com.selbebex.carsangam.R.string
                    .title_of_data_message);
            String title = getResources().getString(com.selbebex.carsangam.R.string
                    .title_of_data_connection);
            showAlert(getContext(), title, message, getResources()
                    .getString(com.selbebex.carsangam.R.string.ok), null, null, null);
        } else {
            progressDialogHandler.sendEmptyMessage(101);
            if (!isService) {
                isService = true;
                ServiceManager.dealerAddCar(getContext(), requestParams, new ServiceResponseListener<SellCarResponse>() {
                    @Override
                    public void onSuccess(SellCarResponse response) {
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        boolean status = !response.isError();
                        if (status) {
                            String msg = response.getMessage();
                            // The refresh broadcast goes out before the toast and finish, the same
                            // three steps postCar takes in its own order.
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("Refresh_Stock_List"));
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        } else if (response.isError()) {
                            String msg = response.getMessage();
                            Utils.displayToast(getContext(), msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorResponse) {
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        showAlert(getContext(), getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable),
                                getResources().getString(R.string.ok), null, null, null);
                    }
                });
            }
        }
    }
}
