/*
 * Lets a seller attach up to five car photos and then submits the car with those photos to the
 * server. Tapping one of five image slots opens ImageCropperActivity under its own request code;
 * when it returns OK, onActivityResult takes the cropped bitmap from that activity's static field,
 * shows it in the slot and appends it to the static SellCarActivity.imagelist, the shared state
 * that the submit path and onResume read. The continue button picks one of two request builders by
 * the details' isAddMystock flag, each turning every listed bitmap into a file field and passing
 * the request to a sender that checks connectivity and calls ServiceManager. The isService flag
 * ties the button to both senders so only one request is in flight, and a successful reply
 * finishes the hosting activity.
 */
package com.selbebex.carsangam.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.fragment.BaseFragment;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.activity.ImageCropperActivity;
import com.selbebex.carsangam.activity.SellCarActivity;
import com.selbebex.carsangam.manager.ServiceManager;
import com.selbebex.carsangam.modal.SellCarDetails;
import com.selbebex.carsangam.modal.SellCarResponse;
import com.selbebex.carsangam.modal.dealerlogin.DealerInfo;
import com.selbebex.carsangam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for all five image slots and the continue button, telling them apart
 * by view id in onClick.
 */
public class CarImageFragment1 extends BaseFragment implements View.OnClickListener {


    private String TAG = CarImageFragment1.class.getName();
    private Button continueButton;
    /**
     * Read back in onCreate from the arguments and used only when the continue button builds a
     * request.
     */
    private SellCarDetails carDetails;
    private List<Bitmap> imagelist = new ArrayList<>();
    /**
     * Last cropped bitmap per slot; the upload reads SellCarActivity.imagelist, not these fields.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    private Bitmap bitmap4;
    private Bitmap bitmap5;
    private ImageView carimage1;
    private ImageView carimage2;
    private ImageView carimage3;
    private ImageView carimage4;
    private ImageView carimage5;
    /**
     * Request codes that route each slot's cropper result to its own branch in onActivityResult,
     * so each must stay distinct from the others.
     */
    private static int pickImage1 = 401;
    private static int pickImage2 = 402;
    private static int pickImage3 = 403;
    private static int pickImage4 = 404;
    private static int pickImage5 = 405;
    /**
     * True from the moment a request is sent until its callback runs; both the continue button and
     * the senders check it.
     */
    private boolean isService = false;


