/*
 * Collects the first set of details for a car being put up for sale and hands them to the next
 * step. A SellCarDetails object arrives through the fragment arguments, and each spinner and text
 * field writes the user's choice straight into that one object as it changes. The continue button
 * then checks the object field by field before passing it on to CarExtraInfoFragment1. Make and
 * colour choices come from the cached AppInfo, models come from the chosen make, and transmission
 * and condition come from string resources. The year field is filled from a number-picker dialog,
 * and its text watcher stores the result.
 */
package com.selbebex.carsangam.fragment;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selbebex.carsangam.R;
import com.selbebex.carsangam.modal.SellCarDetails;
import com.selbebex.carsangam.modal.login.AppInfo;
import com.selbebex.carsangam.modal.login.CarColor;
import com.selbebex.carsangam.modal.login.CarMakeList;
import com.selbebex.carsangam.modal.login.Modallist;
import com.selbebex.carsangam.utils.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CarBasicInfoFragment1 extends Fragment {
    /**
     * The one shared record that every listener in this class writes to and the continue check
     * reads; it is also the object handed to the next fragment.
     */
    private SellCarDetails carDetails;
    /**
     * Each list of source objects sits beside a list of display names shifted by one, because the
     * name list has a placeholder at index 0; spinner position p matches source index p - 1.
     */
    private List<CarMakeList> carMakeList;
    /**
     * The models of the currently selected make. makeListener replaces it, and modalListener and
     * getmodalPos read it.
     */
    private List<Modallist> brandlist;
    List<String> makeArrayList1 = new ArrayList<>();
    List<String> modalArrayList1 = new ArrayList<>();
    private List<CarColor> colorList;
    List<String> colorArrayList = new ArrayList<>();
    private Spinner makeSpinner, modelSpinner, colourSpinner, transmissionSpinner, conditionSpinner;
    private EditText versionEditText, yearEditText, priceEditText, kmdrivenEditText, dealerPriceEditText;
    private LinearLayout dealerPriceLayout;
    /**
     * Captured when the fragment object is built, so the year picker's upper bound is the year at
     * that moment.
     */
    Calendar newCalendar = Calendar.getInstance();
    private Dialog yearpicker;
    private RelativeLayout baselayout;
    /**
     * Spinner position of the saved model; getmodalPos sets it and makeListener uses it right
     * away.
     */
    private int modalpos = 0;
    /**
     * Used as the back-stack name when moving on, so Back returns to this screen.
     */
    private String TAG = CarBasicInfoFragment1.class.getName();
    private Button continueButton;

    /**
     * The object is stored under the same key that onCreate reads, so the fragment must be built
     * through this method or onCreate has no arguments to read.
     */
    public static CarBasicInfoFragment1 newinstance(SellCarDetails carDetails) {
        Bundle b = new Bundle();
        b.putSerializable("Sell_Car_Details", carDetails);
        CarBasicInfoFragment1 myFragment = new CarBasicInfoFragment1();
        myFragment.setArguments(b);
        return myFragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The object is taken as stored, so later edits on this screen land in whatever object the
        // arguments hold.
        carDetails = (SellCarDetails) getArguments().getSerializable("Sell_Car_Details");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only finds the views here; all listeners and adapters are attached in onViewCreated,
        // after these fields are set.
        View v = inflater.inflate(R.layout.sell_car_detail1, container, false);
        makeSpinner = (Spinner) v.findViewById(R.id.makeSpinner);
        modelSpinner = (Spinner) v.findViewById(R.id.modalSpinner);
        colourSpinner = (Spinner) v.findViewById(R.id.colourSpinner);
        transmissionSpinner = (Spinner) v.findViewById(R.id.transmissionSpinner);
        conditionSpinner = (Spinner) v.findViewById(R.id.conditionSpinner);
        versionEditText = (EditText) v.findViewById(R.id.versionEditText);
        yearEditText = (EditText) v.findViewById(R.id.yearEditText);
        priceEditText = (EditText) v.findViewById(R.id.priceEditText);
        kmdrivenEditText = (EditText) v.findViewById(R.id.kmsdrivenEditText);
        continueButton = (Button) v.findViewById(R.id.continue_btn);
        dealerPriceEditText=(EditText)v.findViewById(R.id.dealerpriceEditText);
        dealerPriceLayout=(LinearLayout)v.findViewById(R.id.delerpriceLayout);
        baselayout = (RelativeLayout) v.findViewById(R.id.root_layout);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marked final so each adapter's getView below can use it; the font file is read from
        // assets once per view creation.
        final Typeface font = Typeface.createFromAsset(getContext().getAssets(), "Montserrat-Light.otf");
        // A tap on empty background closes the soft keyboard.
        baselayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(getActivity());
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());
                // The checks run in a fixed order, and the first empty or null field shows its
                // toast and stops. Example: with make and model set but version empty, only
                // "Please enter version" shows, even if the price is also empty. The text watchers
                // store "" for cleared fields, so the equals("") tests catch them.
                if (carDetails.getMakeId() != null && !carDetails.getMakeId().equals("")) {
                    if (carDetails.getModalId() != null && !carDetails.getModalId().equals("")) {
                        if (carDetails.getVersion() != null && !carDetails.getVersion().equals("")) {
                            if (carDetails.getYear() != null && !carDetails.getYear().equals("")) {
                                if (carDetails.getPrice() != null && !carDetails.getPrice().equals("")) {
                                    if (carDetails.getKmsDriven() != null && !carDetails.getKmsDriven().equals("")) {
                                        if (carDetails.getColor() != null && !carDetails.getColor().equals("")) {
                                             if (carDetails.getTransmission() != null && !carDetails.getTransmission().equals("")) {
                                                 if (carDetails.getCarCondition() != null && !carDetails.getCarCondition().equals("")) {
                                                     // Dealer price is required only when the car is
                                                     // being added to the user's own stock, which matches
                                                     // when its field is shown below.
                                                     if( carDetails.isAddMystock()&&
                                                             (carDetails.getDealerPrice()==null||carDetails.getDealerPrice().equals("")))
                                                         Toast.makeText(getContext(), "Please enter dealer price", Toast.LENGTH_SHORT).show();
                                             else {
                                                         // Replacing the container and adding to the back
                                                         // stack keeps this fragment's state reachable by
                                                         // Back. Coming back rebuilds its view, and
                                                         // onViewCreated runs again.
                                                         Fragment fr = CarExtraInfoFragment1.newinstance(carDetails);
                                                         FragmentManager fm = getActivity().getSupportFragmentManager();
                                                         FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                                         fragmentTransaction.replace(R.id.requestcontainer, fr);
                                                         fragmentTransaction.addToBackStack(TAG);
                                                         fragmentTransaction.commit();
                                                     }
                                                 } else
                                                     Toast.makeText(getContext(), "Please select car condition", Toast.LENGTH_SHORT).show();

                                             } else
                                                 Toast.makeText(getContext(), "Please select transmission mode", Toast.LENGTH_SHORT).show();


                                         } else
                                            Toast.makeText(getContext(), "Please select color", Toast.LENGTH_SHORT).show();

                                    } else
                                        Toast.makeText(getContext(), "Please enter  kms driven", Toast.LENGTH_SHORT).show();

                                } else
                                    Toast.makeText(getContext(), "Please enter price", Toast.LENGTH_SHORT).show();

                            } else
                                Toast.makeText(getContext(), "Please select year", Toast.LENGTH_SHORT).show();

                        } else
                            Toast.makeText(getContext(), "Please enter version", Toast.LENGTH_SHORT).show();

                    } else
                        Toast.makeText(getContext(), "Please select model", Toast.LENGTH_SHORT).show();

                } else
                    Toast.makeText(getContext(), "Please select make", Toast.LENGTH_SHORT).show();

            }
        });
        // The dealer-price row is shown only for the add-to-stock case, which is the case the
        // continue check requires it for.
        if(carDetails.isAddMystock())
        {
            dealerPriceLayout.setVisibility(View.VISIBLE);
        }
            else
            dealerPriceLayout.setVisibility(View.GONE);


        versionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The text is read from the field rather than from the Editable argument. The
                // result is the same, because the watcher is attached to that field.
                String version = versionEditText.getText().toString();
                if (!TextUtils.isEmpty(version)) {

                    carDetails.setVersion(version);
                } else {

                     // A cleared field stores "" rather than keeping the old text, so the continue
                     // check sees it as missing.
                     carDetails.setVersion("");
                }
            }
        });

        // The year is never typed here; a tap opens the picker dialog, whose Set button writes the
        // text that the watcher below stores.
        yearEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                showyearpicker();
            }

        });
        yearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                String year = yearEditText.getText().toString();
                if (!TextUtils.isEmpty(year)) {

                    carDetails.setYear(year);
                } else {

                    carDetails.setYear("");
                }
            }
        });
        // Price is stored as the raw text, with no number parsing, so any non-empty entry passes
        // the continue check.
        priceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                String price = priceEditText.getText().toString();
                if (!TextUtils.isEmpty(price)) {

                    carDetails.setPrice(price);
                } else {

                    carDetails.setPrice("");
                }
            }
        });
        dealerPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                String dealerPrice = dealerPriceEditText.getText().toString();
                if (!TextUtils.isEmpty(dealerPrice)) {

                    carDetails.setDealerPrice(dealerPrice);
                } else {

                    carDetails.setDealerPrice("");
                }
            }
        });
        // Kms driven is kept as the raw string, like price, and only emptiness is checked later.
        kmdrivenEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                String kmsDriven = kmdrivenEditText.getText().toString();
                if (!TextUtils.isEmpty(kmsDriven))
                {
                    carDetails.setKmsDriven(kmsDriven);
                } else
                {

                      carDetails.setKmsDriven("");
                }
            }
        });


        // Make and colour lists get index 0 as a placeholder before the real names. Colours are
        // loaded only when a make list is present. A view made again on return from the next
        // step fills them afresh; the model list is refilled when the make is restored.
        makeArrayList1.clear();
        colorArrayList.clear();
        // If the app info or its make list is missing, the make and colour lists stay completely
        // empty, with not even a placeholder, and the spinners show no entries.
        AppInfo appInfo = AppUtils.getAppInfo(getActivity().getApplication());
        if (appInfo != null) {
            if (appInfo.getCarMakeList() != null) {
                carMakeList = appInfo.getCarMakeList();
                makeArrayList1.add("Choose Makes");
                for (CarMakeList MakeList : carMakeList) {
                    makeArrayList1.add(MakeList.getMakeName());
                }
                // The colour list is read only inside the make-list check, so colours load only
                // when makes are present.
                colorList = appInfo.getColorList();
                colorArrayList.add("Choose Colour");
                for (CarColor carColor : colorList) {
                    colorArrayList.add(carColor.getColorName());
                }
            }

        }
        // Only getView is overridden, so the font and 16sp size apply to the closed spinner's
        // shown item; drop-down rows use the default look.
        ArrayAdapter<String> makeadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, makeArrayList1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setTypeface(font);
                textView.setTextSize(16);
                return view;
            }
        };
        makeSpinner.setAdapter(makeadapter);
        // Setting the adapter makes the spinner report a first selection, usually position 0,
        // which runs makeListener and clears the make until the user picks one.
        makeSpinner.setOnItemSelectedListener(makeListener);

        // Before any make is chosen, the model spinner offers only this placeholder; makeListener
        // rebuilds it for the chosen make.
        modalArrayList1.add("Choose models");
        ArrayAdapter<String> modaladapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, modalArrayList1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setTypeface(font);
                textView.setTextSize(16);
                return view;
            }
        };
        modelSpinner.setAdapter(modaladapter);
        modelSpinner.setOnItemSelectedListener(modalListener);
        ArrayAdapter<String> coloradapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, colorArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setTypeface(font);
                textView.setTextSize(16);
                return view;
            }
        };
        colourSpinner.setAdapter(coloradapter);
        colourSpinner.setOnItemSelectedListener(color_listner);

        // Transmission and condition lists come straight from resources. Their listeners tell a
        // real choice from a prompt by comparing the shown text, not the position.
        String[] transmissionArray = getResources().getStringArray(R.array.filter_transmission_type);
        List<String> transmissonArrayList = Arrays.asList(transmissionArray);
        ArrayAdapter<String> transmissindapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, transmissonArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setTypeface(font);
                textView.setTextSize(16);
                return view;
            }
        };
        transmissionSpinner.setAdapter(transmissindapter);
        transmissionSpinner.setOnItemSelectedListener(tranmissionListener);

        String[] conditonarray = getResources().getStringArray(R.array.filter_condtion_type);
        List<String> conditionArrayList = Arrays.asList(conditonarray);
        ArrayAdapter<String> conditionadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, conditionArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setTypeface(font);
                textView.setTextSize(16);
                return view;
            }
        };
        conditionSpinner.setAdapter(conditionadapter);
        conditionSpinner.setOnItemSelectedListener(conditionListener);
    }

    public AdapterView.OnItemSelectedListener makeListener = new AdapterView.OnItemSelectedListener() {
        // Spinner position p maps to carMakeList.get(p - 1); for example, position 3 picks the
        // make at index 2. Position 0 is the placeholder and clears the make.
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String makestring = null, makestringname = null;
            if (position != 0) {
                makestring = String.valueOf(carMakeList.get(position - 1).getId());
                makestringname = carMakeList.get(position - 1).getMakeName();
                modalArrayList1.clear();
                // Read back from the spinner. Inside this callback it is the same as position - 1,
                // so it points at the same make as the id and name above.
                int pos = makeSpinner.getSelectedItemPosition() - 1;
                // brandlist is replaced here before modalListener can use it, so model positions
                // are always read against the current make's list.
                brandlist = carMakeList.get(pos).getBrandlist();
                if (brandlist != null && brandlist.size() > 0) {
                    modalArrayList1.add("Choose models");
                    for (Modallist list : brandlist) {
                        modalArrayList1.add(list.getBrandName());
                    }
                    // The new adapter has no font override, so the model spinner shows the default
                    // style once a make is chosen.
                    ArrayAdapter<String> modaladapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, modalArrayList1);
                    modelSpinner.setAdapter(modaladapter);
                    // Restores a saved model, for example after Back from the next step. If the id
                    // is not in this make's list, getmodalPos gives 0 and the placeholder is
                    // shown.
                    if (carDetails.getModalId() != null && !TextUtils.isEmpty(carDetails.getModalId())) {
                        getmodalPos(carDetails.getModalId());
                        modelSpinner.setSelection(modalpos);
                    }


                } else {
                    // A make without models leaves no model to keep.
                    carDetails.setModelName("");
                    carDetails.setModalId("");
                }

                // The make id is stored as a string of the numeric id, since the continue check
                // and the next step read strings.
                carDetails.setMakeName(makestringname);
                carDetails.setMakeId(makestring);
            } else {
                carDetails.setMakeName("");
                carDetails.setMakeId("");
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public AdapterView.OnItemSelectedListener modalListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // brandlist must already hold the current make's models. Position 2, for instance,
            // stores the id and name of brandlist entry 1.
            if (position != 0) {
                String modalstringId,modalstringname;

                modalstringId = String.valueOf(brandlist.get(position - 1).getId());
                modalstringname = String.valueOf(brandlist.get(position - 1).getBrandName());
                carDetails.setModelName(modalstringname);
                carDetails.setModalId(modalstringId);

            } else {
                carDetails.setModelName("");
                carDetails.setModalId("");
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    public AdapterView.OnItemSelectedListener color_listner = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Colour position p reads colorList.get(p - 1), the same offset used for makes.
            if (position != 0) {
                String colorstringId, colorstringname;
                colorstringId = String.valueOf(colorList.get(position - 1).getColorId());
                colorstringname = String.valueOf(colorList.get(position - 1).getColorName());

                carDetails.setColor(colorstringname);
                carDetails.setColorId(colorstringId);
            } else {
                // Only the name is cleared here; the colour id keeps the last real choice. The
                // continue check looks only at the name.
                carDetails.setColor("");

            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    public AdapterView.OnItemSelectedListener tranmissionListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The selected text is compared with a fixed prompt string. Any other entry from the
            // resource array is stored as the transmission, and the prompt maps to "" so the
            // continue check rejects it.
            String transmission = transmissionSpinner.getSelectedItem().toString();
            if (!transmission.equals("Choose Transmission"))
                carDetails.setTransmission(transmission);
            else
                carDetails.setTransmission("");

        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    public AdapterView.OnItemSelectedListener conditionListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Works like the transmission listener: the prompt text maps to "", and every other
            // entry is stored as the condition.
            String condition = conditionSpinner.getSelectedItem().toString();
            if (!condition.equals("Choose Car Condition"))
                carDetails.setCarCondition(condition);
            else
                carDetails.setCarCondition("");

        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Scans the whole list, so the last match wins. For example, a match at index 2 gives modalpos
     * 3. With no match, modalpos is 0, the placeholder. A non-numeric id makes Integer.valueOf
     * throw NumberFormatException.
     */
    private void getmodalPos(String modalId) {
        modalpos = 0;
        for (int i = 0; i < brandlist.size(); i++) {
            if (brandlist.get(i).getId() == Integer.valueOf(modalId)) {
                modalpos = i + 1;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The year dialog goes with the screen that showed it.
        if (yearpicker != null) {
            yearpicker.dismiss();
        }
    }

    private void showyearpicker() {

        // On Lollipop and later the dialog uses the Material light alert theme; older versions get
        // the default dialog style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            yearpicker = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            yearpicker = new Dialog(getActivity());
        }

        yearpicker.setTitle("Choose Year");
        // Each call builds a fresh dialog and overwrites yearpicker, so onDestroyView only
        // dismisses the most recent one.
        yearpicker.setContentView(R.layout.year_picker1);

        Button set = (Button) yearpicker.findViewById(R.id.button_yearpicker_set);
        final NumberPicker np = (NumberPicker) yearpicker.findViewById(R.id.numberPicker1);
        setDividerColor(np, R.color.colorPrimary);
        // The range runs from 1947 up to the year in newCalendar, starting on that latest year.
        // With wrapping off, scrolling stops at both ends instead of looping around.
        np.setMaxValue(newCalendar.get(Calendar.YEAR));
        np.setMinValue(1947);
        np.setValue(newCalendar.get(Calendar.YEAR));
        np.setWrapSelectorWheel(false);

        set.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting the text fires the year field's text watcher, which is how the chosen
                // year reaches carDetails.
                yearEditText.setText(String.valueOf(np.getValue()));
                yearpicker.dismiss();
            }
        });

        yearpicker.show();

    }

    // NumberPicker has no public setter for its divider, so the private field is replaced via reflection.
    private void setDividerColor(NumberPicker picker, int color) {
        // The fields are searched by name, and the loop stops after the first match. If no field
        // has that name, the picker keeps its default divider.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // The colour resource id is turned into an actual colour before wrapping it in
                    // a drawable. Any failure is only printed, and the picker stays usable with
                    // its default divider.
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(color));
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
