/*
 * Collects a car's extra details for a sell or stock listing. A serialized SellCarDetails arrives
 * in the fragment arguments, and the same object is updated as the user types or picks spinner
 * items. Six spinners are filled from string-array resources, and each has a listener that writes
 * the chosen text, or an empty string for position 0, into the model. onResume puts stored values
 * back into the widgets by looking up each value's index in the matching list. The continue button
 * checks the required fields in a fixed order and then replaces the container with either the
 * contact step or the image step, depending on the model's add-stock flag.
 */
package com.selbebex.carsangam.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.theme.fragment.BaseFragment;
import com.selbebex.carsangam.R;
import com.selbebex.carsangam.modal.SellCarDetails;
import com.selbebex.carsangam.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

public class CarExtraInfoFragment1 extends BaseFragment {
    private EditText vehicalEditText;
    private EditText featuresEditText;
    private Spinner boardSpinner;
    private Spinner bodySpinner;
    private Spinner insuranceSpinner;
    private Spinner fuelSpinner;
    private Spinner noOwnersSpinner;
    private Button continueButton;
    /**
     * These lists keep the resource arrays after onViewCreated, so the get…pos lookups in onResume
     * can map a stored string back to a spinner index; they are null until onViewCreated has run.
     */
    List<String> boardArrayList;
    List<String> boadyArrayList;
    List<String> insuranceArrayList;
    List<String> fuelArrayList;
    List<String> ownerArrayList;
    List<String> loanArrayList;
    /**
     * Shared state for the whole screen: every TextWatcher and spinner listener writes into it,
     * onResume reads from it, and the continue handler checks it and passes it to the next
     * fragment.
     */
    private SellCarDetails carDetails;
    private RelativeLayout baselayout;
    private Spinner loanSpinner;
    private EditText registerEditText;
    private LinearLayout registerLayout,loanLayout;

