/*
 * Shows the logged-in user's doctors in a list. On creation it labels the header with the stored
 * username and designation and wires the visit, home and logout buttons. It then requests the
 * doctor list for the stored user_id and parses the JSON reply into listData. Each doctor becomes
 * one map keyed id, doctor_name, code, degree, contact, base and area, which AdapterForDoctorList
 * renders into listView1.
 */
package com.project.europharma;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.project.adapter.AdapterForDoctorList;
import com.project.util.URL;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorList extends ParentActivity{
	TextView txtUser;
	Button btnLogout,btnHome,btnDoctorVisit;
	String RESPONSE = "";
	/**
	 * Filled only by JsonParse with one map per doctor and not cleared anywhere here, so each new
	 * instance starts empty.
	 */
	ArrayList<HashMap<String,String>> listData = new ArrayList<HashMap<String,String>>();
	AdapterForDoctorList adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		              WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 setContentView(R.layout.doctor_list);
		 ViewInitializationAndAction();
		 // Runs after setContentView because JsonParse looks up listView1 to attach the adapter.
		 AdapterData();
	}
	
	
	
	private void ViewInitializationAndAction() {
		txtUser = (TextView) findViewById(R.id.txtUser);
		// Header reads username(designation); for example, stored values "A" and "B" give "A(B)".
		String text = getPreference("username")+"("+getPreference("designation")+")";
		txtUser.setText(text);
		
		btnDoctorVisit = (Button) findViewById(R.id.txtDoctorVisit);
		btnDoctorVisit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(DoctorList.this,DoctorListAdd.class);
				startActivity(i);
				// finish() removes this list so it is not left beneath the add screen.
				finish();
			}
		});
		
		btnHome =(Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				startActivity(new Intent(DoctorList.this,Dashboard.class));
				
			}
		});
		
		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The session is marked logged out in preferences before Login is opened.
				savePreference("LoginStatus", "logout");
				finish();
				startActivity(new Intent(DoctorList.this,Login.class));
				
			}
		});
		
		
	}
	
	
	private void AdapterData(){
		ArrayList<String> nameList = new ArrayList<String>();
		nameList.add("user_id");
		
		ArrayList<String> valList = new ArrayList<String>();
		valList.add(getPreference("user_id"));
		
		
		try {
			// nameList and valList are parallel, so index 0 pairs the parameter name user_id with
			// the stored user id; the reply text is parsed in this same call.
			RESPONSE = new RequestJson(URL.GetDoctorList, nameList, valList).execute().get();
			// Any parse failure lands in the catch below, which leaves listData empty and shows
			// "Internal error".
			JsonParse(RESPONSE);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
		}
		
		
	}
	
	private void JsonParse(String RESPONSE2) throws JSONException {
		Log.e("RESPONSE", RESPONSE);
		// Only a RESPONSE that passes this check is parsed; otherwise the user sees Internal
		// error.
		if (RESPONSE!=null && RESPONSE!="NO RESPONSE") {
			JSONObject mainObject = new JSONObject(RESPONSE);
			JSONArray mainArray = mainObject.getJSONArray("doctor_list");
			
			// Expected shape: doctor_list is an array of elements, each with a data array of
			// doctor objects; every doctor across all elements is appended to listData.
			for (int i = 0; i < mainArray.length(); i++) {
				JSONObject object = mainArray.getJSONObject(i);
				JSONArray dataArray = object.getJSONArray("data");
				Log.e("SIZED", ""+dataArray.length());
				
				for (int j = 0; j < dataArray.length(); j++) {
					
					JSONObject dataObject = dataArray.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					// JSON keys are renamed for the adapter: name to doctor_name, doctor_code to
					// code, contact_number to contact, territory to base, area_name to area;
					// getString throws on a missing key, aborting the parse.
					map.put("id", dataObject.getString("id"));
					map.put("doctor_name", dataObject.getString("name"));
					map.put("code", dataObject.getString("doctor_code"));
					map.put("degree", dataObject.getString("degree"));
					map.put("contact", dataObject.getString("contact_number"));
					map.put("base", dataObject.getString("territory"));
					map.put("area", dataObject.getString("area_name"));
					listData.add(map);
					
					
				}
				
				// An empty data array only shows a notice; the list is still bound below.
				if (dataArray.length()<=0) {
					Toast.makeText(getApplicationContext(), "No info avaolable for doctor visit!", 1000).show();
				}
				
				// The adapter is rebuilt and set after each outer element; with two elements, the
				// second pass shows both elements' doctors.
				adapter = new AdapterForDoctorList(
						getApplicationContext(), listData);
				ListView lv = (ListView) findViewById(R.id.listView1);
				lv.setAdapter(adapter);
				
				
			}
		}
		else {
			Toast.makeText(getApplicationContext(), "Internal error", 1000).show();
		}
		
		
		
	}



	@Override
	public void onBackPressed() {
		// Back opens the dashboard in place of this screen.
		finish();
		startActivity(new Intent(DoctorList.this, Dashboard.class));
		super.onBackPressed();
		
	}
	
	

}
