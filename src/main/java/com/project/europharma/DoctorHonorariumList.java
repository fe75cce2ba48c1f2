/*
 * Shows a list of honorarium payments to doctors, filtered by a chain of dropdowns and a date
 * range. onCreate reads the stored designation_id to pick where the chain starts: above 3 it loads
 * depots, for 2 it loads bases for the stored area, and otherwise it loads areas for the stored
 * region. Each spinner loader fetches JSON through RequestJson, fills its own list of id/title
 * maps, and binds a prompt row plus the titles to its spinner. Its selection listener then calls
 * the next loader with the chosen id, so the chain runs from depot to region, area, base, market,
 * clinic and doctor. Search sends the dates, doctor and base to the honorarium endpoint, and
 * JsonParse turns the returned rows into the ListView's adapter. The lists and the shared RESPONSE
 * field carry state between these steps.
 */
package com.project.europharma;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.project.adapter.AdapterForHonorarium;
import com.project.util.URL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selections live in the spinners and in the parallel lists below: row n of a spinner, after its
 * prompt at row 0, matches entry n - 1 of its list.
 */
public class DoctorHonorariumList extends ParentActivity {
    TextView txtAlert, txtUser;
    Button btnSearch, btnHome, btnLogout, btnEndDate, btnStartDate, btnHonorarium;
    AdapterForHonorarium adapter;
    Spinner spMarket, spType, spDoctor, spClinicHospital,spArea,spBase,spRegion,spDeport;
    /**
     * Holds the body of the latest request; every loader and search overwrites it, so it is only
     * meaningful right after the call that set it.
     */
    String RESPONSE = "";
    /**
     * Rows of the honorarium table; the search methods clear it, then JsonParse appends to it and
     * hands it to a new adapter.
     */
    ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
    /**
     * Each of these holds id/title maps in the order of its spinner's rows minus the prompt; all
     * but listDepor are cleared at the start of their loader.
     */
    ArrayList<HashMap<String, String>> listDepor = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> listRegion = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> listArea = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> listBase = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> listMarket = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> listClinic = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> listdoctor = new ArrayList<HashMap<String, String>>();

    /**
     * Today's date, set in onCreate and used as the opening date of both date pickers.
     */
    private int year;

    private int month;

    private int day;

    private int month1;

    private int day1;

    private int year1;

    private Calendar calendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, since a window feature can only be
        // requested before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.doctor_honorarium_list);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The views must be found before the loaders below run, because they bind adapters to the
        // spinner fields set there.
        ViewInitializationAndAction();