    /**
     * onCreate reads the details from this bundle under the same key, so the fragment has to be
     * created through this method to have arguments.
     */
    public static CarImageFragment1 newinstance(SellCarDetails carDetails){
        Bundle bundle = new Bundle();
        bundle.putSerializable("Sell_Car_Details",carDetails);
        CarImageFragment1 fragment = new CarImageFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carDetails = (SellCarDetails)getArguments().getSerializable("Sell_Car_Details");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cardeatils1,container,false);
        carimage1 = (ImageView) v.findViewById(R.id.carimage1);
       carimage2 = (ImageView) v.findViewById(R.id.carimage2);
        carimage3 = (ImageView) v.findViewById(R.id.carimage3);
        carimage4 = (ImageView) v.findViewById(R.id.carimage4);
        carimage5 = (ImageView) v.findViewById(R.id.carimage5);
       continueButton = (Button) v.findViewById(R.id.continue_btn);

        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears only the first slot's field; the other four keep what they held.
        bitmap1 = null;
        carimage1.setOnClickListener(this);
        carimage2.setOnClickListener(this);
        carimage3.setOnClickListener(this);
        carimage4.setOnClickListener(this);
        carimage5.setOnClickListener(this);
        continueButton.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, tapping the third slot starts the cropper with 403, so its result comes
        // back here and falls into the third branch.
        if (requestCode == pickImage1) {
            // A cancelled or failed crop leaves the slot image and the shared list as they were.
            if (resultCode == Activity.RESULT_OK) {
                // The cropper hands its result over through a static field rather than the Intent,
                // so this reads whatever bitmap it stored last.
                bitmap1 = ImageCropperActivity.bitmap;
                carimage1.setImageBitmap(bitmap1);
                // Appended rather than stored at the slot's index, so the list keeps the order
                // photos were picked in, and onResume and the upload both follow that order.
                SellCarActivity.imagelist.add(bitmap1);

            }
        } else if (requestCode == pickImage2) {
            if (resultCode == Activity.RESULT_OK) {
                bitmap2 = ImageCropperActivity.bitmap;
                carimage2.setImageBitmap(bitmap2);
                SellCarActivity.imagelist.add(bitmap2);

            }
        } else if(requestCode == pickImage3){
            if(resultCode == Activity.RESULT_OK){
                bitmap3 = ImageCropperActivity.bitmap;
                carimage3.setImageBitmap(bitmap3);
                SellCarActivity.imagelist.add(bitmap3);
            }
        } else if(requestCode == pickImage4){
            if(resultCode == Activity.RESULT_OK){
                bitmap4 = ImageCropperActivity.bitmap;
                carimage4.setImageBitmap(bitmap4);
                SellCarActivity.imagelist.add(bitmap4);
            }
        } else if(requestCode == pickImage5){
            if(resultCode == Activity.RESULT_OK){
                bitmap5 = ImageCropperActivity.bitmap;
                carimage5.setImageBitmap(bitmap5);
                SellCarActivity.imagelist.add(bitmap5);
            }
        }

    }





    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.carimage1:
                // Each slot launches the same cropper; only the request code differs, and that
                // code is all onActivityResult uses to know which slot to fill.
                Intent intent1 = new Intent(getActivity(), ImageCropperActivity.class);
                startActivityForResult(intent1, pickImage1);
                break;
            case R.id.carimage2:
                Intent intent2 = new Intent(getActivity(), ImageCropperActivity.class);
                startActivityForResult(intent2, pickImage2);
                break;
            case R.id.carimage3:
                Intent intent3 = new Intent(getActivity(), ImageCropperActivity.class);
                startActivityForResult(intent3, pickImage3);
                break;
            case R.id.carimage4:
                Intent intent4 = new Intent(getActivity(), ImageCropperActivity.class);
                startActivityForResult(intent4, pickImage4);
                break;
            case R.id.carimage5:
                Intent intent5 = new Intent(getActivity(), ImageCropperActivity.class);
                startActivityForResult(intent5, pickImage5);
                break;

            case R.id.continue_btn:
                // A tap while the car is being sent does nothing: its photo files are being read.
                if (isService) break;
                // Checks the shared list rather than the slot fields, so photos listed by another
                // screen also count.
                if (SellCarActivity.imagelist.size() == 0) {
                    Toast.makeText(getContext(), "Select atleast one image", Toast.LENGTH_SHORT).show();
                } else {
                        // Details not flagged for the dealer's stock go out as a sell request with
                        // owner and location fields; flagged ones go as a stock request.
                        if(!carDetails.isAddMystock()){
                            setRequestParams(carDetails);
                        }
                        else{
                            setStockRequestParams(carDetails);
                        }
                }
            default:
                break;
        }

    }

    /**
     * Builds the stock request: the dealer id comes from stored dealer info, and dealer price,
     * loan and registration place are sent, while owner contact and city fields are not.
     */
    private void setStockRequestParams(SellCarDetails carDetails) {
        // Stored dealer info is read through the application context; the dealer id below comes
        // from its dealer details.
        final DealerInfo dealerInfo = AppUtils.getDealerInfo(getActivity().getApplication());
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
        requestParams.put("colour_id", carDetails.getColor());
        requestParams.put("insurance", carDetails.getInsurance());
        requestParams.put("fuel", carDetails.getFuelType());
        requestParams.put("loan", carDetails.getLoan());
        requestParams.put("extra_feature_text", carDetails.getExtraFeature());
        requestParams.put("version",carDetails.getVersion());
        requestParams.put("no_of_owners", carDetails.getNoOfOwner());
        requestParams.put("register_at",carDetails.getRegisterat());

        // Each listed bitmap becomes a file under files[0], files[1] and so on, in the order the
        // photos were picked.
        for(int i=0;i<SellCarActivity.imagelist.size();i++){
            try {
                requestParams.put("files[" + i + "]", Utils.getFileFromBitmapSellCar(getContext(), SellCarActivity.imagelist.get(i), i));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Sent only after every image field is in place, since the request is passed whole to the
        // sender.
        addCar(requestParams);

    }

    /**
     * Sends the stock request through ServiceManager.dealerAddCar and handles the reply on this
     * fragment.
     */
    private void addCar(RequestParams requestParams) {
        // When offline, only an alert is shown; isService stays false, so the user can tap
        // continue again later.
        if (DeviceManager.isDeviceOffline(getContext())) {
            showAlert(getContext(), getResources().getString(R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok),
                    null, null, null);
        } else {
            // 101 shows the progress bar, 102 removes it
            progressDialogHandler.sendEmptyMessage(101);
            // Second guard besides the one in onClick, so a request already in flight is never
            // sent twice.
            if (!isService) {
                isService = true;
                ServiceManager.dealerAddCar(getContext(), requestParams, new ServiceResponseListener<SellCarResponse>() {
                    @Override
                    public void onSuccess(SellCarResponse response) {
                        // Cleared before anything else so that later taps work again even if the
                        // fragment has since left its screen.
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        // A fragment that has left its screen has nothing to show the answer on.
                        if (getActivity() == null) return;

                        // The response carries one error flag and one message; the message is
                        // shown in either case.
                        boolean success = !response.isError();
                        if (success) {

                            String res = response.getMessage();
                            Toast.makeText(getContext(),res,Toast.LENGTH_SHORT).show();
                            // Finishing the hosting activity ends the sell flow once the server
                            // accepts the car.
                            getActivity().finish();

                        } else if (response.isError()) {
                            String errorMessage = response.getMessage();
                            Utils.displayToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {

                        // On a transport failure the flag is cleared and the progress bar removed
                        // before the alert, the same order as on success.
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        if (getActivity() == null) return;
                        showAlert(getContext(), getResources().getString(R.string.server_failed),
                                getResources().getString(R.string.server_unavailable),
                                getResources().getString(R.string.ok), null,
                                null, null);
                    }

                });

            }

        }
    }

    /**
     * Builds the sell request: unlike the stock request it carries owner name, mobile and email
     * plus city and area, and takes the colour from getColorId.
     */
    public void setRequestParams(SellCarDetails carDetails){

        RequestParams requestParams = new RequestParams();
        // The dealer id is a fixed value here rather than one read from stored dealer info.
        requestParams.put("dealer_id","8");
        requestParams.put("make_id",carDetails.getMakeId());
        requestParams.put("model_id",carDetails.getModalId());
        requestParams.put("vehicle_no",carDetails.getVehicalNo());
        requestParams.put("board_type",carDetails.getBoardType());
        requestParams.put("price",carDetails.getPrice());
        requestParams.put("year",carDetails.getYear());
        requestParams.put("kilometer",carDetails.getKmsDriven());
        requestParams.put("vehicle_condition",carDetails.getCarCondition());
        requestParams.put("transmission",carDetails.getTransmission());
        requestParams.put("body_type",carDetails.getBodyType());
        requestParams.put("colour_id",carDetails.getColorId());
        requestParams.put("insurance",carDetails.getInsurance());
        requestParams.put("fuel",carDetails.getFuelType());
        requestParams.put("extra_feature_text",carDetails.getExtraFeature());
        requestParams.put("version",carDetails.getVersion());
        requestParams.put("no_of_owners",carDetails.getNoOfOwner());
        requestParams.put("customer_name",carDetails.getOwnerName());
        requestParams.put("mobile",carDetails.getOwnerMobile());
        requestParams.put("email",carDetails.getOwnerEmail());
        requestParams.put("city_id",carDetails.getCityId());
        requestParams.put("area_id",carDetails.getAreaId());

        // Same file numbering as the stock request: files[i] for the i-th picked bitmap.
        for(int i=0;i<SellCarActivity.imagelist.size();i++){
            try {
                requestParams.put("files[" + i + "]", Utils.getFileFromBitmapSellCar(getContext(), SellCarActivity.imagelist.get(i), i));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Passes the finished request to postCar, which sends it unless the device is offline or a
        // request is already pending.
        postCar(requestParams);


    }

    /**
     * Mirrors addCar step for step but sends through ServiceManager.postCar; both share the
     * isService flag and the progress handler.
     */
    private void postCar(RequestParams requestParams) {
        if (DeviceManager.isDeviceOffline(getContext())) {
            showAlert(getContext(), getResources().getString(R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok),
                    null, null, null);
        } else {

            // 101 shows the progress bar, 102 removes it
            progressDialogHandler.sendEmptyMessage(101);
            // Same guard as in addCar, and since both use the same flag a sell and a stock request
            // can't overlap either.
            if (!isService) {
                isService = true;
                // The reply handling below matches addCar's: success toasts and finishes, an error
                // reply toasts, and a failure shows the server alert.
                ServiceManager.postCar(getContext(), requestParams, new ServiceResponseListener<SellCarResponse>() {
                    @Override
                    public void onSuccess(SellCarResponse response) {
                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        // A fragment that has left its screen has nothing to show the answer on.
                        if (getActivity() == null) return;

                        boolean success = !response.isError();
                        if (success) {

                            String res = response.getMessage();
                            Toast.makeText(getContext(),res,Toast.LENGTH_SHORT).show();
                            getActivity().finish();

                        } else if (response.isError()) {
                            String errorMessage = response.getMessage();
                            Utils.displayToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
                        }
                    }


                    @Override
                    public void onFailure(Throwable error, String content) {

                        isService = false;
                        progressDialogHandler.sendEmptyMessage(102);
                        if (getActivity() == null) return;
                        showAlert(getContext(), getResources().getString(R.string.server_failed),
                                getResources().getString(R.string.server_unavailable),
                                getResources().getString(R.string.ok), null,
                                null, null);
                    }

                });

            }

        }
    }


    /**
     * Puts the listed bitmaps back into the slots when the fragment returns, since the views are
     * recreated while the static list persists; with two bitmaps listed, only the first two slots
     * are set and slots three to five keep what they show.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(SellCarActivity.imagelist.size()>0 && SellCarActivity.imagelist.get(0)!=null){
            carimage1.setImageBitmap(SellCarActivity.imagelist.get(0));
        }
        if(SellCarActivity.imagelist.size()>1 && SellCarActivity.imagelist.get(1)!=null){
            carimage2.setImageBitmap(SellCarActivity.imagelist.get(1));
        }
        if(SellCarActivity.imagelist.size()>2 && SellCarActivity.imagelist.get(2)!=null){
            carimage3.setImageBitmap(SellCarActivity.imagelist.get(2));
        }
        if(SellCarActivity.imagelist.size()>3 && SellCarActivity.imagelist.get(3)!=null){
            carimage4.setImageBitmap(SellCarActivity.imagelist.get(3));
        }
        if(SellCarActivity.imagelist.size()>4 && SellCarActivity.imagelist.get(4)!=null){
            carimage5.setImageBitmap(SellCarActivity.imagelist.get(4));
        }


    }
}
