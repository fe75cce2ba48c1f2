/*
 * Registers a new doctor. It loads a chain of location lists from the server, each fetched only
 * after a choice in the list above it, plus doctor types and service-type checkboxes, then posts
 * the chosen ids and typed fields in one request. Every loader sends parallel title/value lists
 * through RequestJson, waits with get(), flattens each nested "data" array into id/title maps and
 * shows the titles behind a prompt at position 0. DoctorServiceSpinner, run last in onCreate,
 * picks the level where the chain starts from the stored designation_id.
 */
package com.project.europharma;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.project.util.URL;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ParentActivity, which supplies getPreference, savePreference and the pDialog that
 * several loaders dismiss.
 */
public class DoctorListAdd extends ParentActivity {
    Spinner spDeport,spRegion,spArea,spBase,spMarket,spClinicHospital,spDoctorType;
    /**
     * Each list holds id/title maps in server order, and spinner position p (p >= 1) maps to index
     * p - 1 because position 0 is always the prompt. For example, with depots A, B and C the
     * spinner shows the prompt, A, B, C, and choosing position 2 reads listDepor.get(1), which is
     * B.
     */
    ArrayList<HashMap<String, String>> listDepor = new ArrayList<>();
    ArrayList<HashMap<String, String>> listRegion = new ArrayList<>();
    ArrayList<HashMap<String, String>> listArea = new ArrayList<>();
    ArrayList<HashMap<String, String>> listBase = new ArrayList<>();
    ArrayList<HashMap<String, String>> listMarket = new ArrayList<>();
    ArrayList<HashMap<String, String>> listClinic = new ArrayList<>();
    ArrayList<HashMap<String, String>> listDoctorType = new ArrayList<>();
    ArrayList<HashMap<String, String>> listDoctorService = new ArrayList<>();
    /**
     * Ids of the checked service-type checkboxes, kept as strings without duplicates by
     * handleCheck and joined into service_type_id on save.
     */
    ArrayList<String> checkId= new ArrayList<>();
    Button btnHome,btnLogout,btnSave,btnList;
    TextView txtUser,txtAlert;
    /**
     * Raw text of the latest server reply. Every request overwrites it, so it only holds a given
     * reply right after the call that set it.
     */
    String RESPONSE = "";
    EditText etDegree,etAddress,etDoctor,etContact;
    /**
     * Holds only the last checkbox made in DoctorServiceSpinner. Each box's listener gets its own
     * box through handleCheck, not this field.
     */
    CheckBox cb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.doctor_list_add);
        // Views must be bound before DoctorServiceSpinner runs, because it and the cascade it
        // starts set adapters on spinner fields that would otherwise still be null.
        HomeAndLogout();
        ViewInitializationAndAction();
        DoctorServiceSpinner();
    }

    /**
     * Loads the top level of the location chain with no request parameters. Errors are printed and
     * swallowed, so after a failure the list keeps only the entries added before the error, and
     * the spinner shows just those after the prompt.
     */
    public void DeportSpinner(){
        ArrayList<String> title = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        try {

            // get() waits for the request's result string before parsing goes on.
            RESPONSE = new RequestJson(URL.DopotList, title, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONObject obj = new JSONObject(RESPONSE);
            JSONArray first_level = obj.getJSONArray("depot_list");

            // Entries are nested two deep: each element of depot_list carries its own data array,
            // and all of these are flattened into one list.
            for (int i = 0; i < first_level.length(); i++) {

                JSONArray data = first_level.getJSONObject(i).getJSONArray("data");

                for (int j = 0; j < data.length(); j++) {
                    JSONObject jobj = data.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listDepor.add(map);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // values is reused. It carried the empty request parameters and now becomes the displayed
        // titles, starting with the prompt.
        values.clear();
        values.add("Select Deport");
        for (int i = 0; i < listDepor.size(); i++) {
            values.add(listDepor.get(i).get("title"));
        }
        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_text, values);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text);
        spDeport.setAdapter(dataAdapter);
        spDeport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt, which also covers the default selection the spinner
                // reports after its adapter is set, so nothing loads until a real entry is chosen.
                if(position>=1) {
                    RegionSpinner(listDepor.get(position-1).get("id"));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // pDialog comes from ParentActivity and is dismissed once the top list is in place.
        pDialog.dismiss();
    }
    /**
     * Reloads regions for the chosen depot id, sent as depot_id. Clearing listRegion first stops
     * ids from an earlier depot from shifting the position-to-index mapping.
     */
    public  void RegionSpinner(String id){
         listRegion.clear();
        ArrayList<String> title = new ArrayList<String>();
        title.add("depot_id");
        ArrayList<String> values = new ArrayList<String>();
        values.add(id);

        try {

            RESPONSE = new RequestJson(URL.RegionList, title, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONObject obj = new JSONObject(RESPONSE);
            JSONArray first_level = obj.getJSONArray("region_list");

            for (int i = 0; i < first_level.length(); i++) {

                JSONArray data = first_level.getJSONObject(i).getJSONArray("data");

                for (int j = 0; j < data.length(); j++) {
                    JSONObject jobj = data.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listRegion.add(map);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        values.clear();
        values.add("Select Deport");
        for (int i = 0; i < listRegion.size(); i++) {
            values.add(listRegion.get(i).get("title"));
        }
        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_text, values);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text);
        spRegion.setAdapter(dataAdapter);
        spRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Selecting region entry p passes the id at listRegion.get(p - 1) to AreaSpinner.
                if(position!=0) {
                    AreaSpinner(listRegion.get(position - 1).get("id"));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Loads areas for a region id sent as region_id. The id comes from the region spinner or, for
     * designation ids not above 3 other than "2", straight from the stored region_id.
     */
    public  void AreaSpinner(String id){
         listArea.clear();
        ArrayList<String> title = new ArrayList<String>();
        title.add("region_id");
        ArrayList<String> values = new ArrayList<String>();
        values.add(id);
        try {

            RESPONSE = new RequestJson(URL.AreaList, title, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONObject obj = new JSONObject(RESPONSE);
            JSONArray first_level = obj.getJSONArray("area_list");

            for (int i = 0; i < first_level.length(); i++) {

                JSONArray data = first_level.getJSONObject(i).getJSONArray("data");

                for (int j = 0; j < data.length(); j++) {
                    JSONObject jobj = data.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listArea.add(map);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        values.clear();
        values.add("Select Area");
        for (int i = 0; i < listArea.size(); i++) {
            values.add(listArea.get(i).get("title"));
        }
        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_text, values);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text);
        spArea.setAdapter(dataAdapter);
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same guard as above: the prompt at position 0 never triggers a base load.
                if(position!=0) {

                    BaseSpinner(listArea.get(position - 1).get("id"));

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Dismissed here as well, because for some designations the chain starts at this method
        // instead of DeportSpinner.
        pDialog.dismiss();
    }

    /**
     * Loads bases for an area id sent as area_id. The id comes from the area spinner or, when
     * designation_id is "2", from the stored area_id.
     */
    public  void BaseSpinner(String id){
         listBase.clear();
        ArrayList<String> title = new ArrayList<String>();
        title.add("area_id");
        ArrayList<String> values = new ArrayList<String>();
        values.add(id);
        try {

            RESPONSE = new RequestJson(URL.BaseList, title, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONObject obj = new JSONObject(RESPONSE);
            JSONArray first_level = obj.getJSONArray("base_list");

            for (int i = 0; i < first_level.length(); i++) {

                JSONArray data = first_level.getJSONObject(i).getJSONArray("data");

                for (int j = 0; j < data.length(); j++) {
                    JSONObject jobj = data.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listBase.add(map);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        values.clear();
        values.add("Select Base");
        for (int i = 0; i < listBase.size(); i++) {
            values.add(listBase.get(i).get("title"));
        }
        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_text, values);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text);
        spBase.setAdapter(dataAdapter);
        spBase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(position!=0) {
                    MarketSpinner(listBase.get(position - 1).get("id"));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Loads markets for the chosen base. The base id is sent under the name territory_id.
     */
    public  void MarketSpinner(String id){
         listMarket.clear();
        ArrayList<String> title = new ArrayList<String>();
        title.add("territory_id");
        ArrayList<String> values = new ArrayList<String>();
        values.add(id);
        try {

            RESPONSE = new RequestJson(URL.MarketList, title, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONObject obj = new JSONObject(RESPONSE);
            JSONArray first_level = obj.getJSONArray("market_list");

            for (int i = 0; i < first_level.length(); i++) {

                JSONArray data = first_level.getJSONObject(i).getJSONArray("data");

                for (int j = 0; j < data.length(); j++) {
                    JSONObject jobj = data.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listMarket.add(map);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        values.clear();
        values.add("Select Market");
        for (int i = 0; i < listMarket.size(); i++) {
            values.add(listMarket.get(i).get("title"));
        }
        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_text, values);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text);
        spMarket.setAdapter(dataAdapter);
        spMarket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(position!=0) {

                    ClinicSpinner(listMarket.get(position - 1).get("id"));

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Loads clinics for the chosen market id, sent as market_id. Choosing a clinic then triggers a
     * reload of doctor types.
     */
    public  void ClinicSpinner(String id){
         listClinic.clear();
        ArrayList<String> title = new ArrayList<String>();
        title.add("market_id");
        ArrayList<String> values = new ArrayList<String>();
        values.add(id);

        try {

            RESPONSE = new RequestJson(URL.ClicnicList, title, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONObject obj = new JSONObject(RESPONSE);
            JSONArray first_level = obj.getJSONArray("clinic_list");

            for (int i = 0; i < first_level.length(); i++) {

                JSONArray data = first_level.getJSONObject(i).getJSONArray("data");

                for (int j = 0; j < data.length(); j++) {
                    JSONObject jobj = data.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listClinic.add(map);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        values.clear();
        values.add("Select Clinic");
        for (int i = 0; i < listClinic.size(); i++) {
            values.add(listClinic.get(i).get("title"));
        }
        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_text, values);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text);
        spClinicHospital.setAdapter(dataAdapter);
        spClinicHospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Every real clinic choice fetches the full doctor type list again, and that
                // request carries no clinic id.
                if(position>=1) {
                    DoctorTypeSpinner();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Fetches doctor types with empty parameter lists, and the reply's top-level array is named
     * list. Its selection is only read on save, so the listener does nothing.
     */
    public void DoctorTypeSpinner(){
         listDoctorType.clear();
        ArrayList<String> title = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();

        try {

            RESPONSE = new RequestJson(URL.GetDoctorType, title, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONObject obj = new JSONObject(RESPONSE);
            JSONArray first_level = obj.getJSONArray("list");

            for (int i = 0; i < first_level.length(); i++) {

                JSONArray data = first_level.getJSONObject(i).getJSONArray("data");

                for (int j = 0; j < data.length(); j++) {
                    JSONObject jobj = data.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listDoctorType.add(map);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        values.clear();
        values.add("Doctor Type");
        for (int i = 0; i < listDoctorType.size(); i++) {
            values.add(listDoctorType.get(i).get("title"));
        }
        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_text, values);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text);
        spDoctorType.setAdapter(dataAdapter);
        spDoctorType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Fetches service types for the stored designation_id and adds one checkbox per type to
     * llCheck. It then starts the location chain at the level that designation allows.
     */
    public void DoctorServiceSpinner(){
        listDoctorService.clear();
        ArrayList<String> title = new ArrayList<String>();
        title.add("designation_id");
        ArrayList<String> values = new ArrayList<String>();
        values.add(getPreference("designation_id"));

        try {

            // Unlike the spinner loaders, this request's value is read from preferences rather
            // than from a spinner choice.
            RESPONSE = new RequestJson(URL.GetDoctorServiceType, title, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONObject obj = new JSONObject(RESPONSE);
            JSONArray first_level = obj.getJSONArray("list");

            for (int i = 0; i < first_level.length(); i++) {

                JSONArray data = first_level.getJSONObject(i).getJSONArray("data");

                for (int j = 0; j < data.length(); j++) {
                    JSONObject jobj = data.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listDoctorService.add(map);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Boxes are appended to llCheck after any views it already holds.
        LinearLayout layout = (LinearLayout) findViewById(R.id.llCheck);
        for(int i=0;i<listDoctorService.size();i++){

            cb = new CheckBox(getApplicationContext());
            cb.setText(listDoctorService.get(i).get("title"));
            cb.setTextColor(Color.BLACK);
            // The server id becomes the view id so that handleCheck can read it back. Ids must
            // therefore parse as integers, and this parse sits outside the try.
            cb.setId(Integer.parseInt(listDoctorService.get(i).get("id")));
            Log.e("Iddddddd:",listDoctorService.get(i).get("id"));

            cb.setTextSize(11);
            layout.addView(cb);
            // Passing cb as it is at this point ties each listener to its own box, even though the
            // field is reassigned on the next pass.
            cb.setOnCheckedChangeListener(handleCheck(cb));
        }
        pDialog.dismiss();
        // designation_id must parse as an integer. Above 3 the full chain starts at depots;
        // otherwise the depot and region rows are hidden. For example, designation "2" also hides
        // the area row and loads bases for the stored area_id, while 1 or 3 loads areas for the
        // stored region_id.
        if(Integer.parseInt(getPreference("designation_id"))>3){
            DeportSpinner();
        }
        else {
            LinearLayout llRegion=(LinearLayout)findViewById(R.id.llRegion);
            LinearLayout llDeport=(LinearLayout)findViewById(R.id.llDeport);
            llDeport.setVisibility(View.GONE);
            llRegion.setVisibility(View.GONE);
            if(getPreference("designation_id").equalsIgnoreCase("2")){
                LinearLayout llArea=(LinearLayout)findViewById(R.id.llArea);
                llArea.setVisibility(View.GONE);
                BaseSpinner(getPreference("area_id"));
            }
            else {
                AreaSpinner(getPreference("region_id"));
            }
        }


    }


    /**
     * Binds the form views and attaches the save handler, which posts the new doctor only when
     * CheckValidation passes.
     */
    private void ViewInitializationAndAction() {
        spDeport = (Spinner) findViewById(R.id.spDeport);
        spRegion=(Spinner)findViewById(R.id.spRegion);
        spArea=(Spinner)findViewById(R.id.spArea);
        spBase=(Spinner)findViewById(R.id.spBase);
        spMarket=(Spinner)findViewById(R.id.spMarket);
        spClinicHospital=(Spinner)findViewById(R.id.spClinicHospital);
        spDoctorType=(Spinner)findViewById(R.id.spDoctorType);
        etDoctor=(EditText)findViewById(R.id.etDoctor);
        etDegree=(EditText)findViewById(R.id.etDegree);
        etContact=(EditText)findViewById(R.id.etContact);
        etAddress=(EditText)findViewById(R.id.etAddress);
        btnSave=(Button)findViewById(R.id.btnSave);
        txtAlert=(TextView)findViewById(R.id.txtAlert);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckValidation()) {
                    // Titles and values are appended in the same order, so the value at each index
                    // belongs to the title at that index. Reordering one list without the other
                    // would misalign the request.
                    ArrayList<String> title = new ArrayList<>();
                    title.add("user_id");
                    title.add("depot_id");
                    title.add("territory_id");
                    title.add("clinic_id");
                    title.add("name");
                    title.add("degree");
                    title.add("contact_number");
                    title.add("base_id");
                    title.add("market_id");
                    title.add("address");
                    title.add("type_id");
                    title.add("service_type_id");

                    ArrayList<String> value = new ArrayList<>();
                    value.add(getPreference("user_id"));
                    // listDepor is filled only when DeportSpinner ran (designation above 3).
                    // Otherwise the stored depot_id is sent.
                    if (listDepor.size() > 0) {
                        value.add(listDepor.get(spDeport.getSelectedItemPosition() - 1).get("id"));
                    } else {
                        value.add(getPreference("depot_id"));
                    }
                    // Both the territory_id value here and the base_id value below come from the
                    // base selection.
                    value.add(listBase.get(spBase.getSelectedItemPosition() - 1).get("id"));
                    value.add(listClinic.get(spClinicHospital.getSelectedItemPosition() - 1).get("id"));
                    value.add(etDoctor.getText().toString());
                    value.add(etDegree.getText().toString());
                    value.add(etContact.getText().toString());
                    value.add(listBase.get(spBase.getSelectedItemPosition() - 1).get("id"));
                    value.add(listMarket.get(spMarket.getSelectedItemPosition() - 1).get("id"));
                    value.add(etAddress.getText().toString());
                    value.add(listDoctorType.get(spDoctorType.getSelectedItemPosition() - 1).get("id"));
                    // Strips the brackets from the list's text form. Checked ids 4 and 7 give "[4,
                    // 7]" and then "4, 7"; with nothing checked, "[]" becomes an empty string.
                    value.add(checkId.toString().substring(1,checkId.toString().length()-1));

                    // Failures in this block leave the screen unchanged and show "Internal error".
                    try {

                        RESPONSE = new RequestJson(URL.AddDoctorList, title, value).execute().get();
                        Log.e("RESPONSE", RESPONSE);
                        JSONObject obj = new JSONObject(RESPONSE);
                        // Only the first element of add_doctor is read. Status 1 opens DoctorList,
                        // and the server message is shown either way.
                        JSONArray first_level = obj.getJSONArray("add_doctor");
                        JSONObject object = first_level.getJSONObject(0);
                        if(object.getString("status").equalsIgnoreCase("1")) {
                            startActivity(new Intent(DoctorListAdd.this, DoctorList.class));
                        }
                        Toast.makeText(getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // On failed validation the alert is already showing; this also offers location
                    // settings if no provider is enabled.
                    LoctionServiceCheck();
                }
            }
        });
    }
    /**
     * Requires a clinic, base, market, doctor type and, where depots are offered, a depot chosen
     * past the prompt, plus non-empty name, degree and contact. Address is not checked here. On
     * failure it shows the alert text and returns false.
     */
    private boolean CheckValidation() {
        if(spClinicHospital.getSelectedItemPosition()>0&&etContact.getText().toString().length()>0&&etDegree.getText().toString().length()>0&&
                etDoctor.getText().toString().length()>0&&spDoctorType.getSelectedItemPosition()>0&&
                spBase.getSelectedItemPosition()>0&&spMarket.getSelectedItemPosition()>0&&(listDepor.size()==0||spDeport.getSelectedItemPosition()>0)){
            return true;
        }
        else {
            txtAlert.setText("Input missed!");
            txtAlert.setVisibility(View.VISIBLE);
        }
        return false;
    }


    /**
     * Shows a dialog that offers the system location settings when neither the GPS nor the network
     * provider is enabled. An exception from either query counts as disabled.
     */
    public void LoctionServiceCheck(){
        LocationManager locationManager = (LocationManager) DoctorListAdd.this
                .getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        if (!gps_enabled&&!network_enabled) {

            AlertDialog.Builder builder = new AlertDialog.Builder(DoctorListAdd.this);
            builder.setMessage("Service try to access your location but Location service not enable!");
            builder.setPositiveButton("Go to setting", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            // Cancel only closes the dialog.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                }
            });
            builder.show();
        }
    }




    /**
     * Shows the stored username with the designation in brackets and wires the header buttons.
     * Home opens Dashboard, list opens DoctorList, and logout stores LoginStatus "logout" before
     * opening Login.
     */
    private void HomeAndLogout(){
        txtUser=(TextView)findViewById(R.id.txtUser);
        String username=getPreference("username")+"("+getPreference("designation")+")";
        txtUser.setText(username);
        btnHome=(Button)findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DoctorListAdd.this, Dashboard.class));
            }
        });
        btnLogout=(Button)findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePreference("LoginStatus","logout");
                startActivity(new Intent(DoctorListAdd.this, Login.class));
            }
        });
        btnList=(Button)findViewById(R.id.btnList);
        btnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DoctorListAdd.this, DoctorList.class));
            }
        });
    }

    private CompoundButton.OnCheckedChangeListener handleCheck(final CheckBox chk)//using CompoundButton we can use both CheckBox and RadioButton here
    {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    String id=String.valueOf(chk.getId());
                    Log.e("Checked ID",id);
                    // The contains checks keep an id from being added twice or removed when it is
                    // absent.
                    if(!checkId.contains(id)) {
                        checkId.add(id);
                    }
                    Log.e("CHeckedItem:",checkId.toString());
                }
                else
                {
                    String id=String.valueOf(chk.getId());
                    Log.e("Checked ID",id);
                    if(checkId.contains(id)) {
                        checkId.remove(id);
                    }
                    Log.e("CHeckedItem:",checkId.toString());
                }
            }
        };
    }

    /**
     * Returns false only when both providers report disabled, treating a query exception as
     * disabled. It runs the same test as LoctionServiceCheck without showing a dialog.
     */
    public Boolean serviceEnableCheck(){
        LocationManager locationManager = (LocationManager) DoctorListAdd.this
                .getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        if (!gps_enabled&&!network_enabled)
            return false;
        else
            return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and opens DoctorVisitList before the default back handling runs.
        finish();
        startActivity(new Intent(DoctorListAdd.this, DoctorVisitList.class));
        super.onBackPressed();
    }
}
