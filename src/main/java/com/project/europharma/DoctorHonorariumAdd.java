/*
 * Loads one honorarium record from the server, shows its details, and lets the user set payment
 * and confirmation dates, tick doctor services and submit the update. onCreate captures today's
 * date, then wires navigation and date pickers, then binds the views. Info then fetches the record
 * (JsonParse fills the views and sets TempData.Mode) and builds the service checkboxes. SaveData
 * runs last because it parses TempData.Mode. Shared state links the steps: checkId is filled by
 * the checkbox listeners and read when saving, and the pickers write into button texts that the
 * save handler sends. Each request waits for its response through execute().get().
 */
package com.project.europharma;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.project.util.GPSTracker;
import com.project.util.TempData;
import com.project.util.URL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorHonorariumAdd extends ParentActivity{
	ArrayList<String> user=new ArrayList<String>();
	TextView txtUser,txtDeport,txtRegion,txtArea,txtBase,txtClinicHospital,txtDoctor,txtYear,txtMonth,txtPaymentMode,txtAlert,txtConfirmationDates,txtPaymentDate;
	TextView btProcessingDate,etAmount,txtGivenBy;
	Button btPaymentDate,btnHome,btnList,btnLogout,btConfirmationDate;
	private Calendar calendar;
	/**
	 * Today's date from onCreate, with month zero-based as Calendar gives it; used as the starting
	 * value of both date pickers.
	 */
	private int year, month, day;
	private int year1, month1, day1;
	Button btnSave;
	CheckBox chVisited,cb;
	
	/**
	 * HONORARIUM_RESPONSE holds the details and save responses; RESPONSE holds the designation
	 * list response.
	 */
	String HONORARIUM_RESPONSE="",RESPONSE="";
	/**
	 * Server ids of the ticked service checkboxes, kept as strings without duplicates; joined into
	 * the given_by value on save.
	 */
	ArrayList<String>  checkId=new ArrayList<String>();
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.doctor_honorarium_add);
        
        
        // Taken before HomeAndLogout and onCreateDialog read these fields.
        calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
        
        HomeAndLogout();
        Log.e("ID",TempData.HonariumListID);
        
        // Must precede Info, since JsonParse writes into these views and into btnSave.
        ViewInitializationAndAction();
        
        // Info has to run before SaveData, because SaveData parses the TempData.Mode value that
        // JsonParse stores from the fetched record.
        Info();
        SaveData();
        
        
	}




/**
 * Sends the selected record id, lets JsonParse fill the screen from the reply, then builds the
 * service checkboxes whether or not the fetch succeeded.
 */