    private boolean isService=false;
    /**
     * Factory that stores the details under the key "Sell_Car_Details"; onCreate reads that same
     * key, so building the fragment any other way leaves getArguments() null and onCreate would
     * fail.
     */
    public static CarExtraInfoFragment1 newinstance(SellCarDetails carDetails) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Sell_Car_Details",carDetails);
        CarExtraInfoFragment1 fragment = new CarExtraInfoFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used as the back stack entry name for both forward transactions in the continue handler.
     */
    private String TAG = CarExtraInfoFragment1.class.getName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast depends on newinstance having stored a SellCarDetails under this key; every
        // later method assumes carDetails is non-null.
        carDetails= (SellCarDetails) getArguments().getSerializable("Sell_Car_Details");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up and stores views here; listeners and adapters are attached in
        // onViewCreated, which must run before onResume uses the lookup lists.
        View view=inflater.inflate(R.layout.fragment_cardetails3,container,false);
        vehicalEditText=(EditText)view.findViewById(R.id.vehicalEditText);
        featuresEditText=(EditText)view.findViewById(R.id.featureEditText);
        boardSpinner=(Spinner)view.findViewById(R.id.boardSpinner);
        bodySpinner=(Spinner)view.findViewById(R.id.bodyTypeSpinner);
        insuranceSpinner=(Spinner)view.findViewById(R.id.insuranceSpinner);
        fuelSpinner=(Spinner)view.findViewById(R.id.fuelSpinner);
        noOwnersSpinner=(Spinner)view.findViewById(R.id.ownerSpinner);
        continueButton=(Button)view.findViewById(R.id.continue_btn);
        registerLayout=(LinearLayout)view.findViewById(R.id.registerLayout);
        loanLayout=(LinearLayout)view.findViewById(R.id.loanLayout);
        registerEditText=(EditText)view.findViewById(R.id.registerEditText);
        loanSpinner=(Spinner)view.findViewById(R.id.loanSpinner);
        baselayout=(RelativeLayout)view.findViewById(R.id.root_layout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded once per view creation and captured by all six adapter subclasses below, so each
        // spinner row uses the same font.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "Montserrat-Light.otf");

        // Tapping empty space on the root layout hides the soft keyboard, the same call the
        // continue button makes first.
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
                // The checks run in a fixed order (board, body, insurance, fuel, owners, vehicle
                // number), and only the first missing field is reported; extra features is never
                // checked, so it stays optional.
                if (carDetails.getBoardType()!=null && !carDetails.getBoardType().equals("")){
                    if (carDetails.getBodyType()!=null && !carDetails.getBodyType().equals("")){
                        if (carDetails.getInsurance()!=null && !carDetails.getInsurance().equals("")){
                            if (carDetails.getFuelType()!=null && !carDetails.getFuelType().equals("")){
                                if (carDetails.getNoOfOwner()!=null && !carDetails.getNoOfOwner().equals("")){
                                    if (carDetails.getVehicalNo()!=null && !carDetails.getVehicalNo().equals("")){
                                        // Without the add-stock flag, the loan and register fields
                                        // are not checked at all and the flow goes straight to the
                                        // contact step.
                                        if (!carDetails.isAddMystock()){

                                            Fragment fr = CarContactInfoFragment1.newinstance(carDetails);
                                            FragmentManager fm = getActivity().getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                            fragmentTransaction.replace(R.id.requestcontainer, fr);
                                            // Adding the transaction to the back stack means
                                            // pressing back returns to this fragment; onResume
                                            // then refills the widgets from carDetails.
                                            fragmentTransaction.addToBackStack(TAG);
                                            fragmentTransaction.commit();
                                        }else if (carDetails.isAddMystock() && (carDetails.getLoan()==null || carDetails.getLoan().equals(""))){
                                            Toast.makeText(getContext(),"Please select loan type",Toast.LENGTH_SHORT).show();
                                        } else if (carDetails.getRegisterat()!=null && !carDetails.getRegisterat().equals("")){
                                            Fragment fr = CarImageFragment.newinstance(carDetails);
                                            FragmentManager fm = getActivity().getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                            fragmentTransaction.replace(R.id.requestcontainer, fr);
                                            fragmentTransaction.addToBackStack(TAG);
                                            fragmentTransaction.commit();
                                        }else {
                                            Toast.makeText(getContext(),"Please enter Registered at",Toast.LENGTH_SHORT).show();

                                        }
                                    }else {
                                        Toast.makeText(getContext(),"Please enter vehical no",Toast.LENGTH_SHORT).show();

                                    }
                                }else {
                                    Toast.makeText(getContext(),"Please select owner type",Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(getContext(),"Please select fuel type",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(getContext(),"Please select insurance",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getContext(),"Please select body type",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(),"Please select board type",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The register and loan rows are shown only in add-stock mode, which matches the continue
        // handler requiring those two fields only in that mode.
        if (carDetails.isAddMystock()){
            registerLayout.setVisibility(View.VISIBLE);
            loanLayout.setVisibility(View.VISIBLE);
        }else {
            registerLayout.setVisibility(View.GONE);
            loanLayout.setVisibility(View.GONE);
        }
        vehicalEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the widget's text instead of the Editable argument, which holds the same
                // content, and stores an empty string when the field is cleared, so the model
                // always holds a string after any edit.
                String vehicleNo=vehicalEditText.getText().toString();
                if (!TextUtils.isEmpty(vehicleNo))
                    carDetails.setVehicalNo(vehicleNo);
                else {
                    carDetails.setVehicalNo("");

                }
            }
        });
        featuresEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same pattern as the vehicle number watcher: a cleared field writes an empty
                // string instead of leaving the earlier value.
                String extraFeature=featuresEditText.getText().toString();
                if (!TextUtils.isEmpty(extraFeature))
                    carDetails.setExtraFeature(extraFeature);
                else {
                    carDetails.setExtraFeature("");

                }
            }
        });
        registerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same pattern as the vehicle number watcher; the continue handler treats the
                // resulting empty string as missing in add-stock mode.
                String registerAt=registerEditText.getText().toString();
                if (!TextUtils.isEmpty(registerAt))
                    carDetails.setRegisterat(registerAt);
                else {
                    carDetails.setRegisterat("");

                }
            }
        });