        // designation_id decides the first level loaded: above 3, DeportSpinner starts at depots;
        // for 2, the depot, region and area rows are hidden and bases load for the stored area_id;
        // for 3 or less other than 2, the depot and region rows are hidden and areas load for the
        // stored region_id.
        if (Integer.parseInt(getPreference("designation_id")) > 3) {
            DeportSpinner();
        } else {
            LinearLayout llRegion = (LinearLayout) findViewById(R.id.llRegion), llDeport = (LinearLayout) findViewById(R.id.llDeport);
            llDeport.setVisibility(View.GONE);
            llRegion.setVisibility(View.GONE);

            if (getPreference("designation_id").equalsIgnoreCase("2")) {
                LinearLayout llArea = (LinearLayout) findViewById(R.id.llArea);
                llArea.setVisibility(View.GONE);
                BaseSpinner(getPreference("area_id"));
            } else {
                AreaSpinner(getPreference("region_id"));
            }
        }
    }

    /**
     * Loads depots with no request parameters, so keys and values stay empty for the call. The
     * depot_list array holds objects that each carry a data array, and each entry of each data
     * array becomes one id/title map, flattening the groups into one list. A failed request or
     * parse is only printed, and the spinner still gets the prompt plus whatever entries were
     * added before the failure.
     */
    public void DeportSpinner() {

        ArrayList<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
        try {

            // execute().get() waits for the RequestJson task and returns its body, so the spinner
            // is filled before this method returns.
            RESPONSE = new RequestJson(URL.DopotList, keys, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONArray jArr = new JSONObject(RESPONSE).getJSONArray("depot_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONArray array = jArr.getJSONObject(i).getJSONArray("data");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jobj = array.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listDepor.add(map);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // values is reused: after serving as the request values it is cleared and refilled with
        // labels, prompt first, so label n lines up with listDepor entry n - 1.
        values.clear();
        values.add("Select Deport");
        for (int i = 0; i < listDepor.size(); i++)
            values.add(listDepor.get(i).get("title")); //insert title of item in JSON VALUE FOR EACH ARRAYLIST ITEM

        ArrayAdapter adapter1 = new ArrayAdapter(DoctorHonorariumList.this, R.layout.spinner_text, values);
        adapter1.setDropDownViewResource(R.layout.spinner_text);
        spDeport.setAdapter(adapter1);
        // The guard skips position 0, which the spinner also reports when its new adapter is first
        // shown, so the chain only moves once a real depot is picked; choosing row 2 sends the id
        // from listDepor.get(1) to RegionSpinner.
        spDeport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position >= 1) {
                    RegionSpinner(listDepor.get(position - 1).get("id"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        pDialog.dismiss();
    }

    /**
     * Clears listRegion, posts depot_id with the chosen depot's id and parses region_list the same
     * way as the depots. The new adapter puts the region spinner back at its prompt, while lower
     * spinners keep their old contents until a new region is picked.
     */
    public void RegionSpinner(String key) {
        listRegion.clear();

        ArrayList<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
        keys.add("depot_id");
        values.add(key);
        try {

            RESPONSE = new RequestJson(URL.RegionList, keys, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONArray jArr = new JSONObject(RESPONSE).getJSONArray("region_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONArray array = jArr.getJSONObject(i).getJSONArray("data");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jobj = array.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listRegion.add(map);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        values.clear();
        values.add("Select Region");
        for (int i = 0; i < listRegion.size(); i++)
            values.add(listRegion.get(i).get("title")); //insert title of item in JSON VALUE FOR EACH ARRAYLIST ITEM

        ArrayAdapter adapter1 = new ArrayAdapter(DoctorHonorariumList.this, R.layout.spinner_text, values);
        adapter1.setDropDownViewResource(R.layout.spinner_text);
        spRegion.setAdapter(adapter1);
        spRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    AreaSpinner(listRegion.get(position - 1).get("id"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Called from onCreate with the stored region_id or from the region listener; posts region_id,
     * fills listArea from area_list and binds spArea with the prompt row first.
     */
    public void AreaSpinner(String key) {
        listArea.clear();

        ArrayList<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
        keys.add("region_id");
        values.add(key);
        try {

            RESPONSE = new RequestJson(URL.AreaList, keys, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONArray jArr = new JSONObject(RESPONSE).getJSONArray("area_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONArray array = jArr.getJSONObject(i).getJSONArray("data");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jobj = array.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listArea.add(map);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        values.clear();
        values.add("Select Area");
        for (int i = 0; i < listArea.size(); i++)
            values.add(listArea.get(i).get("title")); //insert title of item in JSON VALUE FOR EACH ARRAYLIST ITEM

        ArrayAdapter adapter1 = new ArrayAdapter(DoctorHonorariumList.this, R.layout.spinner_text, values);
        adapter1.setDropDownViewResource(R.layout.spinner_text);
        spArea.setAdapter(adapter1);
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Picking area row 1 passes the id from listArea.get(0) to BaseSpinner.
                if (position != 0) {
                    BaseSpinner(listArea.get(position - 1).get("id"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        pDialog.dismiss();
    }


    /**
     * Posts area_id, fills listBase from base_list and binds spBase. The selected base is read
     * again when search is pressed, and its id is sent as base_id.
     */
    public void BaseSpinner(String key) {
        listBase.clear();

        ArrayList<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
        keys.add("area_id");
        values.add(key);
        try {

            RESPONSE = new RequestJson(URL.BaseList, keys, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONArray jArr = new JSONObject(RESPONSE).getJSONArray("base_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONArray array = jArr.getJSONObject(i).getJSONArray("data");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jobj = array.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listBase.add(map);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        values.clear();
        values.add("Select Base");
        for (int i = 0; i < listBase.size(); i++)
            values.add(listBase.get(i).get("title")); //insert title of item in JSON VALUE FOR EACH ARRAYLIST ITEM

        ArrayAdapter adapter1 = new ArrayAdapter(DoctorHonorariumList.this, R.layout.spinner_text, values);
        adapter1.setDropDownViewResource(R.layout.spinner_text);
        spBase.setAdapter(adapter1);
        spBase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                   // The base id goes to MarketSpinner, which sends it under the key territory_id.
                   MarketSpinner(listBase.get(position - 1).get("id"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Loads the markets for a base and fills listMarket from market_list. listMarket must stay in
     * step with spMarket's rows, because DoctorSpinner reads the market id back by the spinner's
     * position.
     */
    public void MarketSpinner(String key) {
        listMarket.clear();

        ArrayList<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
        keys.add("territory_id");
        values.add(key);
        try {

            RESPONSE = new RequestJson(URL.MarketList, keys, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONArray jArr = new JSONObject(RESPONSE).getJSONArray("market_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONArray array = jArr.getJSONObject(i).getJSONArray("data");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jobj = array.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listMarket.add(map);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        values.clear();
        values.add("Select Market");
        for (int i = 0; i < listMarket.size(); i++)
            values.add(listMarket.get(i).get("title")); //insert title of item in JSON VALUE FOR EACH ARRAYLIST ITEM

        ArrayAdapter adapter1 = new ArrayAdapter(DoctorHonorariumList.this, R.layout.spinner_text, values);
        adapter1.setDropDownViewResource(R.layout.spinner_text);
        spMarket.setAdapter(adapter1);
        spMarket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    ClinicSpinner(listMarket.get(position - 1).get("id"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posts market_id, fills listClinic from clinic_list and binds spClinicHospital.
     */
    public void ClinicSpinner(String key) {
        listClinic.clear();

        ArrayList<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
        keys.add("market_id");
        values.add(key);
        try {
            RESPONSE = new RequestJson(URL.ClicnicList, keys, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONArray jArr = new JSONObject(RESPONSE).getJSONArray("clinic_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONArray array = jArr.getJSONObject(i).getJSONArray("data");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jobj = array.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("title"));
                    listClinic.add(map);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        values.clear();
        values.add("Select Clinic");
        for (int i = 0; i < listClinic.size(); i++)
            values.add(listClinic.get(i).get("title")); //insert title of item in JSON VALUE FOR EACH ARRAYLIST ITEM

        ArrayAdapter adapter1 = new ArrayAdapter(DoctorHonorariumList.this, R.layout.spinner_text, values);
        adapter1.setDropDownViewResource(R.layout.spinner_text);
        spClinicHospital.setAdapter(adapter1);
        spClinicHospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // A clinic row alone is not enough: a market row past the prompt must also be
                // selected, because DoctorSpinner indexes listMarket by the market position minus
                // one, which would be -1 at the prompt.
                if (position != 0 && spMarket.getSelectedItemPosition() > 0) {
                    DoctorSpinner(listClinic.get(position - 1).get("id"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posts three values in key order: the clinic id, the selected market's id and the fixed value
     * "2" under type. doctor_list entries carry a name instead of a title, so each name is stored
     * under "title" and the label loop below reads it like the other lists. Selecting a doctor
     * triggers nothing; the choice is only read when search is pressed.
     */
    public void DoctorSpinner(String key) {
        listdoctor.clear();

        ArrayList<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
        keys.add("clinic_id");
        keys.add("market_id");
        keys.add("type");
        values.add(key);
        // The market id sent with the doctor request is read back from the market spinner's
        // current position, not passed in, so a doctor list always pairs the chosen clinic with
        // whichever market is selected at that moment; the minus one skips the "Select Market"
        // prompt row. The clinic listener calls this only while a market is selected.
        int index = spMarket.getSelectedItemPosition() - 1;
        values.add(listMarket.get(index).get("id"));
        values.add("2");
        try {

            RESPONSE = new RequestJson(URL.DoctorList, keys, values).execute().get();
            Log.e("RESPONSE", RESPONSE);
            JSONArray jArr = new JSONObject(RESPONSE).getJSONArray("doctor_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONArray array = jArr.getJSONObject(i).getJSONArray("data");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jobj = array.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", jobj.getString("id"));
                    map.put("title", jobj.getString("name"));
                    listdoctor.add(map);
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        values.clear();
        values.add("Select Doctor");
        for (int i = 0; i < listdoctor.size(); i++)
            values.add(listdoctor.get(i).get("title")); //insert title of item in JSON VALUE FOR EACH ARRAYLIST ITEM

        ArrayAdapter adapter1 = new ArrayAdapter(DoctorHonorariumList.this, R.layout.spinner_text, values);
        adapter1.setDropDownViewResource(R.layout.spinner_text);
        spDoctor.setAdapter(adapter1);
    }


    /**
     * Finds the spinners, buttons and texts and wires up the buttons; the spinners get their
     * adapters and listeners later, from the loaders.
     */
    private void ViewInitializationAndAction() {

        spDeport = (Spinner) findViewById(R.id.spDeport);
        spRegion = (Spinner) findViewById(R.id.spRegion);
        spArea = (Spinner) findViewById(R.id.spArea);
        spBase = (Spinner) findViewById(R.id.spBase);
        spMarket = (Spinner) findViewById(R.id.spMarket);
        spClinicHospital = (Spinner) findViewById(R.id.spClinicHospital);
        spDoctor = (Spinner) findViewById(R.id.spDoctor);
        spType = (Spinner) findViewById(R.id.spType);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        txtAlert = (TextView) findViewById(R.id.txtAlert);
        txtUser = (TextView) findViewById(R.id.txtUser);

        // The header shows the stored username followed by the stored designation in brackets.
        String name = getPreference("username") + "(" + getPreference("designation") + ")";
        txtUser.setText(name);

        btnStartDate = (Button) findViewById(R.id.btnStartDate);
        btnEndDate = (Button) findViewById(R.id.btnEndDate);

        // The ids 1010 and 1100 choose which picker onCreateDialog builds; with managed dialogs
        // Android builds each one once and shows it again, so a reopened picker keeps the last
        // date chosen.
        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                showDialog(1010);
            }
        });

        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                showDialog(1100);
            }
        });

        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Search needs a doctor and a base past their prompts, because AdapterData
                // subtracts one from both positions to index listdoctor and listBase; otherwise
                // only the alert text is set.
                if (spDoctor.getSelectedItemPosition() > 0 && spBase.getSelectedItemPosition() > 0)
                    AdapterData();
                else
                    txtAlert.setText("Select Doctor!");
            }
        });

        btnHome = (Button) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishing before opening the dashboard keeps this screen off the back stack.
                finish();
                startActivity(new Intent(DoctorHonorariumList.this, Dashboard.class));
            }
        });

        btnLogout = (Button) findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                savePreference("LoginStatus", "logout");
                finish();
                startActivity(new Intent(DoctorHonorariumList.this, Login.class));
            }
        });

    }

    /**
     * Maps 1010 to the start-date picker and 1100 to the end-date picker, both opening on the date
     * captured in onCreate; any other id gets no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 1010) {
            return new DatePickerDialog(this, myDateListener1, year, month, day);
        } else if (id == 1100) {
            return new DatePickerDialog(this, myDateListener2, year, month, day);
        } else {
            return null;
        }
    }

    /**
     * DatePicker months start at 0, so one is added before formatting, and day and month are
     * padded to two digits: the third month's 7th day gives 2 + 1 = 3, shown as 03, and day 07.
     * The start button's text becomes year-month-day followed by a space, and AdapterData sends
     * that text unchanged as date_from.
     */
    private DatePickerDialog.OnDateSetListener myDateListener1 = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    // Show selected date
                    String toShowDay, toShowMonth;
                    selectedMonth = selectedMonth + 1;
                    if (selectedDay < 10)
                        toShowDay = "0" + String.valueOf(selectedDay);
                    else
                        toShowDay = String.valueOf(selectedDay);

                    if (selectedMonth < 10)
                        toShowMonth = "0" + String.valueOf(selectedMonth);
                    else
                        toShowMonth = String.valueOf(selectedMonth);
                    Log.e("day", "Day" + toShowDay);
                    Log.e("month", String.valueOf(toShowMonth));
                    btnStartDate.setText(new StringBuilder().append(selectedYear)
                            .append("-").append(toShowMonth).append("-").append(toShowDay).append(" "));
                }
            };

    /**
     * Formats the end date the same way onto btnEndDate, whose text is sent as date_to.
     */
    private DatePickerDialog.OnDateSetListener myDateListener2 = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    // Show selected date
                    String toShowDay, toShowMonth;
                    selectedMonth = selectedMonth + 1;
                    if (selectedDay < 10)
                        toShowDay = "0" + String.valueOf(selectedDay);
                    else
                        toShowDay = String.valueOf(selectedDay);

                    if (selectedMonth < 10)
                        toShowMonth = "0" + String.valueOf(selectedMonth);
                    else
                        toShowMonth = String.valueOf(selectedMonth);
                    Log.e("day", String.valueOf(toShowDay));
                    Log.e("month", String.valueOf(toShowMonth));

                    btnEndDate.setText(new StringBuilder().append(selectedYear)
                            .append("-").append(toShowMonth).append("-").append(toShowDay).append(" "));
                }
            };

    /**
     * Requests the honorarium list for the stored user with empty date_from and date_to and no
     * doctor or base, then clears and refills the list the same way AdapterData does.
     */
    private void AdapterData1() {

        ArrayList<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
        keys.add("user_id");
        keys.add("date_from");
        keys.add("date_to");
        values.add(getPreference("user_id"));
        values.add("");
        values.add("");

        try {

            RESPONSE = new RequestJson(URL.DoctorHonorariumList, keys, values).execute().get();

            listData.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            JsonParse(RESPONSE);

        } catch (Exception ae) {
            ae.printStackTrace();
            Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
        }
    }

    static final int DATE_PICKER_ID1 = 1111;

    /**
     * Sends five values in the same order as the keys: the stored user_id, the two button texts,
     * and the ids of the chosen doctor and base. Old rows are cleared only after the request
     * returns, so a request that throws leaves them in place, while a parse that throws has
     * already cleared them; either way an Internal error toast is shown.
     */
    private void AdapterData() {

        ArrayList<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
        keys.add("user_id");
        keys.add("date_from");
        keys.add("date_to");
        keys.add("doctor_id");
        keys.add("base_id");

        values.add(getPreference("user_id"));
        values.add(btnStartDate.getText().toString());
        values.add(btnEndDate.getText().toString());
        // Doctor row n maps to listdoctor entry n - 1, skipping the Select Doctor prompt; row 2
        // sends the id from listdoctor.get(1).
        values.add(listdoctor.get(spDoctor.getSelectedItemPosition() - 1).get("id"));
        // The base id comes from the base spinner's position minus one in the same way; btnSearch
        // also needs a real base row selected.
        values.add(listBase.get(spBase.getSelectedItemPosition() - 1).get("id"));

        try {

            RESPONSE = new RequestJson(URL.DoctorHonorariumList, keys, values).execute().get();
            listData.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            JsonParse(RESPONSE);

        } catch (Exception ae) {
            ae.printStackTrace();
            Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects doctor_honorarium_list, an array of objects whose data arrays hold the rows; each
     * row from each group is appended to listData with its nine fields read as strings. getString
     * throws for a missing field, and that JSONException goes to the caller's catch, keeping the
     * rows added so far. The else branch only shows a toast and still rebinds whatever listData
     * holds.
     */
    private void JsonParse(String RESPONSE) throws JSONException {
        Log.e("RESPONSE", RESPONSE);


        if (RESPONSE != null && RESPONSE != "NO RESPONSE") {
            JSONArray jArr = new JSONObject(RESPONSE).getJSONArray("doctor_honorarium_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONArray array = jArr.getJSONObject(i).getJSONArray("data");

                Log.e("SIZED", "" + array.length());

                for (int j = 0; j < array.length(); j++) {
                    JSONObject jobj = array.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", jobj.getString("id"));
                    map.put("year", jobj.getString("year"));
                    map.put("month", jobj.getString("month"));
                    map.put("payment_date", jobj.getString("payment_date"));
                    map.put("amount", jobj.getString("amount"));
                    map.put("doctor_name", jobj.getString("doctor_name"));
                    map.put("base", jobj.getString("base"));
                    map.put("mode", jobj.getString("mode"));
                    map.put("clinic_name", jobj.getString("clinic_name"));


                    Log.e("ID", jobj.getString("id"));

                    listData.add(map);
                }
            }

            Log.e("Sized:", "" + listData.size());
        } else {
            Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
        }
        // A new adapter is made on each call, and the adapter field keeps it so the next search
        // can notify it after clearing listData.
        adapter = new AdapterForHonorarium(DoctorHonorariumList.this, listData);
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
    }

    /**
     * Replaces plain back navigation with the dashboard: finish runs first and super.onBackPressed
     * follows, so this screen closes either way.
     */
    @Override
    public void onBackPressed() {

        finish();
        startActivity(new Intent(DoctorHonorariumList.this, Dashboard.class));
        super.onBackPressed();
    }
}
