/*
 * Shows attendance records for a date range and an optional MPO, and lets the user move to the add
 * screen, the dashboard or logout. In onCreate, users whose stored designation_id is "3" or "11"
 * first get an area spinner for their region, and picking an area reloads the MPO spinner. Other
 * users have the area row hidden and get MPOs for their stored area at once. The search button
 * reads both date buttons and the selected MPO, posts them, and JsonParse fills listData for the
 * list view. Each request waits on execute().get() before its response is parsed.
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

import com.project.adapter.AdapterForAttendanceList;
import com.project.util.URL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendance extends ParentActivity{
	static final int DATE_PICKER_ID1 = 1111;
	String RESPONSE="";
	/**
	 * Rows behind the list view, one map per attendance record with keys id, name, base, type and
	 * date; JsonParse clears and refills it on each search.
	 */
	ArrayList<HashMap<String, String>> listData;
	AdapterForAttendanceList adapter;
	TextView txtUser;
	Button btnLogout,btnHome,btnSearch;
	Button btnAttendance;
	/**
	 * Area and MPO choices in server order; spinner position p maps to index p - 1 because
	 * position 0 holds the "Select ..." label.
	 */
	ArrayList<HashMap<String, String>> listArea;
	ArrayList<HashMap<String, String>> listMPO;
	Spinner spArea,spMPO;
	private int year;
	private int month;
	private int day;
	private int year1;
	private int month1;
	private int day1;
	private Calendar calendar;
	Button btnFromDate,btnToDate;
	public Attendance() {
		listData = new ArrayList<HashMap<String, String>>();
		listArea = new ArrayList<HashMap<String, String>>();
		listMPO = new ArrayList<HashMap<String, String>>();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.attendance_list);
		// Today's date becomes the starting date shown by both date pickers.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		ViewInitializationAndAction();
		// Designation ids "3" and "11" choose by area first; every other designation sees only the
		// MPOs of its stored area.
		if(getPreference("designation_id").equals("3") || getPreference("designation_id").equals("11")){
			AreaSpinner(getPreference("region_id"));
		}else{
			LinearLayout ln=(LinearLayout)findViewById(R.id.llArea);
			ln.setVisibility(View.GONE);
			MPOSpinner(getPreference("area_id"));
		}
		
		
	}
	
	/**
	 * Fetches the areas of region_id into listArea, then shows "Select Area" plus each title in
	 * spArea. Choosing a real entry calls MPOSpinner with that area's id.
	 */
	public void AreaSpinner(String region_id) {
		listArea.clear();
		ArrayList<String> fieldList = new ArrayList<String>();
		fieldList.add("region_id");
		fieldList.add("area_id");
		ArrayList<String> valueList = new ArrayList<String>();
		valueList.add(region_id);
	    valueList.add(getPreference("area_id"));
		try {
			RESPONSE = new RequestJson(URL.AreaList, fieldList,valueList).execute().get();
			Log.e("RESPONSE", RESPONSE);
			JSONObject json = new JSONObject(RESPONSE);
			JSONArray jsonArray = json.getJSONArray("area_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				JSONArray jsonArrayInner = jsonObject.getJSONArray("data");
				for (int j = 0; j < jsonArrayInner.length(); j++) {
					JSONObject innerJSon = jsonArrayInner.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", innerJSon.getString("id"));
					map.put("title", innerJSon.getString("title"));
					listArea.add(map);
				}
			}
		} catch (Exception e) {
			// On any request or parse failure the error is only printed, and the spinner shows
			// whatever listArea holds; it may be just the placeholder, since it was cleared first.
			e.printStackTrace();
		}
		// valueList is reused here as the spinner's label list, so its request values are gone
		// from this point on.
		valueList.clear();
		valueList.add("Select Area");
		for (int i = 0; i < listArea.size(); i++) {
			valueList.add(listArea.get(i).get("title"));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				Attendance.this,
				R.layout.spinner_text, valueList);
		adapter.setDropDownViewResource(R.layout.spinner_text);
		spArea.setAdapter(adapter);
		spArea
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, final int position,
							long id) {
						// Position 0 is the placeholder and loads nothing; position 2, for
						// example, loads the MPOs of listArea index 1.
						if (position > 0) {
							MPOSpinner(listArea.get(position - 1).get("id"));
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		pDialog.dismiss();
	}
	/**
	 * Fetches the MPOs of area_id into listMPO and shows "Select MPO" plus each name in spMPO. The
	 * region still comes from preferences.
	 */
	public void MPOSpinner(String area_id) {
		listMPO.clear();
		ArrayList<String> fieldList = new ArrayList<String>();
		fieldList.add("region_id");
		fieldList.add("area_id");
		ArrayList<String> valueList = new ArrayList<String>();
		valueList.add(getPreference("region_id"));
		valueList.add(area_id);
		try {
			RESPONSE = new RequestJson(URL.MPOList, fieldList,valueList).execute().get();
			Log.e("RESPONSE", RESPONSE);
			JSONObject json = new JSONObject(RESPONSE);
			JSONArray jsonArray = json.getJSONArray("mpo_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				JSONArray jsonArrayInner = jsonObject.getJSONArray("data");
				for (int j = 0; j < jsonArrayInner.length(); j++) {
					JSONObject innerJSon = jsonArrayInner.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", innerJSon.getString("id"));
					map.put("name", innerJSon.getString("name"));
					listMPO.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		valueList.clear();
		valueList.add("Select MPO");
		for (int i = 0; i < listMPO.size(); i++) {
			valueList.add(listMPO.get(i).get("name"));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				Attendance.this,
				R.layout.spinner_text, valueList);
		adapter.setDropDownViewResource(R.layout.spinner_text);
		spMPO.setAdapter(adapter);
		spMPO
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, final int position,
							long id) {
						pDialog.dismiss();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		pDialog.dismiss();
	}
	
	/**
	 * Looks up the views and wires the buttons. It must run before AreaSpinner or MPOSpinner,
	 * because both use spArea and spMPO.
	 */
	private void ViewInitializationAndAction(){
		spArea=(Spinner)findViewById(R.id.spArea);
		spMPO=(Spinner)findViewById(R.id.spMPO);
		btnSearch=(Button)findViewById(R.id.btnSearch);
		btnFromDate=(Button)findViewById(R.id.btnFromDate);
		btnToDate=(Button)findViewById(R.id.btnToDate);
		
		btnFromDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ids 1010 and 1100 are matched in onCreateDialog to the from-date and to-date
				// pickers.
				showDialog(1010);
			}
		});
		btnToDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog(1100);
			}
		});
		
		btnSearch=(Button)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AdapterData();
			}
		});
		
		txtUser=(TextView)findViewById(R.id.txtUser);
		// Header text in the form username(designation).
		String txt=getPreference("username")+"("+getPreference("designation")+")";
		txtUser.setText(txt);
		
		btnAttendance=(Button)findViewById(R.id.txtAttendance);
		btnAttendance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Attendance.this,AttendanceAdd.class);
				startActivity(intent);
				finish();
			}
		});
		
		btnHome=(Button)findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				Intent intent = new Intent(Attendance.this,Dashboard.class);
				startActivity(intent);
			}
		});
		
		btnLogout=(Button)findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marks the stored login state as logged out before returning to the login screen.
				savePreference("LoginStatus","logout");
				finish();
				Intent intent = new Intent(Attendance.this,Login.class);
				startActivity(intent);
			}
		});
		
	}
	/**
	 * DateTime Picker
	 */
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// 1010: from-date picker, 1100: to-date picker
		if (id == 1010) {
				// Activity-managed dialogs are built once per id, so the initial date is today's
				// date as read in onCreate. Later openings keep whatever the dialog last showed.
				return new DatePickerDialog(this, myDateListener1, year,
						month, day);
		}
		if (id == 1100) {
				return new DatePickerDialog(this, myDateListener2, year,
						month, day);
		}
		return null;
	}

	/**
	 * Writes the chosen date into btnFromDate, where AdapterData reads it as date_from.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			// DatePicker months start at 0, so a month index of 2 becomes 3. Month and day are
			// then padded to two digits, giving "03" and "05" for March and day 5.
			selectedMonth = selectedMonth + 1;
			String day = "";
			if (selectedDay < 10) {
				day = "0" + String.valueOf(selectedDay);
			} else {
				day = String.valueOf(selectedDay);
			}
			String month = "";
			if (selectedMonth < 10) {
				month = "0" + String.valueOf(selectedMonth);
			} else {
				month = String.valueOf(selectedMonth);
			}
			Log.e("day", "Day" + day);
			Log.e("month", String.valueOf(month));
			// The text ends with a space, and that space is sent as part of the date.
			btnFromDate.setText(selectedYear + "-" + month + "-" + day + " ");
		}
	};
	
	/**
	 * Same formatting as the from-date listener, but it writes to btnToDate, which gives date_to.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			selectedMonth = selectedMonth + 1;
			String day = "";
			if (selectedDay < 10) {
				day = "0" + String.valueOf(selectedDay);
			} else {
				day = String.valueOf(selectedDay);
			}
			String month = "";
			if (selectedMonth < 10) {
				month = "0" + String.valueOf(selectedMonth);
			} else {
				month = String.valueOf(selectedMonth);
			}
			Log.e("day", String.valueOf(day));
			Log.e("month", String.valueOf(month));
			btnToDate.setText(selectedYear + "-" + month + "-" + day + " ");
		}
	};
	
	/**
	 * Builds the search request from the user's stored ids, the selected MPO and both date texts,
	 * then hands the response to JsonParse. Any unset value is sent as an empty string.
	 */
	private void AdapterData(){
		String startDay="";
		if(btnFromDate.getText().toString().length()>0){
			startDay=btnFromDate.getText().toString();
		}
		
		
		String endDay="";
		if(btnToDate.getText().toString().length()>0){
			endDay=btnToDate.getText().toString();
		}
		String mpoId="";
		// Position 0 is "Select MPO", so no selection sends an empty mpo_id; position 3 sends the
		// id at listMPO index 2.
		if (spMPO.getSelectedItemPosition() > 0) {
			mpoId=listMPO.get(spMPO.getSelectedItemPosition() - 1).get("id");
		}
		// Field names and values are paired by position, so both lists must keep the same order.
		ArrayList<String> fieldList = new ArrayList<String>();
		fieldList.add("user_id");
		fieldList.add("region_id");
		fieldList.add("area_id");
		fieldList.add("mpo_id");
		fieldList.add("date_from");
		fieldList.add("date_to");
		ArrayList<String> valueList = new ArrayList<String>();
		valueList.add(getPreference("user_id"));
		valueList.add(getPreference("region_id"));
		valueList.add(getPreference("area_id"));
		valueList.add(mpoId);
		valueList.add(startDay);
		valueList.add(endDay);

		try {
			RESPONSE = new RequestJson(URL.GetAttendance, fieldList,valueList).execute().get();
			JsonParse(RESPONSE);
		} catch (Exception e) {
			e.printStackTrace();
			// Both request failures and JSON errors thrown from JsonParse end here as a short
			// toast.
			Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Parses the response into listData and rebuilds the list adapter. listData is cleared first,
	 * and the list told so, so a new search replaces earlier rows and a failed one shows none.
	 */
	private void JsonParse(String json) throws JSONException {
		Log.e("RESPONSE", RESPONSE);
		listData.clear();
		if(adapter!=null) adapter.notifyDataSetChanged();
		// Parses the response only when it is non-null and not the "NO RESPONSE" marker; otherwise
		// the cleared list stays empty.
		if(RESPONSE!= null && RESPONSE!="NO RESPONSE"){
			JSONObject jsonObj = new JSONObject(RESPONSE);
			// Records arrive grouped: each entry of attendance_list holds its own data array, and
			// all groups are appended into listData.
			JSONArray jsonArray = jsonObj.getJSONArray("attendance_list");
			for (int x = 0; x < jsonArray.length(); x++) {
				JSONObject jObj = jsonArray.getJSONObject(x);
				JSONArray array = jObj.getJSONArray("data");
				Log.e("SIZED", ""+array.length());
				for (int i = 0; i < array.length(); i++) {
					JSONObject c = array.getJSONObject(i);
		
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", c.getString("id"));
					map.put("name", c.getString("name"));
					map.put("base", c.getString("base"));
					map.put("type", c.getString("type"));
					map.put("date", c.getString("date"));
					listData.add(map);
			}
			// The toast refers only to the current group, so one empty group shows it even when
			// other groups have rows.
			if(array.length()<=0){
				Toast.makeText(getApplicationContext(), "No info avialable for attendance!", 1000).show();
			}
			// A new adapter is bound for each group over the same listData, so the last one bound
			// shows every row added so far.
			adapter = new AdapterForAttendanceList(getApplicationContext(), listData);
			ListView lv=(ListView)findViewById(R.id.listView1);
			lv.setAdapter(adapter);
			}
			
		}else{
			Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	public void onBackPressed() {
		// Opens the dashboard instead of simply returning to the previous screen, then lets the
		// default back handling finish.
		finish();
		Intent intent = new Intent(this,Dashboard.class);
		startActivity(intent);
		super.onBackPressed();
	}
	
}