private void Info() {
	ArrayList<String>key=new ArrayList<String>();
	key.add("id");
	
	ArrayList<String>value=new ArrayList<String>();
	value.add(TempData.HonariumListID);
	// Only this record's details set the mode; until they arrive it matches no payment mode.
	TempData.Mode="0";
	
	try {
		HONORARIUM_RESPONSE = new RequestJson(URL.GetHonorariumDetails, key, value).execute().get();
		
		Log.e("kkkkkkkkkk", HONORARIUM_RESPONSE);
		
		JsonParse(HONORARIUM_RESPONSE);
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	// Outside the try, so the progress dialog is dismissed even when the request or parsing
	// throws.
	pDialog.dismiss();
	
	DoctorDesignation();
	
}


ArrayList<HashMap<String, String>> UserList= new ArrayList<HashMap<String, String>>();

/**
 * Requests the designation list for the stored designation_id and flattens every "data" entry of
 * every "designation_list" element into listDoctorService. It then creates one checkbox per entry.
 * A parse error stops the loop, leaving the list and checkboxes partly built.
 */
public void DoctorDesignation() {

	// Cleared first so a repeated call does not append the same entries twice.
	listDoctorService.clear();

	ArrayList<String>keys=new ArrayList<String>();
	keys.add("designation_id");
	
	ArrayList<String>values=new ArrayList<String>();
	values.add(getPreference("designation_id"));
	
	try {
		RESPONSE =new RequestJson(URL.DesignationList, keys, values).execute().get();
		Log.e("RESPONSE designation:", RESPONSE);


		JSONObject json = new JSONObject(RESPONSE);
		JSONArray jarray = json.getJSONArray("designation_list");

		for (int i = 0; i < jarray.length(); i++) {
			JSONObject object = jarray.getJSONObject(i);

			JSONArray Jarray = object.getJSONArray("data");

			for (int j = 0; j < Jarray.length(); j++) {
				JSONObject Jobject = Jarray.getJSONObject(j);

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", Jobject.getString("id"));
				map.put("title", Jobject.getString("title"));

				listDoctorService.add(map);

			}

		}

    LinearLayout ll = (LinearLayout) findViewById(R.id.llCheck);

					// Old checkboxes are removed so the container matches the fresh list exactly.
					if (ll.getChildCount() > 0)
						ll.removeAllViews();

					for (int i = 0; i < listDoctorService.size(); i++) {

						cb = new CheckBox(getApplicationContext());

						cb.setText(listDoctorService.get(i).get("title"));
						cb.setTextColor(Color.BLACK);
						// The view id is set to the server id so handleCheck can read it back with
						// getId; an id that is not numeric throws here, and the remaining boxes
						// are not added.
						cb.setId(Integer.parseInt(listDoctorService.get(i).get("id")));
						Log.e("Iddddddd:", listDoctorService.get(i).get("id"));
						cb.setTextSize(11);
						ll.addView(cb);
						// Each box gets its own listener bound to itself; the cb field ends up
						// pointing at the last box created.
						cb.setOnCheckedChangeListener(handleCheck(cb));
					}

	} catch (Exception e) {

		e.printStackTrace();

	}
		
}	

/**
 * Each map holds the "id" and "title" of one service entry.
 */
ArrayList<HashMap<String,String>>listDoctorService=new ArrayList<HashMap<String,String>>();


/**
 * Reads the save reply: for each entry in update_doctor_honorarium, status "1" opens the list
 * screen, and the server message is shown as a toast in every case.
 */
private void JsonParse1(String HONORARIUM_RESPONSE2) throws JSONException {
	Log.e("RESPONSE", RESPONSE);
    JSONObject json=new JSONObject(HONORARIUM_RESPONSE2);
    JSONArray jarray = json.getJSONArray("update_doctor_honorarium");
    Log.e("SIZED111", "" + jarray.length());
    for (int i = 0; i < jarray.length(); i++) {
        JSONObject object = jarray.getJSONObject(i);
        
        if(object.getString("status").equalsIgnoreCase("1"))
        {
        	startActivity(new Intent(DoctorHonorariumAdd.this, DoctorHonorariumList.class));
        }
        Toast.makeText(getApplicationContext(), object.getString("message"), 1000).show();
       
        
        
    }

}

/**
 * Copies each details entry's "data" object into the views. If the array has several entries, the
 * last one's values remain.
 */
private void JsonParse(String HONORARIUM_RESPONSE) throws JSONException {
	Log.e("get_honorarium_details", RESPONSE);
	 JSONObject json=new JSONObject(HONORARIUM_RESPONSE);
	    JSONArray jarray = json.getJSONArray("get_honorarium_details");
	    Log.e("SIZED111", "" + jarray.length());
	    for (int i = 0; i < jarray.length(); i++) {
	        JSONObject object = jarray.getJSONObject(i);
	        
	        JSONObject Jobject=object.getJSONObject("data");
	        
	        txtDeport.setText(Jobject.getString("depot_name"));
	    	txtRegion.setText(Jobject.getString("region_name"));
	    	txtArea.setText(Jobject.getString("area_name"));
	    	txtBase.setText(Jobject.getString("base_name"));
			txtClinicHospital.setText(Jobject.getString("clinic_name"));
			txtDoctor.setText(Jobject.getString("doctor_name"));
			txtYear.setText(Jobject.getString("year"));
			txtMonth.setText(Jobject.getString("month"));
			txtPaymentMode.setText(Jobject.getString("mode_name"));
			btProcessingDate.setText(Jobject.getString("processing_date"));
			etAmount.setText(Jobject.getString("amount"));
			
          	 // mode_id stored here is later parsed as an int by SaveData, so it must be numeric.
          	 givenBy=Jobject.getString("given_by");
        	TempData.DepotID=Jobject.getString("depot_name");
        	TempData.Mode=Jobject.getString("mode_id");
        	
        	
        	Log.e("PAYMENT DATE", "Payment Date:"+Jobject.getString("payment_date"));
        	String payment=Jobject.getString("payment_date");
        	String confirmation=Jobject.getString("confirmation_date");
        	
        
        	
        	// Save is hidden only when both dates are already set. For example, a payment date
        	// with confirmation "0000-00-00" keeps Save visible so the confirmation can still be
        	// entered.
        	if(!payment.equalsIgnoreCase("0000-00-00"))
        	{
        		Log.e("PAYMENT DATE11", "Payment Date:"+payment);
        		
        		if(!confirmation.equalsIgnoreCase("0000-00-00"))
        		{
        			Log.e("Confirmation DATE", "confirmation Date:"+confirmation);
        			btnSave.setVisibility(View.GONE);
        		}
        		
        	}
        	
					 //Payment Date
			
			Log.e("PaymentDate", payment);
			// An existing payment date is shown as read-only text. Otherwise an empty picker
			// button is shown, which CheckInputValidation then requires to be filled.
			if(!payment.equalsIgnoreCase("0000-00-00"))
			{
				Log.e("PaymentDate", payment);
				txtPaymentDate.setVisibility(View.VISIBLE);
				txtPaymentDate.setText(payment);
				btPaymentDate.setVisibility(View.GONE);
			}
			else
			{
				btPaymentDate.setVisibility(View.VISIBLE);
				btPaymentDate.setText("");
				txtPaymentDate.setVisibility(View.GONE);
			}
			//Confirmation date
			if(!confirmation.equalsIgnoreCase("0000-00-00"))
			{
				Log.e("ConfirmationDate", confirmation);
				txtConfirmationDates.setVisibility(View.VISIBLE);
				txtConfirmationDates.setText(confirmation);
				btConfirmationDate.setVisibility(View.GONE);
			}
			else
			{
				btConfirmationDate.setVisibility(View.VISIBLE);
				btConfirmationDate.setText("");
				txtConfirmationDates.setVisibility(View.GONE);
			}

	    }

}




private void ViewInitializationAndAction() {
	txtDeport=(TextView) findViewById(R.id.txtDeport);
	txtRegion=(TextView) findViewById(R.id.txtRegion);
	txtArea=(TextView) findViewById(R.id.txtArea);
	txtBase=(TextView) findViewById(R.id.txtBase);
	
	txtClinicHospital=(TextView) findViewById(R.id.txtClinicHospital);
	txtDoctor=(TextView) findViewById(R.id.txtDoctor);
	txtYear=(TextView) findViewById(R.id.txtArea);
	txtMonth=(TextView) findViewById(R.id.txtMonth);
	txtYear=(TextView) findViewById(R.id.txtYear);
	txtPaymentMode=(TextView) findViewById(R.id.txtPaymentMode);
	btProcessingDate=(TextView)findViewById(R.id.btProcessingDate);
	txtAlert=(TextView)findViewById(R.id.txtAlert);
	etAmount=(TextView) findViewById(R.id.txtAmount);
	btPaymentDate=(Button) findViewById(R.id.btPaymentDate);
	btConfirmationDate=(Button) findViewById(R.id.btConfirmationDate);
	
	
	
	txtConfirmationDates=(TextView)findViewById(R.id.txtConfirmationDates);
	txtPaymentDate=(TextView)findViewById(R.id.txtPaymentDate);
	
	
	chVisited=(CheckBox) findViewById(R.id.chVisited);
	btnSave=(Button) findViewById(R.id.btnSave);
	

	
}

/**
 * Default before JsonParse overwrites it with the record's given_by; the save request sends
 * checkId instead.
 */
String givenBy="0";

/**
 * Sets which date sections show from the designation and payment mode, then installs the save
 * handler, which sends the same three branches of request.
 */
public void SaveData() {

	
	// Both values are parsed as int outside any try, so a non-numeric preference or mode throws
	// here.
	final int userid=Integer.parseInt(getPreference("designation_id"));
	final int mode=Integer.parseInt(TempData.Mode);
	
	Log.e("designation", ""+userid);
	Log.e("mode", ""+mode);

	final LinearLayout LLconfirmation=(LinearLayout)findViewById(R.id.llConfirmationDate);
	final LinearLayout LLpayment=(LinearLayout)findViewById(R.id.llPaymentDate);
	final LinearLayout LLgiven=(LinearLayout)findViewById(R.id.llSpinner);
	
	// Which date sections are shown depends on the designation and the payment mode
	if(userid>3)
	{
		// Designations above 3 see confirmation, payment and given-by sections.
		LLconfirmation.setVisibility(View.VISIBLE);
		LLpayment.setVisibility(View.VISIBLE);
		LLgiven.setVisibility(View.VISIBLE);
	}
	else if(userid==3 && (mode==1 || mode==4))
	{
		LLconfirmation.setVisibility(View.VISIBLE);
		LLpayment.setVisibility(View.VISIBLE);
		LLgiven.setVisibility(View.VISIBLE);
	}
	else if(userid==3 && mode==2)
	{
		// Designation 3 with mode 2 gets no confirmation section. Designation 3 with other modes,
		// or designation 1, keeps the layout's default visibility.
		LLconfirmation.setVisibility(View.GONE);
		LLpayment.setVisibility(View.VISIBLE);
		LLgiven.setVisibility(View.VISIBLE);
	}
	else if(userid==2)
	{
		LLconfirmation.setVisibility(View.GONE);
		LLpayment.setVisibility(View.VISIBLE);
		LLgiven.setVisibility(View.VISIBLE);
	}
	
	
	
	
	
	btnSave.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			

			// The && short-circuits, so the location check runs only when input is valid. When
			// validation fails, LoctionServiceCheck shows a dialog only if location is off;
			// otherwise only the validation toast appears.
			if (CheckInputValidation() && serviceEnableCheck()) {
				
				String checkStatus="0";
				
				if(chVisited.isChecked())
				{
					checkStatus="1";
				}

				// Latitude and longitude come from two separate GPSTracker instances and are
				// joined with one space.
				String latlong=String.valueOf(
						new GPSTracker(getApplicationContext()).getLatitude())
						+ " "
						+ String.valueOf(
								new GPSTracker(getApplicationContext())
										.getLongitude());
				
				
				// Designation 2 sends an empty confirmation date; designations above 3 send the
				// confirmation picker's text. Designation 1 matches no branch and sends nothing.
				if(userid>3 || userid==2)
				{
				ArrayList<String>keys=new ArrayList<String>();
				keys.add("id");
				keys.add("payment_date");
				keys.add("confirmation_date");
				keys.add("given_by");
				keys.add("lat_long");
				keys.add("user_id");
				keys.add("is_visit");
				
				ArrayList<String>values=new ArrayList<String>();
				values.add(TempData.HonariumListID);
				// The picker text ends with the space added in onDateSet. It is empty when
				// JsonParse hid the button because a date already existed.
				values.add(btPaymentDate.getText().toString());
				
				if(userid==2)
				{
					values.add("");
				}
				else
				{
					
					values.add(btConfirmationDate.getText().toString());
				}
				
				
				// ArrayList.toString gives "[5, 12]", and dropping the first and last character
				// leaves "5, 12". An empty list gives "[]", which becomes "".
				values.add(checkId.toString().substring(1, checkId.toString().length()-1));
					values.add(latlong);
					values.add(getPreference("user_id"));
					values.add(checkStatus);
				
				try {
					HONORARIUM_RESPONSE =new RequestJson(URL.AddDoctorHonorium, keys, values).execute().get();
					Log.e("kkkkkkkkkk", HONORARIUM_RESPONSE);
					JsonParse1(HONORARIUM_RESPONSE);
					
					
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
				}
				}
				
				else if(userid==3 && mode==2)
				{
					ArrayList<String>keys=new ArrayList<String>();
					keys.add("id");
					keys.add("payment_date");
					keys.add("confirmation_date");
					keys.add("given_by");
					keys.add("lat_long");
					keys.add("user_id");
					keys.add("is_visit");
					
					ArrayList<String>values=new ArrayList<String>();
					values.add(TempData.HonariumListID);
					values.add(btPaymentDate.getText().toString());
					values.add("");
					
					values.add(checkId.toString().substring(1, checkId.toString().length()-1));
					values.add(latlong);
					values.add(getPreference("user_id"));
					values.add(checkStatus);
					try {
						HONORARIUM_RESPONSE =new RequestJson(URL.AddDoctorHonorium, keys, values).execute().get();
						Log.e("kkkkkkkkkk", HONORARIUM_RESPONSE);
						JsonParse1(HONORARIUM_RESPONSE);
						
						
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
					}
				}
				
				else if(userid==3 && (mode==1 || mode==4))
				{
					ArrayList<String>keys=new ArrayList<String>();
					keys.add("id");
					keys.add("payment_date");
					keys.add("confirmation_date");
					keys.add("given_by");
					keys.add("lat_long");
					keys.add("user_id");
					keys.add("is_visit");
					
					ArrayList<String>values=new ArrayList<String>();
					values.add(TempData.HonariumListID);
					values.add(btPaymentDate.getText().toString());
					
					values.add(btConfirmationDate.getText().toString());
				
					values.add(checkId.toString().substring(1, checkId.toString().length()-1));
					values.add(latlong);
					values.add(getPreference("user_id"));
					values.add(checkStatus);
					
					try {
						HONORARIUM_RESPONSE =new RequestJson(URL.AddDoctorHonorium, keys, values).execute().get();
						Log.e("kkkkkkkkkk", HONORARIUM_RESPONSE);
						JsonParse1(HONORARIUM_RESPONSE);
						
						
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
					}
					
				}
				

			} else {
               LoctionServiceCheck();

			}
		}
	});
	
		
	}

