/*
 * Shows a doctor-visit search screen: a chain of spinners narrows the choice of doctor step by
 * step (depot, region, area, base, market, clinic, doctor), and a separate visitor spinner is
 * refilled from the depot, region or area just chosen. Each level fetches its entries from the
 * server, keyed by the parent's id. The entries go into a list field that lines up with its
 * spinner, shifted by one for a prompt row. Two date buttons fill from/to dates through date
 * picker dialogs. Search sends the user id, dates, doctor id and visitor id, then fills a ListView
 * from the reply. The designation_id preference decides which level of the chain is loaded first.
 */
package com.project.europharma;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.project.adapter.AdapterForDoctorVisitList;
import com.project.util.URL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each spinner below has a matching list field; the spinner shows a prompt at position 0 and the
 * list's titles after it, so spinner position p always maps to list index p-1.
 */
public class DoctorVisitList extends ParentActivity {
	Spinner spDeport, spRegion, spArea, spBase, spMarket, spClinicHospital, spDoctor, spType, spVisitor;
	Button btnFromDate, btnToDate, btnSearch;
	TextView txtUser, txtAlert;
	
	Button btnHome, btnLogout;
	
	AdapterForDoctorVisitList adapter;
	/**
	 * Holds the raw reply of the latest request; every fetch method overwrites it, and JsonParse
	 * reads this field.
	 */
	String RESPONSE = "";
	
	Button btnDoctorVisit;
	
