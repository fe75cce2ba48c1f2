/*
 * Lets a user build a tour plan over a date range and send it to the server. On start it fills the
 * header, wires the navigation and date buttons, loads the bases for the stored region and area
 * from the server, and builds a fixed list of three remarks. Each time a from or to date is
 * picked, GenerateFields rebuilds one block of spinners and one map in dataList per day in the
 * range, and the spinner listeners fill each map with the chosen base or remark ids. Save posts
 * dataList as a JSON array with the stored user id and opens the plan list on success.
 */
package com.project.europharma;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.project.util.URL;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TourPlanAdd extends ParentActivity {
	Button btnSave,btnHome,btnLogout,btnFromDate,btnToDate,btnList;
	Spinner spDepot;
	TextView txtAlert,txtUser;
	/**
	 * Raw text of the most recent server reply, shared by the base list load and the save request.
	 */
	String RESPONSE = "";
	/**
	 * Bases flattened from every base_list group in server order; a base spinner position p above
	 * 0 maps to index p-1 here.
	 */
	ArrayList<HashMap<String, String>> listBase = new ArrayList<HashMap<String, String>>();
    /**
     * Fixed remark choices, with the same offset of one against the remark spinner's placeholder.
     */
    ArrayList<HashMap<String, String>> listRemark = new ArrayList<HashMap<String, String>>();
    /**
     * One map per day in the current range, in date order. Each map always has "date" and gains
     * morning, evening, morning2, evening2 and remark keys only once the matching spinner has a
     * real selection; this list is what save sends.
     */
    ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    final HashMap<String, String> dateListView = new HashMap<String, String>();
    ArrayList<HashMap<String, String>> listTourPlan = new ArrayList<HashMap<String, String>>();
	/**
	 * Days from the from date to the to date, both inclusive, as yyyy-MM-dd strings; kept from the
	 * last time both dates were set.
	 */
	ArrayList<String> dList = new ArrayList<String>();
    /**
     * Today's date, captured in onCreate and used as the starting value of both date pickers;
     * month is zero-based as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    private int year1;
    private int month1;
    private int day1;
    private Calendar calendar;
    static final int DATE_PICKER_ID1 = 1111;
    
    
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tour_plan_add);
		calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
		// HomeAndLogout must run first because it also binds btnFromDate and btnToDate, which
		// GenerateFields reads. BaseSpinner then blocks until the server answers.
		HomeAndLogout();
		ViewInitializationAndAction();
		BaseSpinner();
		RemarkSpinner();
	}
	
	/**
	 * Requests the bases for the stored region and area and appends each id and title from every
	 * group's data array to listBase. A reply of {"base_list":[{"data":[{"id":"4","title":"X"}]}]}
	 * adds one entry. Any failure is only printed, leaving listBase with whatever was added before
	 * it, so the base spinners may show just the placeholder.
	 */
	public void BaseSpinner(){
		 ArrayList<String> keys = new ArrayList<String>();
	      
		    
	      	// Keys and values are paired by index, so both lists must stay in the same order.
	      	keys.add("region_id");
	      	keys.add("area_id");
	      	
	      	ArrayList<String> values = new ArrayList<String>();
	      	values.add(getPreference("region_id"));
	      	values.add(getPreference("area_id"));
	      	
	      	
	      	try {
	      		
	      		
	      		// execute().get() waits on the calling thread for the reply.
	      		RESPONSE = new RequestJson(URL.TourPlanBaseList, keys, values).execute().get();
	      		
	      		   JSONObject jsonObj = new JSONObject(RESPONSE);
	      		   JSONArray childarray = jsonObj.getJSONArray("base_list");
	      		   for (int k = 0; k < childarray.length(); k++) {
	      		    	JSONObject innerObject = childarray.getJSONObject(k);
	      		    	JSONArray dataArray = innerObject.getJSONArray("data");
	      		    	
	      		    	for (int l = 0; l < dataArray.length(); l++) {
	      		    		 JSONObject firstObject = dataArray.getJSONObject(l);
	      		    		 
	      		    		HashMap<String, String> map = new HashMap<String, String>();
	      		    		map.put("id", firstObject.getString("id"));
	      		    		map.put("title", firstObject.getString("title"));
	      		    		
	      		    		listBase.add(map);
	      		    	}
	      		    	
	      		    }
	      		
	      	}catch (Exception ex) {ex.printStackTrace();}
	}
	
	/**
	 * Fills listRemark with three fixed choices whose ids are sent under "remark". It is called
	 * once from onCreate; a second call would append duplicates.
	 */
	public void RemarkSpinner(){
		
	    HashMap<String, String> map = new HashMap<String, String>();
   		map.put("id", "1");
   		map.put("title", "Meeting");
   		listRemark.add(map);
   		
   		HashMap<String, String> map1 = new HashMap<String, String>();
   		map1.put("id", "2");
   		map1.put("title", "Depot Work");
   		listRemark.add(map1);
   		
   		HashMap<String, String> map2 = new HashMap<String, String>();
   		map2.put("id", "3");
   		map2.put("title", "Leave");
   		listRemark.add(map2);
	}
	
	/**
	 * Rebuilds the per-day entry grid from scratch. For each day it adds three rows: the date with
	 * a first morning and evening base spinner, a blank label with a second morning and evening
	 * pair, and a blank label with a remark spinner. All earlier views and selections are
	 * discarded, so changing either date clears what the user had chosen.
	 */
	public void GenerateFields(){
		String FROM_DATE = btnFromDate.getText().toString();
	   	String TO_DATE = btnToDate.getText().toString();
	   	// The range is recomputed only when both dates are set; with just one set, the previous
	   	// range (empty at first) is redrawn.
	   	if(FROM_DATE.length() > 0 && TO_DATE.length() > 0){
	   		dList = getDates(FROM_DATE, TO_DATE);
	   	}
	   	
	   	
	 //   	(i.e) Date,Morning,Evening,Remark
	   	ArrayList<String> baseByTitle = new ArrayList<String>();
	    
	   	// Position 0 is a placeholder, which is why every listener subtracts one before indexing.
	   	baseByTitle.add("Select Base");
   		for(int i = 0; i< listBase.size(); i++){
   			baseByTitle.add(listBase.get(i).get("title"));
   	    }
	   	// One adapter is shared by all four base spinners in every row.
	   	final ArrayAdapter<String> baseDataAdapter = new ArrayAdapter<String>(this,
   	       R.layout.spinner_text,
   	       baseByTitle);
	   	baseDataAdapter.setDropDownViewResource(R.layout.spinner_text);
	   	ArrayList<String> remarkByTitle = new ArrayList<String>();
	   	remarkByTitle.add("Select Remark");
   		for(int i = 0; i< listRemark.size(); i++){
   			remarkByTitle.add(listRemark.get(i).get("title"));
   	    }
	   	final ArrayAdapter<String> remarkDataAdapter = new ArrayAdapter<String>(this,
	   	       R.layout.spinner_text,
	   	       remarkByTitle);
	   	remarkDataAdapter.setDropDownViewResource(R.layout.spinner_text);
	   	
	   	LinearLayout dateListLayout =(LinearLayout)findViewById(R.id.dateList);
   		// Clearing both keeps views and data in step: block i of rows belongs to dataList entry i.
   		dateListLayout.removeAllViews();
   		dataList.clear();
   		
   		for(int i = 0; i< dList.size(); i++){
   		 
   		 // First row: a weight of 100 split 34 for the date cell and 33 each for the morning and
   		 // evening cells, each of those with a 50 pixel left margin.
   		 LinearLayout viewBack1 = new LinearLayout(this);
			viewBack1.setPadding(0, 5, 0, 5);
			viewBack1.setOrientation(LinearLayout.HORIZONTAL);
	    	LinearLayout.LayoutParams viewBackPar2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	viewBackPar2.weight = 100;
	    	viewBack1.setLayoutParams(viewBackPar2);
	    	
	    	LinearLayout date = new LinearLayout(this);
	    	date.setOrientation(LinearLayout.HORIZONTAL);
	    	LinearLayout.LayoutParams lname = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	lname.weight = 34;
	    	date.setLayoutParams(lname);
	    	
	    	LinearLayout morning = new LinearLayout(this);
	        morning.setOrientation(LinearLayout.HORIZONTAL);
	    	LinearLayout.LayoutParams lFone = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        lFone.weight = 33;
	        lFone.leftMargin = 50;
	    	morning.setLayoutParams(lFone);
	    	
	    	LinearLayout evening = new LinearLayout(this);
	        evening.setOrientation(LinearLayout.HORIZONTAL);
	    	LinearLayout.LayoutParams leM = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        leM.weight = 33;
	        leM.leftMargin = 50;
	    	evening.setLayoutParams(leM);
	    	
	    	TextView mname = new TextView(this);
	    	mname.setWidth(300);
	    	mname.setHeight(80);
	    	mname.setGravity(Gravity.CENTER);
	    	mname.setBackgroundResource(R.drawable.view_eidit);
	    	// Only this first label shows the date.
	    	mname.setText(dList.get(i).toString());
	       
	    	
	       	final LinearLayout viewBack2 = new LinearLayout(this);
			viewBack2.setPadding(0, 5, 0, 5);
			viewBack2.setOrientation(LinearLayout.HORIZONTAL);
	    	LinearLayout.LayoutParams viewBackPar = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	viewBackPar.weight = 100;
	    	viewBack2.setLayoutParams(viewBackPar);
	    	
	    	LinearLayout date1 = new LinearLayout(this);
	    	date1.setOrientation(LinearLayout.HORIZONTAL);
	    	LinearLayout.LayoutParams lname1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	lname1.weight = 34;
	    	date1.setLayoutParams(lname1);
	    	
	    	LinearLayout morning1 = new LinearLayout(this);
	    	morning1.setOrientation(LinearLayout.HORIZONTAL);
	    	LinearLayout.LayoutParams lFone1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	lFone1.weight = 33;
	    	lFone1.leftMargin = 50;
	    	morning1.setLayoutParams(lFone1);
	    	
	    	LinearLayout evening1 = new LinearLayout(this);
	    	evening1.setOrientation(LinearLayout.HORIZONTAL);
	    	LinearLayout.LayoutParams leM1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	leM1.weight = 33;
	    	leM1.leftMargin = 50;
	    	evening1.setLayoutParams(leM1);
	    	
	    	// Left blank but sized like the date label, so the second pair of spinners lines up
	    	// under the first.
	    	TextView mname1 = new TextView(this);
	    	mname1.setWidth(300);
	    	mname1.setHeight(80);
	    	mname1.setGravity(Gravity.CENTER);
	    	
	    	LinearLayout viewBack3 = new LinearLayout(this);
			viewBack3.setPadding(0, 5, 0, 15);
			viewBack3.setOrientation(LinearLayout.HORIZONTAL);
	    	LinearLayout.LayoutParams viewBackPar3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	viewBackPar3.weight = 100;
	    	viewBack3.setLayoutParams(viewBackPar3);
	    	
	    	LinearLayout date2 = new LinearLayout(this);
	    	date2.setOrientation(LinearLayout.HORIZONTAL);
	    	LinearLayout.LayoutParams lname2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	lname2.weight = 34;
	    	date2.setLayoutParams(lname2);
	    	
	    	LinearLayout evening2 = new LinearLayout(this);
	    	evening2.setOrientation(LinearLayout.HORIZONTAL);
	    	LinearLayout.LayoutParams lFone2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	lFone2.weight = 33;
	    	lFone2.leftMargin = 5;
	    	evening2.setLayoutParams(lFone2);
	    	
	    	
	    	// Blank spacer for the remark row, whose cell has only a 5 pixel left margin.
	    	TextView mname3 = new TextView(this);
	    	mname3.setWidth(300);
	    	mname3.setHeight(80);
	    	mname3.setGravity(Gravity.CENTER);
	   // Captured by all five listeners in this iteration, so each selection writes into this
	   // day's map.
	   final	HashMap<String, String> map = new HashMap<String, String>();
	   		map.put("date", dList.get(i).toString());
	       
	       	
			
			final Spinner sbase = new Spinner(this);
	    	sbase.setAdapter(baseDataAdapter);
			sbase.setBackgroundResource(R.drawable.spinner_style);
	    	LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(375,80);
	    	sbase.setLayoutParams(lparams);
			// A spinner reports position 0 when first laid out, which the guard skips; choosing
			// the placeholder later leaves any id already stored. Picking position 3 stores the id
			// of listBase entry 2 under "morning".
			sbase.setOnItemSelectedListener(new OnItemSelectedListener() {

	  			public void onItemSelected(AdapterView<?> parent,
	  					View view, int pos, long id) {
	  				
	  				int countNo = pos;
	  				if(countNo >= 1){
						countNo = pos - 1;
						String tId = listBase.get(countNo).get("id");
						map.put("morning", tId);
					}
	  				
	  				}

	  			public void onNothingSelected(AdapterView<?> parent) {
	  			}
	  		});
			
			
			final Spinner esbase = new Spinner(this);
			esbase.setAdapter(baseDataAdapter);
			esbase.setBackgroundResource(R.drawable.spinner_style);
			LinearLayout.LayoutParams leMspinner = new LinearLayout.LayoutParams(375,80);
			esbase.setLayoutParams(leMspinner);
			// Same offset rule; the choice is kept under "evening".
			esbase.setOnItemSelectedListener(new OnItemSelectedListener() {

	  			public void onItemSelected(AdapterView<?> parent,
	  					View view, int pos, long id) {
	  				
	  				int countNo = pos;
	  				if(countNo >= 1){
						countNo = pos - 1;
						String tId = listBase.get(countNo).get("id");
						map.put("evening", tId);
					}
	  				}

	  			public void onNothingSelected(AdapterView<?> parent) {
	  			}
	  		});
			
			final Spinner spbase = new Spinner(this);
			spbase.setAdapter(baseDataAdapter);
			spbase.setBackgroundResource(R.drawable.spinner_style);
	    	LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(375,80);
	    	spbase.setLayoutParams(lparams1);
			// Second morning choice for the same day, kept under its own key "morning2" so it does
			// not overwrite the first.
			spbase.setOnItemSelectedListener(new OnItemSelectedListener() {

	  			public void onItemSelected(AdapterView<?> parent,
	  					View view, int pos, long id) {
	  				
	  				int countNo = pos;
	  				if(countNo >= 1){
						countNo = pos - 1;
						String tId = listBase.get(countNo).get("id");
						map.put("morning2", tId);
					}
	  				
	  				}

	  			public void onNothingSelected(AdapterView<?> parent) {
	  			}
	  		});
			
			final Spinner espbase = new Spinner(this);
			espbase.setAdapter(baseDataAdapter);
			espbase.setBackgroundResource(R.drawable.spinner_style);
			LinearLayout.LayoutParams leMspinner1 = new LinearLayout.LayoutParams(375,80);
			espbase.setLayoutParams(leMspinner1);
			// Second evening choice, kept under "evening2".
			espbase.setOnItemSelectedListener(new OnItemSelectedListener() {

	  			public void onItemSelected(AdapterView<?> parent,
	  					View view, int pos, long id) {
	  				
	  				int countNo = pos;
	  				if(countNo >= 1){
						countNo = pos - 1;
						String tId = listBase.get(countNo).get("id");
						map.put("evening2", tId);
					}
	  				}

	  			public void onNothingSelected(AdapterView<?> parent) {
	  			}
	  		});
			
			final Spinner remarkbase = new Spinner(this);
			remarkbase.setAdapter(remarkDataAdapter);
			remarkbase.setBackgroundResource(R.drawable.spinner_style);
			LinearLayout.LayoutParams leMspinner2 = new LinearLayout.LayoutParams(375,80);
			remarkbase.setLayoutParams(leMspinner2);
			// Indexes listRemark rather than listBase; position 2 stores id "2", the Depot Work
			// entry.
			remarkbase.setOnItemSelectedListener(new OnItemSelectedListener() {

	  			public void onItemSelected(AdapterView<?> parent,
	  					View view, int pos, long id) {
	  				
	  				int countNo = pos;
	  				if(countNo >= 1){
						countNo = pos - 1;
						String tId = listRemark.get(countNo).get("id");
						map.put("remark", tId);
					}
	  				
	  				}

	  			public void onNothingSelected(AdapterView<?> parent) {
	  			}
	  		});
			
			
   	    	
   	    // adding HashList to ArrayList
   			dataList.add(map);
	    	
	    	date.addView(mname);
	    	morning.addView(sbase);
	    	evening.addView(esbase);
	    	
	    	date1.addView(mname1);
	    	morning1.addView(spbase);
	    	evening1.addView(espbase);
	    	
	    	date2.addView(mname3);
	    	evening2.addView(remarkbase);
	    	
	       viewBack1.addView(date);
	       viewBack1.addView(morning);
	       viewBack1.addView(evening);
	       
	       viewBack2.addView(date1);
	       viewBack2.addView(morning1);
	       viewBack2.addView(evening1);
	       
	       viewBack3.addView(date2);
	       viewBack3.addView(evening2);
	       
	       // Rows are added in this fixed order of three per day.
	       dateListLayout.addView(viewBack1);
		   dateListLayout.addView(viewBack2);
		   dateListLayout.addView(viewBack3);
   		}
	    	
	   
	}
	
	/**
	 * Lists every day from dateString1 to dateString2, both included, one calendar day apart. From
	 * the 28th of a 30-day month to the 2nd of the next gives 28, 29, 30, 1 and 2, five entries.
	 * If the start is after the end, the loop never runs and the list is empty. The button texts
	 * end with a space; DateFormat.parse(String) stops after the pattern and ignores trailing
	 * text.
	 */
	@SuppressWarnings("deprecation")
	private static ArrayList<String> getDates(String dateString1, String dateString2)
    {
		ArrayList<String> dates = new ArrayList<String>();
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");

        Date date1 = null;
        Date date2 = null;

        try {
            date1 = df1.parse(dateString1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            date2 = df1.parse(dateString2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // !after keeps the end day itself in the list; Calendar.add rolls the month and year over
        // as needed.
        while (!cal1.after(cal2))
        {
           dates.add(df1.format(cal1.getTime()));
           cal1.add(Calendar.DATE, 1);
        }
        
        return dates;
    }
	
	/**
	 * Binds the alert text and the save button, which sends the current dataList.
	 */
	private void ViewInitializationAndAction() {
		
		btnSave = (Button)findViewById(R.id.btnSave);
		txtAlert = (TextView)findViewById(R.id.txtAlert);
		btnSave.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				
				// Each day map becomes one JSON object such as
				// {"date":"...","morning":"4","remark":"1"}, and the whole array travels as a
				// single string under "data".
				JSONArray fieldArray = new JSONArray(dataList);
		      	ArrayList<String> keys = new ArrayList<String>();
		      	keys.add("user_id");
		      	keys.add("data");
		      	
				ArrayList<String> values = new ArrayList<String>();
				values.add(getPreference("user_id"));
				values.add(fieldArray.toString());
					
					try {
						// Blocks until the server answers. Any error, including an unexpected
						// response shape, shows "Internal error".
						RESPONSE = new RequestJson(URL.AddTourPlan, keys, values).execute().get();
						JSONObject jObj = new JSONObject(RESPONSE);
			      		// Only the first element of add_tour_plan is read.
			      		JSONArray childarray1 = jObj.getJSONArray("add_tour_plan");
			      		JSONObject innerObject = childarray1.getJSONObject(0);
			    		// Status "1" opens the plan list; the server's message is shown whether or
			    		// not it succeeded.
			    		if(innerObject.getString("status").equalsIgnoreCase("1")){
			    			
			    			startActivity(new Intent(TourPlanAdd.this, TourPlanList.class));
			    		}
			    		Toast.makeText(getApplicationContext(), innerObject.getString("message"), Toast.LENGTH_SHORT).show();
					}catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
					}
			}
		});
		
		
		
		
	}
	
	/**
	 * Shows "username(designation)" in the header and wires the home, logout, list and date
	 * buttons. The date buttons open dialogs through showDialog, whose ids must match the ones
	 * handled in onCreateDialog.
	 */
	private void HomeAndLogout(){
		txtUser = (TextView)findViewById(R.id.txtUser);
		String Welcome = getPreference("username")+"("+getPreference("designation")+")"; 
		txtUser.setText(Welcome);
		btnHome = (Button)findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(TourPlanAdd.this,Dashboard.class));
			}
		});
		
		btnLogout = (Button)findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				
				// The stored status is set to "logout" before the login screen opens.
				savePreference("LoginStatus", "logout");
				startActivity(new Intent(TourPlanAdd.this,Login.class));
			}
		});
		
		btnList = (Button)findViewById(R.id.btnList);
		btnList.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(TourPlanAdd.this,TourPlanList.class));
			}
		});
		
		btnFromDate = (Button)findViewById(R.id.btnFromDate);
		btnFromDate.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				showDialog(1010);
			}
		});
		btnToDate = (Button)findViewById(R.id.btnToDate);
		btnToDate.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				showDialog(1100);
			}
		});
	}
	
	/**
	 * Builds the from-date picker for id 1010 and the to-date picker for id 1100, both starting at
	 * the date captured in onCreate; any other id gets null. showDialog keeps the dialog it
	 * created for an id, so this runs once per id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
			if (id == 1010) {
				return new DatePickerDialog(this, myDateListener1, year, month, day);
				} else if (id == 1100) {
					return new DatePickerDialog(this, myDateListener2, year,month, day);
				}
		return null;
	}
	
	/**
	 * DatePicker months are zero-based, so one is added. Month index 2 and day 7 become "03" and
	 * "07", giving text ending in -03-07 followed by a space. The grid is then rebuilt for the new
	 * range.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
			selectedMonth = selectedMonth + 1;
			String days = selectedDay < 10 ? "0" + String.valueOf(selectedDay): String.valueOf(selectedDay);
			String months = selectedMonth < 10 ? "0" + String.valueOf(selectedMonth): String.valueOf(selectedMonth);
			btnFromDate.setText(new StringBuilder().append(selectedYear).append("-").append(months).append("-").append(days).append(" "));
			GenerateFields();
			
		}
	};
	
	/**
	 * Same formatting for the end date; changing either date rebuilds the grid and drops earlier
	 * selections.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
			selectedMonth = selectedMonth + 1;
			String days = selectedDay < 10 ? "0" + String.valueOf(selectedDay): String.valueOf(selectedDay);
			String months = selectedMonth < 10 ? "0" + String.valueOf(selectedMonth): String.valueOf(selectedMonth);
			btnToDate.setText(new StringBuilder().append(selectedYear).append("-").append(months).append("-").append(days).append(" "));
			GenerateFields();
			
		}
	};

}