/***************** Location Service check alert dialog***********/

public void LoctionServiceCheck() {

	// A provider that throws on query counts as disabled, because the flags start false and the
	// catch blocks leave them unchanged.
	LocationManager lm = (LocationManager) getApplicationContext().getSystemService(
			Context.LOCATION_SERVICE);
	boolean gps_enabled = false;
	boolean network_enabled = false;

	try {
		gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	} catch (Exception ex) {
	}

	try {
		network_enabled = lm
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	} catch (Exception ex) {
	}

	// The dialog appears only when both GPS and network providers are off. "Go to setting" opens
	// the system location settings; Cancel just closes the dialog.
	if (gps_enabled == false && network_enabled == false) {

		AlertDialog.Builder builder = new AlertDialog.Builder(DoctorHonorariumAdd.this);
		builder.setMessage("Service try to access your location but Location service not enable!");
		builder.setPositiveButton("Go to setting",
				new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);

						startActivity(intent);

					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
					}
				});
		builder.show();

	}

}


/**
 * Uses the same provider test as LoctionServiceCheck but returns the result: true when at least
 * one provider is enabled.
 */
public Boolean serviceEnableCheck(){
	
	LocationManager lm = (LocationManager) getApplicationContext().getSystemService(
			Context.LOCATION_SERVICE);
	boolean gps_enabled = false;
	boolean network_enabled = false;

	try {
		gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	} catch (Exception ex) {
	}

	try {
		network_enabled = lm
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	} catch (Exception ex) {
	}

	if (gps_enabled == false && network_enabled == false) {

		return false;


	}
	
	else
		
	{
		return true;
	}
}