	/**
	 * Rows for the result ListView, each map keyed id, visit_date, remarks, doctor_name,
	 * doctor_code, base_name, area_name and clinic_name.
	 */
	ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	/**
	 * Each filter list holds maps with just "id" and "title", in the order the server returned
	 * them.
	 */
	ArrayList<HashMap<String, String>> listDepor = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listRegion = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listArea = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listBase = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listMarket = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listClinic = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listdoctor = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listVisitor = new ArrayList<HashMap<String, String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.doctor_visit_list);
		
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		ViewInitializationAndAction();
		
		// Integer.parseInt throws NumberFormatException if the stored designation is not a number,
		// so onCreate needs a numeric value here.
		int desig = Integer.parseInt(getPreference("designation_id"));
		// Picks the starting level: a designation of 5 loads depots; 2 hides depot, region and
		// area and loads bases from the stored area_id; 1 or 3 hides depot and region and loads
		// areas from the stored region_id.
		if(desig > 3){
			DeportSpinner();
		}else{
			LinearLayout llRegion, llArea, llDeport;
			
			llRegion = (LinearLayout) findViewById(R.id.llRegion);
			llDeport = (LinearLayout) findViewById(R.id.llDeport);
			
			llDeport.setVisibility(View.GONE);
			llRegion.setVisibility(View.GONE);
			
			// Compares the same preference as text, so only the exact string "2" takes the
			// base-first branch.
			if(getPreference("designation_id").equalsIgnoreCase("2")){
				llArea = (LinearLayout) findViewById(R.id.llArea);
				llArea.setVisibility(View.GONE);
				
				BaseSpinner(getPreference("area_id"));	
			}else{
				AreaSpinner(getPreference("region_id"));
			}
		}
		
	}
	
	/**
	 * Loads every depot with an empty request and fills the depot spinner; selecting a depot
	 * starts the rest of the chain.
	 */
	public void DeportSpinner() {
		ArrayList<String> nameParam = new ArrayList<>();
		ArrayList<String> valueParam = new ArrayList<>();
		try {
			// No parameters are sent; both lists are still empty at this point.
			RESPONSE = new RequestJson(URL.DopotList, nameParam, valueParam).execute().get();
			Log.e("RESPONSE", RESPONSE);
			// The reply nests entries as depot_list[i].data[j], and the loops flatten all groups
			// into one list in order.
			JSONArray jArray1 = (new JSONObject(RESPONSE).getJSONArray("depot_list"));
			for (int i = 0; i < jArray1.length(); i++) {
				JSONArray jArray = jArray1.getJSONObject(i).getJSONArray("data");
				
				for (int j = 0; j < jArray.length(); j++) {
					JSONObject jsonObject = jArray.getJSONObject(j);

					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));

					listDepor.add(map);
				}
				
			}
		} catch (Exception e) {
			// Any fetch or parse failure is only logged; the spinner is still built from whatever
			// entries were added before it, so a failed first request leaves just the prompt row.
			e.printStackTrace();
		}
		
		// The value list is reused to hold the display strings once the request is done.
		valueParam.clear();
		// Prompt row at index 0; it is why every listener below subtracts one.
		valueParam.add("Select Deport");
		for (int i = 0; i < listDepor.size(); i++) {
			valueParam.add(listDepor.get(i).get("title"));
		}
		
		ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(DoctorVisitList.this, R.layout.spinner_text, valueParam);
		adapterCategory.setDropDownViewResource(R.layout.spinner_text);
		spDeport.setAdapter(adapterCategory);
		spDeport.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
				// Position 0 is the prompt and does nothing; position 2, for example, uses
				// listDepor index 1 to load its regions and a visitor list filtered by depot only.
				if(position >=1){
					RegionSpinner(listDepor.get(position-1).get("id"));
					pDialog.dismiss();
					
					VisitorSpinner(listDepor.get(position-1).get("id"), "", "");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		pDialog.dismiss();
	}
	
	/**
	 * Refills regions for one depot and wires region selection to the area level.
	 */
	public void RegionSpinner(String depo_id) {
		// Cleared first so regions of a previously chosen depot do not stay in the list and shift
		// the position mapping.
		listRegion.clear();
		
		ArrayList<String> nameParam = new ArrayList<>();
		nameParam.add("depot_id");
		
		ArrayList<String> valueParam = new ArrayList<>();
		valueParam.add(depo_id);
		
		try {
			RESPONSE = new RequestJson(URL.RegionList, nameParam, valueParam).execute().get();
			Log.e("RESPONSE", RESPONSE);
			JSONArray jArray1 = (new JSONObject(RESPONSE).getJSONArray("region_list"));
			for (int i = 0; i < jArray1.length(); i++) {
				JSONArray jArray = jArray1.getJSONObject(i).getJSONArray("data");
					
				for (int j = 0; j < jArray.length(); j++) {
					JSONObject jsonObject = jArray.getJSONObject(j);

					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));

					listRegion.add(map);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		valueParam.clear();
		valueParam.add("Select Region");
			
		for (int i = 0; i < listRegion.size(); i++) {
			valueParam.add(listRegion.get(i).get("title"));
		}
			
		ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(DoctorVisitList.this, R.layout.spinner_text, valueParam);
		adapterCategory.setDropDownViewResource(R.layout.spinner_text);
		spRegion.setAdapter(adapterCategory);
		spRegion.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
				// A real region loads its areas and reloads visitors filtered by region alone,
				// with depot sent as "0".
				if(position != 0){
					AreaSpinner(listRegion.get(position-1).get("id"));
					pDialog.dismiss();
					
					VisitorSpinner("", listRegion.get(position-1).get("id"), "");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}
	
	/**
	 * Refills areas for one region; also the starting level for designations below 4 other than 2.
	 */
	public void AreaSpinner(String region_id){
		listArea.clear();
		
		ArrayList<String> nameParam = new ArrayList<>();
		nameParam.add("region_id");
		
		ArrayList<String> valueParam = new ArrayList<>();
		valueParam.add(region_id);
		
		try {
			RESPONSE = new RequestJson(URL.AreaList, nameParam, valueParam).execute().get();
			Log.e("RESPONSE", RESPONSE);
			JSONArray jArray1 = (new JSONObject(RESPONSE).getJSONArray("area_list"));
			for (int i = 0; i < jArray1.length(); i++) {
				JSONArray jArray = jArray1.getJSONObject(i).getJSONArray("data");
					
				for (int j = 0; j < jArray.length(); j++) {
					JSONObject jsonObject = jArray.getJSONObject(j);

					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));

					listArea.add(map);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		valueParam.clear();
		valueParam.add("Select Area");
			
		for (int i = 0; i < listArea.size(); i++) {
			valueParam.add(listArea.get(i).get("title"));
		}
			
		ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(DoctorVisitList.this, R.layout.spinner_text, valueParam);
		adapterCategory.setDropDownViewResource(R.layout.spinner_text);
		spArea.setAdapter(adapterCategory);
		spArea.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
				if(position != 0){
					// A real area loads its bases and reloads visitors filtered by area alone.
					BaseSpinner(listArea.get(position-1).get("id"));
					pDialog.dismiss();
					
					VisitorSpinner("", "", listArea.get(position-1).get("id"));
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		pDialog.dismiss();
	}
	
	/**
	 * Refills bases for one area; choosing a base moves on to markets but leaves the visitor
	 * spinner as it was.
	 */
	public void BaseSpinner(String area_id){
		listBase.clear();
		
		ArrayList<String> nameParam = new ArrayList<>();
		nameParam.add("area_id");
		
		ArrayList<String> valueParam = new ArrayList<>();
		valueParam.add(area_id);
		
		try {
			RESPONSE = new RequestJson(URL.BaseList, nameParam, valueParam).execute().get();
			Log.e("RESPONSE", RESPONSE);
			JSONArray jArray1 = (new JSONObject(RESPONSE).getJSONArray("base_list"));
			for (int i = 0; i < jArray1.length(); i++) {
				JSONArray jArray = jArray1.getJSONObject(i).getJSONArray("data");
					
				for (int j = 0; j < jArray.length(); j++) {
					JSONObject jsonObject = jArray.getJSONObject(j);

					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));

					listBase.add(map);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		valueParam.clear();
		valueParam.add("Select Base");
			
		for (int i = 0; i < listBase.size(); i++) {
			valueParam.add(listBase.get(i).get("title"));
		}
			
		ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(DoctorVisitList.this, R.layout.spinner_text, valueParam);
		adapterCategory.setDropDownViewResource(R.layout.spinner_text);
		spBase.setAdapter(adapterCategory);
		spBase.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
				if(position != 0){
					// The base id is what gets sent as territory_id to the market request.
					MarketSpinner(listBase.get(position-1).get("id"));
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
	}
	
	/**
	 * Refills markets for the given base id, sent under the name territory_id.
	 */
	public void MarketSpinner(String territory_id){
		listMarket.clear();
		
		ArrayList<String> nameParam = new ArrayList<>();
		nameParam.add("territory_id");
		
		ArrayList<String> valueParam = new ArrayList<>();
		valueParam.add(territory_id);
		
		try {
			RESPONSE = new RequestJson(URL.MarketList, nameParam, valueParam).execute().get();
			Log.e("RESPONSE", RESPONSE);
			JSONArray jArray1 = (new JSONObject(RESPONSE).getJSONArray("market_list"));
			for (int i = 0; i < jArray1.length(); i++) {
				JSONArray jArray = jArray1.getJSONObject(i).getJSONArray("data");
					
				for (int j = 0; j < jArray.length(); j++) {
					JSONObject jsonObject = jArray.getJSONObject(j);

					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));

					listMarket.add(map);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		valueParam.clear();
		valueParam.add("Select Market");
			
		for (int i = 0; i < listMarket.size(); i++) {
			valueParam.add(listMarket.get(i).get("title"));
		}
			
		ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(DoctorVisitList.this, R.layout.spinner_text, valueParam);
		adapterCategory.setDropDownViewResource(R.layout.spinner_text);
		spMarket.setAdapter(adapterCategory);
		spMarket.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
				if(position != 0){
					// The market id selects which clinics are fetched.
					ClinicSpinner(listMarket.get(position-1).get("id"));
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
	}
	
	/**
	 * Refills clinics for one market; clinic selection leads to the doctor level.
	 */
	public void ClinicSpinner(String market_id){
		listClinic.clear();
		
		ArrayList<String> nameParam = new ArrayList<>();
		nameParam.add("market_id");
		
		ArrayList<String> valueParam = new ArrayList<>();
		valueParam.add(market_id);
		
		try {
			RESPONSE = new RequestJson(URL.ClicnicList, nameParam, valueParam).execute().get();
			Log.e("RESPONSE", RESPONSE);
			JSONArray jArray1 = (new JSONObject(RESPONSE).getJSONArray("clinic_list"));
			for (int i = 0; i < jArray1.length(); i++) {
				JSONArray jArray = jArray1.getJSONObject(i).getJSONArray("data");
					
				for (int j = 0; j < jArray.length(); j++) {
					JSONObject jsonObject = jArray.getJSONObject(j);

					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));

					listClinic.add(map);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		valueParam.clear();
		valueParam.add("Select Clinic");
			
		for (int i = 0; i < listClinic.size(); i++) {
			valueParam.add(listClinic.get(i).get("title"));
		}
			
		ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(DoctorVisitList.this, R.layout.spinner_text, valueParam);
		adapterCategory.setDropDownViewResource(R.layout.spinner_text);
		spClinicHospital.setAdapter(adapterCategory);
		spClinicHospital.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
				// DoctorSpinner reads the market id from spMarket's own selection, so a doctor
				// lookup also needs a real market chosen there, not just a clinic.
				if(position != 0 && spMarket.getSelectedItemPosition() > 0){
					DoctorSpinner(listClinic.get(position-1).get("id"));
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
	}
	
	/**
	 * Fetches doctors for the clinic and the market currently selected, then fills the doctor
	 * spinner.
	 */
	public void DoctorSpinner(String clinic_id){
		listdoctor.clear();
		
		ArrayList<String> nameParam = new ArrayList<>();
		nameParam.add("clinic_id");
		nameParam.add("market_id");
		nameParam.add("type");
		
		ArrayList<String> valueParam = new ArrayList<>();
		valueParam.add(clinic_id);
		// The market id is read from the market spinner's current selection, minus one for the
		// prompt row, so this only works after a real market has been chosen; the clinic listener
		// calls this only while one is.
		valueParam.add(listMarket.get(spMarket.getSelectedItemPosition()-1).get("id"));
		
		// The type parameter is sent as "1" for every doctor request.
		valueParam.add("1");
		
		try {
			RESPONSE = new RequestJson(URL.DoctorList, nameParam, valueParam).execute().get();
			Log.e("RESPONSE", RESPONSE);
			JSONArray jArray1 = (new JSONObject(RESPONSE).getJSONArray("doctor_list"));
			for (int i = 0; i < jArray1.length(); i++) {
				JSONArray jArray = jArray1.getJSONObject(i).getJSONArray("data");
					
				for (int j = 0; j < jArray.length(); j++) {
					JSONObject jsonObject = jArray.getJSONObject(j);

					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("id", jsonObject.getString("id"));
					// The doctor's "name" is stored under "title" so the display loop and
					// AdapterData treat it like the other lists.
					map.put("title", jsonObject.getString("name"));

					listdoctor.add(map);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		valueParam.clear();
		valueParam.add("Select Doctor");
			
		for (int i = 0; i < listdoctor.size(); i++) {
			valueParam.add(listdoctor.get(i).get("title"));
		}
			
		ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(DoctorVisitList.this, R.layout.spinner_text, valueParam);
		adapterCategory.setDropDownViewResource(R.layout.spinner_text);
		// No listener is set; the doctor choice is read only when Search runs.
		spDoctor.setAdapter(adapterCategory);
	}
	
	/**
	 * Refills the visitor spinner for whichever of depot, region or area the caller passes; empty
	 * arguments become "0", so VisitorSpinner("", "7", "") sends depot_id 0, region_id 7, area_id
	 * 0.
	 */
	public void VisitorSpinner(String depo, String region, String area){
		// The callers here pass either an id or an empty string, never null.
		if(depo.length() <= 0){
			depo = "0";
		}
		
		if(region.length() <= 0){
			region = "0";
		}
		
		if(area.length() <= 0){
			area = "0";
		}
		
		// Cleared before refilling so Search maps the visitor position against the current list
		// only.
		listVisitor.clear();
		
		ArrayList<String> nameParam = new ArrayList<>();
		nameParam.add("depot_id");
		nameParam.add("region_id");
		nameParam.add("area_id");
		
		ArrayList<String> valueParam = new ArrayList<>();
		valueParam.add(depo);
		valueParam.add(region);
		valueParam.add(area);
		
		try {
			RESPONSE = new RequestJson(URL.VisitorList, nameParam, valueParam).execute().get();
			Log.e("RESPONSE", RESPONSE);
			JSONArray jArray1 = (new JSONObject(RESPONSE).getJSONArray("visitor_list"));
			for (int i = 0; i < jArray1.length(); i++) {
				JSONArray jArray = jArray1.getJSONObject(i).getJSONArray("data");
					
				for (int j = 0; j < jArray.length(); j++) {
					JSONObject jsonObject = jArray.getJSONObject(j);

					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));

					listVisitor.add(map);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		valueParam.clear();
		valueParam.add("Select Visitor");
			
		for (int i = 0; i < listVisitor.size(); i++) {
			valueParam.add(listVisitor.get(i).get("title"));
		}
			
		ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(DoctorVisitList.this, R.layout.spinner_text, valueParam);
		adapterCategory.setDropDownViewResource(R.layout.spinner_text);
		spVisitor.setAdapter(adapterCategory);
		
		pDialog.dismiss();
	}
	
	/**
	 * Binds every view field and sets the button actions; onCreate runs it before any spinner
	 * method, since those set adapters on these fields.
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
		spVisitor = (Spinner) findViewById(R.id.spVisitor);
		btnSearch = (Button) findViewById(R.id.btnSearch);

		txtAlert = (TextView) findViewById(R.id.txtAlert);

		txtUser = (TextView) findViewById(R.id.txtUser);
		// The header shows the stored user name with the designation in brackets.
		txtUser.setText(getPreference("username")+"("+getPreference("designation")+")");
		
		btnFromDate = (Button) findViewById(R.id.btnFromDate);
		btnToDate = (Button) findViewById(R.id.btnToDate);
		
		btnFromDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The ids passed to showDialog must match the branches in onCreateDialog, which
				// builds the matching picker.
				showDialog(1010);
			}
		});
		
		btnToDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(1100);
			}
		});

		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AdapterData();
			}
		});
		
		// Opens the add-visit screen and closes this one, so back from there does not return here.
		btnDoctorVisit = (Button) findViewById(R.id.txtDoctorVisit);
		btnDoctorVisit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DoctorVisitList.this, DoctorVisitAdd.class);
				startActivity(intent);
				
				finish();
			}
		});
		
		btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(DoctorVisitList.this, Dashboard.class));
			}
		});
		
		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The logout state is saved before the login screen opens.
				savePreference("LoginStatus", "logout");
				finish();
				startActivity(new Intent(DoctorVisitList.this, Login.class));
			}
		});
	}
	
	/**
	 * Today's date, captured in onCreate; both pickers open on it.
	 */
	private Calendar calendar;
	private int year;
	private int month;
	private int day;
	static final int DATE_PICKER_ID1 = 1111;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1010){
			return new DatePickerDialog(this, myDateListener1, year, month, day);
		} else if (id == 1100){
			return new DatePickerDialog(this, myDateListener2, year, month, day);
		}
		return null;
	}
	 
	/**
	 * Writes the chosen from-date onto its button as year-month-day with a trailing space.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			
			String day = "";
		    String month = "";
		    // The picker's month is zero-based, so one is added; a selectedMonth of 2 and
		    // selectedDay of 5 become "03" and "05".
		    month = String.valueOf(selectedMonth+1);
		    day = String.valueOf(selectedDay);
		    
		    if(selectedDay < 10){
		    	day = "0"+String.valueOf(selectedDay);
		    }else{
		    	day = String.valueOf(selectedDay);
		    }
		    if(selectedMonth+1 < 10){
		    	month = "0"+String.valueOf(selectedMonth+1);
		    }else{
		    	month = String.valueOf(selectedMonth+1);
		    }
			
			Log.e("day", "Day"+day);
			Log.e("month", String.valueOf(month));
			// The button text is the stored value: AdapterData sends it as date_from, trailing
			// space included.
			btnFromDate.setText(new StringBuilder().append(selectedYear).append("-").append(month).append("-").append(day).append(" "));
		}
	};
	
	/**
	 * Same formatting as the from-date listener, written onto the to-date button.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			
			String day = "";
		    String month = "";
		    month = String.valueOf(selectedMonth+1);
		    day = String.valueOf(selectedDay);
		    
		    if(selectedDay < 10){
		    	day = "0"+String.valueOf(selectedDay);
		    }else{
		    	day = String.valueOf(selectedDay);
		    }
		    if(selectedMonth+1 < 10){
		    	month = "0"+String.valueOf(selectedMonth+1);
		    }else{
		    	month = String.valueOf(selectedMonth+1);
		    }
			
			Log.e("day", String.valueOf(day));
			Log.e("month", String.valueOf(month));
			btnToDate.setText(new StringBuilder().append(selectedYear).append("-").append(month).append("-").append(day).append(" "));
		}
	};
	
	/**
	 * Collects the search filters and requests matching visits; a filter that is not set is sent
	 * as an empty string.
	 */
	private void AdapterData() {
		String str_from, str_to, doctor_id, vist_id;
		str_from = "";
		str_to = "";
		doctor_id = "";
		vist_id = "";
		
		// Any non-empty button text is sent as the date, so the request uses whatever the button
		// shows.
		if(btnFromDate.getText().toString().length() > 0){
			str_from = btnFromDate.getText().toString();
		}
		
		if(btnToDate.getText().toString().length() > 0){
			str_to = btnToDate.getText().toString();
		}
		
		// Position 0 is the prompt, and a spinner with no entries reports a negative position, so
		// both leave doctor_id empty.
		if(spDoctor.getSelectedItemPosition() > 0){
			doctor_id = listdoctor.get(spDoctor.getSelectedItemPosition()-1).get("id");
		}
		if(spVisitor.getSelectedItemPosition() > 0){
			vist_id = listVisitor.get(spVisitor.getSelectedItemPosition()-1).get("id");
		}
		
		ArrayList<String> nameParam = new ArrayList<>();
		nameParam.add("user_id");
		nameParam.add("date_from");
		nameParam.add("date_to");
		nameParam.add("doctor_id");
		nameParam.add("visitor_id");

		ArrayList<String> valueParam = new ArrayList<>();
		valueParam.add(getPreference("user_id"));
		valueParam.add(str_from);
		valueParam.add(str_to);
		valueParam.add(doctor_id);
		valueParam.add(vist_id);
		
		try {
			// The reply goes straight into JsonParse; an exception from the request or from
			// parsing shows the "Internal error" toast.
			RESPONSE = new RequestJson(URL.DoctorVisitList, nameParam, valueParam).execute().get();
			JsonParse(RESPONSE);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
		}
	}
	
	@SuppressLint("WrongConstant")
	private void JsonParse(String RES) throws JSONException {
		Log.e("RESPONSE", RESPONSE);
		// Cleared and announced before parsing so earlier results leave the screen even if this
		// reply fails to parse.
		listData.clear();
		if(adapter != null) adapter.notifyDataSetChanged();
		
		if(RESPONSE != null && RESPONSE != "NO RESPONSE"){
			JSONArray jArray1 = (new JSONObject(RESPONSE).getJSONArray("doctor_visit_list"));
			for (int i = 0; i < jArray1.length(); i++) {
				JSONArray jArray = jArray1.getJSONObject(i).getJSONArray("data");
				
				Log.e("SIZED", ""+jArray.length());
				for (int j = 0; j < jArray.length(); j++) {
					JSONObject jsonObject = jArray.getJSONObject(j);
					// getString throws JSONException when a key is missing, which ends the parse
					// and reaches AdapterData's catch.
					Log.e("OUTPUT:", jsonObject.getString("base_name"));

					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("id", jsonObject.getString("id"));
					map.put("visit_date", jsonObject.getString("visit_date"));
					map.put("remarks", jsonObject.getString("remarks"));
					map.put("doctor_name", jsonObject.getString("doctor_name"));
					map.put("doctor_code", jsonObject.getString("doctor_code"));
					map.put("base_name", jsonObject.getString("base_name"));
					map.put("area_name", jsonObject.getString("area_name"));
					map.put("clinic_name", jsonObject.getString("clinic_name"));
					listData.add(map);
					
				}
				// The toast fires once for each data group that came back empty.
				if(jArray.length() <= 0){
					Toast.makeText(getApplicationContext(), "No info avaolable for doctor visit!", 1000).show();
				}
				
				// A new adapter over the shared listData is attached after each outer group, so
				// the final one shows the rows of all groups.
				adapter = new AdapterForDoctorVisitList(getApplicationContext(), listData);
				ListView lv = (ListView) findViewById(R.id.listView1);
				lv.setAdapter(adapter);
			}
		}else{
			Toast.makeText(getApplicationContext(), "Internal error", 1000).show();
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(DoctorVisitList.this, Dashboard.class));
	        
		super.onBackPressed();
	}

}
