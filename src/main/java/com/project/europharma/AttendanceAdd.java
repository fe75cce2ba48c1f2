/*
 * Records a Half Day or Full Day attendance for each MPO of the user's stored region and area on
 * one chosen date. MPOSpinner fetches the MPOs, then builds one row per MPO with its name and two
 * radio choices, and fills spMPO. Checking a radio button stores the choice in mpoItem and a
 * readable line in mpoItemView, both keyed by MPO id. Save requires a date, lists the mpoItemView
 * lines in a confirmation dialog, and on Yes posts mpoItem with the date and user id. A status of
 * "1" opens the attendance list.
 */
package com.project.europharma;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.project.util.URL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceAdd extends ParentActivity{
	static final int DATE_PICKER_ID1 = 1111;
	RadioGroup radioType;
	RadioButton rbType;
	String RESPONSE="";
	TextView txtUser,txtAlert;
	Button btnLogout,btnHome,btnSave,btnList;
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
	Button btnDate;
	/**
	 * MPO id to "Half Day" or "Full Day". Only MPOs the user has touched appear here, and a later
	 * choice overwrites an earlier one.
	 */
	final HashMap<String, String> mpoItem = new HashMap<String, String>();
	/**
	 * MPO id to "name - type", used only for the confirmation message.
	 */
	final HashMap<String, String> mpoItemView = new HashMap<String, String>();
	ArrayList<HashMap<String, String>> listMpoAttendance=new  ArrayList<HashMap<String, String>>();
	
	public AttendanceAdd() {
		listArea = new ArrayList<HashMap<String, String>>();
		listMPO = new ArrayList<HashMap<String, String>>();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.attendance_add);
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// HomeAndLogout also binds btnDate. Both setup methods must run before MPOSpinner, which
		// uses spMPO.
		HomeAndLogout();
		ViewInitializationAndAction();
		MPOSpinner();
	}
	/**
	 * Loads the MPOs for the stored region and area, adds one choice row per MPO to llMPOList, and
	 * fills spMPO with "Select MPO" plus the names. A failed request leaves listMPO empty, so no
	 * rows are added.
	 */
	public void MPOSpinner() {
		listMPO.clear();
		ArrayList<String> fieldList = new ArrayList<String>();
		fieldList.add("region_id");
		fieldList.add("area_id");
		ArrayList<String> valueList = new ArrayList<String>();
		valueList.add(getPreference("region_id"));
		valueList.add(getPreference("area_id"));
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
		LinearLayout ln= (LinearLayout) findViewById(R.id.llMPOList);
		for (int i = 0; i < listMPO.size(); i++) {
			LinearLayout ll=new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv=new TextView(this);
			tv.setWidth(300);
			tv.setPadding(0, 10, 0, 0);
			tv.setText(listMPO.get(i).get("name"));
			ll.addView(tv);
			// Both buttons sit in one RadioGroup, so only one choice per MPO can be checked at a
			// time.
			RadioButton[] rb= new RadioButton[2];
			RadioGroup rg=new RadioGroup(this);
			rg.setOrientation(LinearLayout.HORIZONTAL);
			// The loop index is copied into a final local so each listener knows which listMPO
			// entry its row belongs to.
			final Integer selectedMpo = i;
			for(int t=0;t<2; t++){
				rb[t]=new RadioButton(this);
				rg.addView(rb[t]);
				if(t==0){
					rb[t].setText("Half Day");
				}else{
					rb[t].setText("Full Day");
				}
				
				rb[t].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking also triggers this listener, so only the newly checked button
						// writes. Switching from Half Day to Full Day replaces the value under the
						// same id.
						if(isChecked){
							mpoItem.put(listMPO.get(selectedMpo).get("id"),buttonView.getText().toString());
							mpoItemView.put(listMPO.get(selectedMpo).get("id"),listMPO.get(selectedMpo).get("name")+" - "+buttonView.getText().toString());
						}
					}
				});
			}
			ll.addView(rg);
			ln.addView(ll);
		}
		
		// The spinner labels follow listMPO order, so position p maps to index p - 1.
		for (int i = 0; i < listMPO.size(); i++) {
			valueList.add(listMPO.get(i).get("name"));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				AttendanceAdd.this,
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
	private void ViewInitializationAndAction(){
		spArea=(Spinner)findViewById(R.id.spArea);
		spMPO=(Spinner)findViewById(R.id.spMPO);
		btnSave=(Button)findViewById(R.id.btnSave);
		txtAlert=(TextView)findViewById(R.id.txtAlert);
		btnDate=(Button)findViewById(R.id.btnDate);		
		
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("MPO:",mpoItem.toString());
				Log.e("MPOView:",mpoItemView.toString());
				// Only a picked date is required; MPOs left unmarked are simply absent from
				// mpoItem.
				boolean isAccept=CheckValidation();
				if(isAccept){
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AttendanceAdd.this);
					alertDialogBuilder.setTitle("Attendance Confirmation!");
					String mpoitem="";
					Integer i=1;
					// Lines are numbered from 1 in HashMap iteration order, which need not match
					// the order of the clicks.
					for(String val:mpoItemView.values()){
						mpoitem+=i+". "+val+"\n";
						i++;
					}
					alertDialogBuilder.setMessage(mpoitem);
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ArrayList<String> fieldList = new ArrayList<String>();
							fieldList.add("mpoList");
							fieldList.add("date");
							fieldList.add("created_by");
							ArrayList<String> valueList = new ArrayList<String>();
							// The map is sent in HashMap's toString form, for example {7=Full Day,
							// 9=Half Day}.
							valueList.add(mpoItem.toString());
							// The date text keeps the trailing space added by the picker listener.
							valueList.add(btnDate.getText().toString());
							valueList.add(getPreference("user_id"));
							try {
								RESPONSE = new RequestJson(URL.AddAttendance, fieldList,valueList).execute().get();
								Log.e("RESPONSE", RESPONSE);
								JSONObject json = new JSONObject(RESPONSE);
								JSONArray jsonArray = json.getJSONArray("add_attendance");
								JSONObject jsonObject = jsonArray.getJSONObject(0);
								// Only status "1" opens the attendance list. The server message is
								// toasted either way, and any failure toasts "Internal error".
								if(jsonObject.getString("status").equalsIgnoreCase("1")){
									startActivity(new Intent(AttendanceAdd.this, Attendance.class));
								}
								Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
							}
						}
					});
		 
					alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}	
					});
					alertDialogBuilder.show();
				}
				
			}
		});
		
		
	}
	
	/**
	 * Shows "Select date" in txtAlert and returns false while btnDate has no text; otherwise
	 * returns true.
	 */
	private boolean CheckValidation(){
		if(btnDate.getText().toString().length()<=0){
			txtAlert.setText("Select date");
			txtAlert.setVisibility(View.VISIBLE);
			return false;
		}
		
		return true;
	}
	
	private void HomeAndLogout(){
		txtUser=(TextView)findViewById(R.id.txtUser);
		String txt=getPreference("username")+"("+getPreference("designation")+")";
		txtUser.setText(txt);
		
		btnHome=(Button)findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AttendanceAdd.this,Dashboard.class);
				startActivity(intent);
			}
		});
		
		btnLogout=(Button)findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marks the stored login state as logged out, then opens the login screen.
				savePreference("LoginStatus","logout");
				Intent intent = new Intent(AttendanceAdd.this,Login.class);
				startActivity(intent);
			}
		});
		
		btnList=(Button)findViewById(R.id.btnList);
		btnList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AttendanceAdd.this,Attendance.class);
				startActivity(intent);
			}
		});
		
		btnDate=(Button)findViewById(R.id.btnDate);
		btnDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Id 1010 is the only id onCreateDialog handles here.
				showDialog(1010);
			}
		});
		
	}
	
	
	/**
	 * DateTime Picker
	 */
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// 1010: attendance date picker
		if (id == 1010) {
				// Starts at today's date as read in onCreate.
				return new DatePickerDialog(this, myDateListener1, year,
						month, day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			// The DatePicker month is zero-based, so index 11 becomes 12. Month and day are then
			// padded, so day 4 becomes "04".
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
			// The formatted date is shown on the button, and both validation and the save request
			// read it from there.
			btnDate.setText(selectedYear + "-" + month + "-" + day + " ");
		}
	};
	
}