/**
 * Requires a payment date only while its picker button is visible, that is, when the record had
 * none. The confirmation date is never checked here.
 */
public Boolean CheckInputValidation() {
	
	if(btPaymentDate.getVisibility()==View.VISIBLE)
	{
		if(btPaymentDate.getText().toString().length()<1)
		  {
			Toast.makeText(getApplicationContext(), "Enter payment date!", 1000).show();
			  return false;
		  }
		
	}
	
	
	

	
		return true;
			 
}



private boolean CheckValidation() {
	return true;
}
private void HomeAndLogout() {
	

	txtUser=(TextView) findViewById(R.id.txtUser);
	// Header shows the stored name followed by the designation in brackets.
	String s=getPreference("username")+"("+getPreference("designation")+")";
	txtUser.setText(s);
	
	
	btnHome=(Button) findViewById(R.id.btnHome);
	btnHome.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(DoctorHonorariumAdd.this,Dashboard.class));
		}
	});
	
	btnLogout=(Button) findViewById(R.id.btnLogout);
	btnLogout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clears the login flag before opening the login screen.
			savePreference("LoginStatus", "");
			
			startActivity(new Intent(DoctorHonorariumAdd.this,Login.class));
		}
	});
	
	btnList=(Button) findViewById(R.id.btnList);
	btnList.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(DoctorHonorariumAdd.this,DoctorHonorariumList.class));
		}
	});

	/*****************************Payment and Confirmation date*****************/

	btPaymentDate=(Button) findViewById(R.id.btPaymentDate);
	btConfirmationDate=(Button) findViewById(R.id.btConfirmationDate);



	// The ids 1010 and 1100 must match the branches in onCreateDialog. Activity-managed dialogs
	// are created once per id and reused on later shows.
	btPaymentDate.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDialog(1010);
		}
	});

	btConfirmationDate.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDialog(1100);
		}
	});

}

