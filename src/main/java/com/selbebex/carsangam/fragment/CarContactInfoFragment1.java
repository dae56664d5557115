/*
 * Collects the owner's contact details and location and writes them into the SellCarDetails passed
 * in through the arguments, then hands that object on to the image step. The city spinner's choice
 * rebuilds the area spinner. Both spinner listeners write ids straight into carDetails, so the
 * Continue check sees whatever is currently picked. The back-stack entry lets Back return to this
 * step.
 */
package com.selbebex.carsangam.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.theme.fragment.BaseFragment;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.modal.SellCarDetails;
import com.selbebex.carsangam.modal.login.AppInfo;
import com.selbebex.carsangam.modal.login.AreaList;
import com.selbebex.carsangam.modal.login.CityList;
import com.selbebex.carsangam.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Third step of the sell-car form (not in stock mode): the owner's name, mobile and email, and the
 * city and area from the stored AppInfo. Continue writes them into carDetails, checks them and opens
 * CarImageFragment.
 */
public class CarContactInfoFragment1 extends BaseFragment {
    /**
     * Used as the back-stack name when moving on to CarImageFragment.
     */
    private String TAG = CarContactInfoFragment1.class.getName();
    /**
     * Read from the arguments in onCreate. Every field filled in on this screen is written into it
     * before validation.
     */
    private SellCarDetails carDetails;
    private EditText nameEditText, mobileEditText, emailEditText;
    private Spinner citySpinner, areaSpinner;
    /**
     * Spinner position p (p > 0) is cityList[p - 1]; position 0 is the placeholder. The same holds
     * for the areas of the chosen city.
     */
    private List<CityList> cityList = new ArrayList<>();
    /**
     * Replaced on each city selection. areaListener indexes it with pos - 1, so it must match the
     * adapter the area spinner currently holds.
     */
    private List<AreaList> areaList = new ArrayList<>();
    /**
     * Assigned in onViewCreated before any spinner adapter is set, so getView never sees it null.
     */
    private Typeface font;

    /**
     * The arguments are the only way the details reach this fragment. onCreate reads them back
     * under the same "Sell_Car_Details" key.
     */
    public static CarContactInfoFragment1 newinstance(SellCarDetails carDetails) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Sell_Car_Details", carDetails);
        CarContactInfoFragment1 fragment = new CarContactInfoFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only non-null when the fragment was built through newinstance.
        carDetails = (SellCarDetails) getArguments().getSerializable("Sell_Car_Details");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carcontact, container, false);
        nameEditText = (EditText) view.findViewById(R.id.ownerNameEditText);
        mobileEditText = (EditText) view.findViewById(R.id.ownerMobileEditText);
        emailEditText = (EditText) view.findViewById(R.id.ownerEmailEditText);
        citySpinner = (Spinner) view.findViewById(R.id.citySpinner);
        areaSpinner = (Spinner) view.findViewById(R.id.areaSpinner);
        // Tapping the background outside the fields dismisses the keyboard.
        view.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(getActivity());
            }
        });
        view.findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());
                // Values are trimmed before they are stored, so input made only of spaces counts
                // as empty.
                carDetails.setOwnerName(nameEditText.getText().toString().trim());
                carDetails.setOwnerMobile(mobileEditText.getText().toString().trim());
                carDetails.setOwnerEmail(emailEditText.getText().toString().trim());
                // Only the first missing or invalid field is reported.
                if (TextUtils.isEmpty(carDetails.getOwnerName())) {
                    Toast.makeText(getContext(), "Please enter owner name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(carDetails.getOwnerMobile())) {
                    Toast.makeText(getContext(), "Please enter mobile no", Toast.LENGTH_SHORT).show();
                } else if (carDetails.getOwnerMobile().length() != 10 || !TextUtils.isDigitsOnly(carDetails.getOwnerMobile())) {
                    Toast.makeText(getContext(), "Please enter 10 digit mobile no", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(carDetails.getOwnerEmail())) {
                    Toast.makeText(getContext(), "Please enter email", Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(carDetails.getOwnerEmail()).matches()) {
                    Toast.makeText(getContext(), "Please enter valid email", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(carDetails.getCityId())) {
                    Toast.makeText(getContext(), "Please select city", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(carDetails.getAreaId())) {
                    Toast.makeText(getContext(), "Please select area", Toast.LENGTH_SHORT).show();
                } else {
                    // Replaces this step inside requestcontainer and adds it to the back stack
                    // under TAG, so Back returns to the contact form.
                    Fragment fr = CarImageFragment.newinstance(carDetails);
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.requestcontainer, fr);
                    fragmentTransaction.addToBackStack(TAG);
                    fragmentTransaction.commit();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The font is loaded from assets each time the view is created and is shared by both
        // spinner adapters.
        font = Typeface.createFromAsset(getContext().getAssets(), "Montserrat-Light.otf");
        AppInfo appInfo = AppUtils.getAppInfo(getActivity().getApplication());
        // With no stored AppInfo or city list, cityList stays empty and the city spinner offers
        // only "Choose City".
        if (appInfo != null && appInfo.getCityList() != null) {
            cityList = appInfo.getCityList();
        }
        List<String> cityNames = new ArrayList<>();
        cityNames.add("Choose City");
        for (CityList city : cityList) {
            cityNames.add(city.getCityName());
        }
        citySpinner.setAdapter(spinnerAdapter(cityNames));
        citySpinner.setOnItemSelectedListener(cityListener);
        areaSpinner.setOnItemSelectedListener(areaListener);
    }

    /**
     * Like the siblings' adapters: only the closed spinner view gets the font and the 16sp size.
     */
    private ArrayAdapter<String> spinnerAdapter(List<String> names) {
        // The same one-line layout serves the closed view and the dropdown. Only getView is
        // overridden, so dropdown rows keep the default style.
        return new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setTypeface(font);
                textView.setTextSize(16);
                return view;
            }
        };
    }

    /**
     * Stores the city and refills the areas with that city's. The stored area stays selected when
     * it belongs to the city (coming back to this step), otherwise the placeholder is selected and
     * the area is cleared.
     */
    private AdapterView.OnItemSelectedListener cityListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Cleared first so that the placeholder, or a city with no areas, leaves only "Choose
            // Area".
            areaList = new ArrayList<>();
            if (pos != 0) {
                // The placeholder shifts positions by one. Example: pos 2 selects cityList[1], and
                // its numeric id is stored as a string.
                carDetails.setCityId(String.valueOf(cityList.get(pos - 1).getId()));
                if (cityList.get(pos - 1).getAreaList() != null) {
                    areaList = cityList.get(pos - 1).getAreaList();
                }
            } else {
                carDetails.setCityId("");
            }
            List<String> areaNames = new ArrayList<>();
            areaNames.add("Choose Area");
            int areaPos = 0;
            for (AreaList area : areaList) {
                areaNames.add(area.getAreaName());
                // The ids are compared as strings because carDetails keeps the area id as a
                // String. Example: stored "7", matching the third area, gives areaNames size 4 and
                // areaPos 3.
                if (String.valueOf(area.getId()).equals(carDetails.getAreaId())) {
                    areaPos = areaNames.size() - 1;
                }
            }
            areaSpinner.setAdapter(spinnerAdapter(areaNames));
            areaSpinner.setSelection(areaPos);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private AdapterView.OnItemSelectedListener areaListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (pos != 0) {
                // pos - 1 skips the placeholder. The id is read from the areaList built for the
                // city now selected.
                carDetails.setAreaId(String.valueOf(areaList.get(pos - 1).getId()));
            } else {
                carDetails.setAreaId("");
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
}