        // The list keeps the same order as the adapter, so a list index equals a spinner position;
        // getboardpos depends on this.
        String[] boardArray = getResources().getStringArray(R.array.filter_board_type);
        boardArrayList = Arrays.asList(boardArray);
        ArrayAdapter<String> boarddapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_dropdown_item_1line,boardArrayList){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view=super.getView(position, convertView, parent);
                TextView textView=(TextView)view.findViewById(android.R.id.text1);
                    textView.setTypeface(font);
                    textView.setTextSize(16);

                return view;
            }
        };
        boardSpinner.setAdapter(boarddapter);
        // The listener is attached after the adapter, and it writes into carDetails each time a
        // selection is reported.
        boardSpinner.setOnItemSelectedListener(boardListener);
        // Body, insurance, fuel, owner and loan spinners below repeat the board setup, each with
        // its own resource array, list field and listener.
        String[] bodytypeArray = getResources().getStringArray(R.array.filter_body_type);
        boadyArrayList = Arrays.asList(bodytypeArray);
        ArrayAdapter<String> bodyadapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_dropdown_item_1line,boadyArrayList){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view=super.getView(position, convertView, parent);
                TextView textView=(TextView)view.findViewById(android.R.id.text1);
                    textView.setTypeface(font);
                    textView.setTextSize(16);

                return view;
            }
        };
        bodySpinner.setAdapter(bodyadapter);
        bodySpinner.setOnItemSelectedListener(bodytypeListener);
        String[] insuranceArray = getResources().getStringArray(R.array.filter_insurance_type);
        insuranceArrayList = Arrays.asList(insuranceArray);
        ArrayAdapter<String> insuranceadapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_dropdown_item_1line,insuranceArrayList){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view=super.getView(position, convertView, parent);
                TextView textView=(TextView)view.findViewById(android.R.id.text1);
                    textView.setTypeface(font);
                    textView.setTextSize(16);


                return view;
            }
        };
        insuranceSpinner.setAdapter(insuranceadapter);
        insuranceSpinner.setOnItemSelectedListener(insuranceListener);
        String[] fuelArray = getResources().getStringArray(R.array.filter_fuel_type);
        fuelArrayList = Arrays.asList(fuelArray);
        ArrayAdapter<String> fueladapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_dropdown_item_1line,fuelArrayList){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view=super.getView(position, convertView, parent);
                TextView textView=(TextView)view.findViewById(android.R.id.text1);
                    textView.setTypeface(font);
                    textView.setTextSize(16);


                return view;
            }
        };
        fuelSpinner.setAdapter(fueladapter);
        fuelSpinner.setOnItemSelectedListener(fuelListener);
        String[] ownerArray = getResources().getStringArray(R.array.filter_owner_type);
        ownerArrayList = Arrays.asList(ownerArray);
        ArrayAdapter<String> owneradapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_dropdown_item_1line,ownerArrayList){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view=super.getView(position, convertView, parent);
                TextView textView=(TextView)view.findViewById(android.R.id.text1);
                textView.setTypeface(font);
                textView.setTextSize(16);


                return view;
            }
        };
        noOwnersSpinner.setAdapter(owneradapter);
        noOwnersSpinner.setOnItemSelectedListener(ownerListener);
        // The loan spinner is filled even when its row is hidden, so getloanpos in onResume always
        // has a list to search.
        String[] loanArray = getResources().getStringArray(R.array.filter_loan_type);
        loanArrayList = Arrays.asList(loanArray);
        ArrayAdapter<String> loanadapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_dropdown_item_1line,loanArrayList){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view=super.getView(position, convertView, parent);
                TextView textView=(TextView)view.findViewById(android.R.id.text1);
                textView.setTypeface(font);
                textView.setTextSize(16);


                return view;
            }
        };
        loanSpinner.setAdapter(loanadapter);
        loanSpinner.setOnItemSelectedListener(loanListener);
    }

    /**
     * Position 0 is treated as "no choice" and stored as an empty string, which the continue
     * handler then reports as missing; any other position stores the item's text as shown.
     */
    public AdapterView.OnItemSelectedListener boardListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (pos!=0){
                // Reads the spinner's current item instead of using pos; within this callback both
                // refer to the same row.
                carDetails.setBoardType(boardSpinner.getSelectedItem().toString());
            }else {
                carDetails.setBoardType("");

            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Body type follows the same position-0 rule as the board listener.
     */
    public AdapterView.OnItemSelectedListener bodytypeListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (pos!=0){
                carDetails.setBodyType(bodySpinner.getSelectedItem().toString());
            }else {
                carDetails.setBodyType("");

            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Insurance follows the same position-0 rule as the board listener.
     */
    public AdapterView.OnItemSelectedListener insuranceListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (pos!=0){
                carDetails.setInsurance(insuranceSpinner.getSelectedItem().toString());
            }else {
                carDetails.setInsurance("");

            }

        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Fuel type follows the same position-0 rule as the board listener.
     */
    public AdapterView.OnItemSelectedListener fuelListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (pos!=0){
                carDetails.setFuelType(fuelSpinner.getSelectedItem().toString());
            }else {
                carDetails.setFuelType("");

            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Owner count follows the same position-0 rule as the board listener.
     */
    public AdapterView.OnItemSelectedListener ownerListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (pos!=0){
                carDetails.setNoOfOwner(noOwnersSpinner.getSelectedItem().toString());
            }else {
                carDetails.setNoOfOwner("");

            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Loan follows the same position-0 rule, and its empty string is what triggers the loan
     * message in add-stock mode.
     */
    public AdapterView.OnItemSelectedListener loanListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (pos!=0){
                carDetails.setLoan(loanSpinner.getSelectedItem().toString());
            }else {
                carDetails.setLoan("");
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Copies non-empty model values back into the widgets, for example after returning through the
     * back stack; empty or null values leave the widget as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (carDetails.getVehicalNo()!=null && !TextUtils.isEmpty(carDetails.getVehicalNo())){
            // setText fires the vehicle number TextWatcher, which writes the same value back into
            // carDetails.
            vehicalEditText.setText(carDetails.getVehicalNo());
        }
        if (carDetails.getExtraFeature()!=null && !TextUtils.isEmpty(carDetails.getExtraFeature())){
            featuresEditText.setText(carDetails.getExtraFeature());
        }
        if (carDetails.getBoardType()!=null && !TextUtils.isEmpty(carDetails.getBoardType())){
            // setSelection can fire the board listener for the found position; a stored value that
            // the list does not contain maps to 0, and the listener then stores an empty string.
            boardSpinner.setSelection(getboardpos(carDetails.getBoardType()));
        }
        if (carDetails.getBodyType()!=null && !TextUtils.isEmpty(carDetails.getBodyType())){
            bodySpinner.setSelection(getbodypos(carDetails.getBodyType()));
        }
        if (carDetails.getInsurance()!=null && !TextUtils.isEmpty(carDetails.getInsurance())){
            insuranceSpinner.setSelection(getinsurancepos(carDetails.getInsurance()));
        }
        if (carDetails.getFuelType()!=null && !TextUtils.isEmpty(carDetails.getFuelType())){
            fuelSpinner.setSelection(getfuelpos(carDetails.getFuelType()));
        }
        if (carDetails.getNoOfOwner()!=null && !TextUtils.isEmpty(carDetails.getNoOfOwner())){
            noOwnersSpinner.setSelection(getownerpos(carDetails.getNoOfOwner()));
        }
        if (carDetails.getLoan()!=null && !TextUtils.isEmpty(carDetails.getLoan())){
            // Runs even when the loan row is hidden, so a loan value kept in the model stays
            // selected.
            loanSpinner.setSelection(getloanpos(carDetails.getLoan()));
        }
        if (carDetails.getRegisterat()!=null && !TextUtils.isEmpty(carDetails.getRegisterat())){
            registerEditText.setText(carDetails.getRegisterat());
        }
    }

    /**
     * Linear search that returns the index of the first entry equal to the value, or 0 when none
     * matches; for example, a value equal to entry 2 of a three-entry list stops the loop at i=2
     * and returns 2.
     */
    private int getownerpos(String noOfOwner) {
        int pos=0;
        for (int i=0;i< ownerArrayList.size();i++){
            if (ownerArrayList.get(i).equals(noOfOwner)){
                pos=i;
                break;
            }
        }
        return pos;
    }

    /**
     * Same first-match search over the fuel list, with 0 as the fallback.
     */
    private int getfuelpos(String fuelType) {
        int pos=0;
        for (int i=0;i< fuelArrayList.size();i++){
            if (fuelArrayList.get(i).equals(fuelType)){
                pos=i;
                break;
            }
        }
        return pos;
    }

    /**
     * Same first-match search over the insurance list, with 0 as the fallback.
     */
    private int getinsurancepos(String insurance) {
        int pos=0;
        for (int i=0;i< insuranceArrayList.size();i++){
            if (insuranceArrayList.get(i).equals(insurance)){
                pos=i;
                break;
            }
        }
        return pos;
    }

    /**
     * Same first-match search over the body type list, with 0 as the fallback.
     */
    private int getbodypos(String bodyType) {
        int pos=0;
        for (int i=0;i< boadyArrayList.size();i++){
            if (boadyArrayList.get(i).equals(bodyType)){
                pos=i;
                break;
            }
        }
        return pos;
    }

    /**
     * Same first-match search over the board list; comparison uses equals, so a value that differs
     * only in case or spacing falls back to 0.
     */
    private int getboardpos(String boardType) {
        int pos=0;
        for (int i=0;i< boardArrayList.size();i++){
            if (boardArrayList.get(i).equals(boardType)){
                pos=i;
                break;
            }
        }
        return pos;
    }
    /**
     * Same first-match search over the loan list, with 0 as the fallback.
     */
    private int getloanpos(String loneType) {
        int pos=0;
        for (int i=0;i< loanArrayList.size();i++){
            if (loanArrayList.get(i).equals(loneType)){
                pos=i;
                break;
            }
        }
        return pos;
    }
}