/******************** Date Picker ***********/

static final int DATE_PICKER_ID1 = 1111;






/**
 * Both pickers start at the date captured in onCreate; any other id yields no dialog.
 */
@Override
protected Dialog onCreateDialog(int id) {

	if(id==1010)
	{
		return new DatePickerDialog(DoctorHonorariumAdd.this, myDateListener1, year, month, day);
	}
	else if(id==1100)
	{
		return new DatePickerDialog(DoctorHonorariumAdd.this, myDateListener2, year, month, day);
	}
	return null;
}

/**************************Listener implements*****************/

private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {

	@Override
	public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
		// DatePicker months are zero-based. For example, selectedMonth 2 and selectedDay 7 become
		// "03" and "07" after the +1 and zero padding.
		selectedMonth = selectedMonth + 1;
		String day = "", month = "";

		if (selectedDay < 10) {
			day = "0" + String.valueOf(selectedDay);

		} else {
			day = String.valueOf(selectedDay);
		}
		if (selectedMonth < 10) {
			month = "0" + String.valueOf(selectedMonth);
		} else {
			month = String.valueOf(selectedMonth);
		}

		Log.e("day", "Day"+day);
		Log.e("month", String.valueOf(month));
		// Stored as year-month-day with a trailing space; this text is what the save request sends
		// as payment_date.
		btPaymentDate.setText(selectedYear + "-" + month + "-" + day + " ");

	}
};
private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {

	@Override
	public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
		selectedMonth = selectedMonth + 1;
		String day = "", month = "";

		if (selectedDay < 10) {
			day = "0" + String.valueOf(selectedDay);

		} else {
			day = String.valueOf(selectedDay);
		}
		if (selectedMonth < 10) {
			month = "0" + String.valueOf(selectedMonth);
		} else {
			month = String.valueOf(selectedMonth);
		}

		Log.e("day", day);
		Log.e("month", String.valueOf(month));
		// Same format as the payment date; the text is sent as confirmation_date on save.
		btConfirmationDate.setText(selectedYear + "-" + month + "-" + day + " ");
	}
};
/**
 * Keeps checkId in step with the boxes: a checked box adds its id if absent, and an unchecked box
 * removes it. The id is a String, so remove(Object) deletes the matching value rather than an
 * index.
 */
private CompoundButton.OnCheckedChangeListener handleCheck(final CheckBox chk) {
	return new CompoundButton.OnCheckedChangeListener() { 
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if(isChecked)
			{
				Log.e("Checked ID", String.valueOf(chk.getId()));
				if(!checkId.contains(String.valueOf(chk.getId())))
				{
					checkId.add(String.valueOf(chk.getId()));
				}
				Log.e("CHeckedItem:",checkId.toString());

			}
			else 
			{


				Log.e("Checked ID", String.valueOf(chk.getId()));

				checkId.remove(String.valueOf(chk.getId()));

				Log.e("CHeckedItem:",checkId.toString());

			}

		}   
	};
}

@Override
public void onBackPressed() {
	
	// Closes this screen and opens the list screen before the default back handling runs.
	finish();
	startActivity(new Intent(DoctorHonorariumAdd.this, DoctorHonorariumList.class));
	
	super.onBackPressed();
}
}
