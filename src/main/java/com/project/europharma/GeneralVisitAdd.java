/*
 * Records a general visit. Cascading spinners pick depot, region, area and base, a fifth picks the
 * visit type, and save posts the choice with amount, GPS coordinates and remarks. Each spinner is
 * filled from a server reply: a named array whose elements hold data arrays of id/title pairs. The
 * titles follow a placeholder at position 0, so spinner position p maps to list index p-1.
 * Choosing a depot loads regions, a region loads areas, and an area loads bases. Saving needs
 * valid selections and an enabled location provider; otherwise the location settings are offered.
 */
package com.project.europharma;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.project.util.GPSTracker;
import com.project.util.URL;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeneralVisitAdd extends ParentActivity {
	TextView txtUser, txtAlert;
	Button btnHome, btnLogout, btnSave,btnList;
	Spinner spDeport, spRegion, spArea, spBase, spType;
	EditText etRemark, etAmount;
	CheckBox cb;
	String RESPONSE = "";
	/**
	 * Each of these lists holds id/title maps; entry i is shown at spinner position i+1.
	 */
	ArrayList<HashMap<String, String>> listDepor = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listRegion = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listArea = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listBase = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listType = new ArrayList<HashMap<String, String>>();

	/**
	 * String forms of the view ids of checked boxes, kept without duplicates by the listeners from
	 * handleCheck.
	 */
	ArrayList<String> checkId = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.general_visit_add);

		HomeAndLogout();
		ViewInitializationAndAction();
		// The spinners are bound in ViewInitializationAndAction, so it must run before these
		// loaders set adapters on them.
		DeportSpinner();
		TypeSpinner();
	}
	
	
	
	public void DeportSpinner(){
		ArrayList<String> N=new ArrayList<String>();
		ArrayList<String> V=new ArrayList<String>();
		try {
			
			// The depot list takes no parameters, so N and V go out empty; V is then reused below
			// for the spinner labels.
			RESPONSE = new RequestJson(URL.DopotList, N, V).execute().get();
			Log.e("RESPONSE", RESPONSE);
			
			JSONObject mainObject = new JSONObject(RESPONSE);
			JSONArray array = mainObject.getJSONArray("depot_list");
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				JSONArray dataArray = object.getJSONArray("data");
				for (int j = 0; j < dataArray.length(); j++) {
					JSONObject dataObject = dataArray.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", dataObject.getString("id"));
					map.put("title", dataObject.getString("title"));
					listDepor.add(map);
				}
			}
			
			
		} catch (Exception e) {
			// On any failure, entries parsed before it stay in listDepor and the spinner shows
			// them after the placeholder.
			e.printStackTrace();
		}
		
		
		V.clear();
		V.add("Select Deport");
		for (int i = 0; i < listDepor.size(); i++) {
			V.add(listDepor.get(i).get("title"));
			
		}
		
		ArrayAdapter<String> addapter = new ArrayAdapter<String>(GeneralVisitAdd.this, R.layout.spinner_text,V);
		addapter.setDropDownViewResource(R.layout.spinner_text);
		spDeport.setAdapter(addapter);
		spDeport.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 0 is the placeholder, which a newly set adapter starts on, so no
				// regions load until a real depot is picked; position 3 loads regions for
				// listDepor index 2.
				if (position >=1) {
					RegionSpinner(listDepor.get(position - 1).get("id"));
					
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		
		pDialog.dismiss();
		
		
	}
	
	
	/**
	 * Clearing listRegion first makes a new depot's regions replace the previous depot's; only
	 * this list is cleared, and spArea and spBase keep their entries until a region is chosen.
	 */
	public void RegionSpinner(String depor_id){
		listRegion.clear();
		ArrayList<String> N=new ArrayList<String>();
		N.add("depot_id");
		
		ArrayList<String> V=new ArrayList<String>();
		V.add(depor_id);
		
		
		try {
			
			// Sends the chosen depot's id as the depot_id parameter and reads the region_list
			// array.
			RESPONSE = new RequestJson(URL.RegionList, N, V).execute().get();
			Log.e("RESPONSE", RESPONSE);
			
			JSONObject mainObject = new JSONObject(RESPONSE);
			JSONArray array = mainObject.getJSONArray("region_list");
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				JSONArray dataArray = object.getJSONArray("data");
				for (int j = 0; j < dataArray.length(); j++) {
					JSONObject dataObject = dataArray.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", dataObject.getString("id"));
					map.put("title", dataObject.getString("title"));
					listRegion.add(map);
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		V.clear();
		V.add("Select Deport");
		for (int i = 0; i < listRegion.size(); i++) {
			V.add(listRegion.get(i).get("title"));
			
		}
		
		ArrayAdapter<String> addapter = new ArrayAdapter<String>(GeneralVisitAdd.this, R.layout.spinner_text,V);
		addapter.setDropDownViewResource(R.layout.spinner_text);
		spRegion.setAdapter(addapter);
		spRegion.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Maps spinner position to listRegion index by subtracting the placeholder slot,
				// then loads that region's areas.
				if (position !=0) {
					AreaSpinner(listRegion.get(position - 1).get("id"));
					
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		
		
		
		
	}
	/**
	 * Same pattern one level down: clears listArea, sends region_id, reads area_list, and adds a
	 * placeholder entry before the titles.
	 */
	public void AreaSpinner(String region_id){
		listArea.clear();
		ArrayList<String> N=new ArrayList<String>();
		N.add("region_id");
		
		ArrayList<String> V=new ArrayList<String>();
		V.add(region_id);
		
		
		try {
			
			RESPONSE = new RequestJson(URL.AreaList, N, V).execute().get();
			Log.e("RESPONSE", RESPONSE);
			
			JSONObject mainObject = new JSONObject(RESPONSE);
			JSONArray array = mainObject.getJSONArray("area_list");
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				JSONArray dataArray = object.getJSONArray("data");
				for (int j = 0; j < dataArray.length(); j++) {
					JSONObject dataObject = dataArray.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", dataObject.getString("id"));
					map.put("title", dataObject.getString("title"));
					listArea.add(map);
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		V.clear();
		V.add("Select Area");
		for (int i = 0; i < listArea.size(); i++) {
			V.add(listArea.get(i).get("title"));
			
		}
		
		ArrayAdapter<String> addapter = new ArrayAdapter<String>(GeneralVisitAdd.this, R.layout.spinner_text,V);
		addapter.setDropDownViewResource(R.layout.spinner_text);
		spArea.setAdapter(addapter);
		spArea.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position !=0) {
					// Loads bases for the chosen area; a placeholder choice loads nothing.
					BaseSpinner(listArea.get(position - 1).get("id"));
					
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		
		
		
		
	}
	
	/**
	 * Last level of the cascade: there is no selection listener, and the save handler reads
	 * spBase's selected position directly.
	 */
	public void BaseSpinner(String area_id){
		listBase.clear();
		ArrayList<String> N=new ArrayList<String>();
		N.add("area_id");
		
		ArrayList<String> V=new ArrayList<String>();
		V.add(area_id);
		
		
		try {
			
			RESPONSE = new RequestJson(URL.BaseList, N, V).execute().get();
			Log.e("RESPONSE", RESPONSE);
			
			JSONObject mainObject = new JSONObject(RESPONSE);
			JSONArray array = mainObject.getJSONArray("base_list");
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				JSONArray dataArray = object.getJSONArray("data");
				for (int j = 0; j < dataArray.length(); j++) {
					JSONObject dataObject = dataArray.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", dataObject.getString("id"));
					map.put("title", dataObject.getString("title"));
					listBase.add(map);
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		V.clear();
		V.add("Select Base");
		for (int i = 0; i < listBase.size(); i++) {
			V.add(listBase.get(i).get("title"));
			
		}
		
		ArrayAdapter<String> addapter = new ArrayAdapter<String>(GeneralVisitAdd.this, R.layout.spinner_text,V);
		addapter.setDropDownViewResource(R.layout.spinner_text);
		spBase.setAdapter(addapter);
		
		
		pDialog.dismiss();
		
		
	}
	
	/**
	 * Visit types are requested without parameters and read from the reply's list array.
	 */
	public void TypeSpinner(){
		listType.clear();
		ArrayList<String> N=new ArrayList<String>();
		
		ArrayList<String> V=new ArrayList<String>();
		
		
		try {
			
			RESPONSE = new RequestJson(URL.GetGeneralVisitType, N, V).execute().get();
			Log.e("RESPONSE", RESPONSE);
			
			JSONObject mainObject = new JSONObject(RESPONSE);
			JSONArray array = mainObject.getJSONArray("list");
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				JSONArray dataArray = object.getJSONArray("data");
				for (int j = 0; j < dataArray.length(); j++) {
					JSONObject dataObject = dataArray.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", dataObject.getString("id"));
					map.put("title", dataObject.getString("title"));
					listType.add(map);
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		V.clear();
		V.add("Select Type");
		for (int i = 0; i < listType.size(); i++) {
			V.add(listType.get(i).get("title"));
			
		}
		
		ArrayAdapter<String> addapter = new ArrayAdapter<String>(GeneralVisitAdd.this, R.layout.spinner_text,V);
		addapter.setDropDownViewResource(R.layout.spinner_text);
		spType.setAdapter(addapter);
		spType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position !=0) {
					
					// spinner position 0 is the "Select Type" entry
					LinearLayout ll = (LinearLayout) findViewById(R.id.llAmount);
					Log.e("SP TYPE:", listType.get(position - 1).get("id"));
					// Types with id "1" or "2" show the amount row. Any other type hides it and
					// empties etAmount, so the save sends "0" rather than an amount typed for an
					// earlier type.
					if (listType.get(position - 1).get("id").equalsIgnoreCase("1") || listType.get(position - 1).get("id").equalsIgnoreCase("2")) {
						ll.setVisibility(View.VISIBLE);
					}
					
					else{
						etAmount.setText("");
						ll.setVisibility(View.GONE);
					}
					
					
					
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		
	}
	
	
	private void ViewInitializationAndAction() {
		spDeport = (Spinner) findViewById(R.id.spDeport);
		spRegion = (Spinner) findViewById(R.id.spRegion);
		spArea = (Spinner) findViewById(R.id.spArea);
		spBase = (Spinner) findViewById(R.id.spBase);
		spType = (Spinner) findViewById(R.id.spType);

		etRemark = (EditText) findViewById(R.id.etRemark);
		etAmount = (EditText) findViewById(R.id.etAmount);
		btnSave = (Button) findViewById(R.id.btnSave);
		txtAlert = (TextView) findViewById(R.id.txtAlert);

		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The request goes out only after validation passes and a location provider is on;
				// otherwise only the settings prompt runs.
				if (CheckValidation()) {
					if (serviceEnableCheck()) {
						
						ArrayList<String> Name = new ArrayList<String>();
						Name.add("user_id");
						Name.add("territory_id");
						Name.add("visit_type_id");
						Name.add("amount");
						Name.add("lat_long");
						Name.add("remarks");

						ArrayList<String> Value = new ArrayList<String>();
						Value.add(getPreference("user_id"));
						// CheckValidation has made both positions at least 1, so the -1 index is
						// in range; a base at position 2 sends listBase index 1's id.
						Value.add(listBase.get(spBase.getSelectedItemPosition() - 1).get("id"));
						Value.add(listType.get(spType.getSelectedItemPosition() - 1).get("id"));
						// An empty amount is sent as "0", which covers types whose amount row is
						// hidden.
						if (etAmount.getText().toString().length()>0) {
							Value.add(etAmount.getText().toString());
						}
						else{
							Value.add("0");
						}
						
						
						double longitude = new GPSTracker(GeneralVisitAdd.this).getLongitude();
						// lat_long is sent as latitude and longitude joined by one space, each
						// read from its own GPSTracker.
						Value.add(new GPSTracker(GeneralVisitAdd.this).getLatitude() + " " + longitude);
						Value.add("" + etRemark.getText().toString());
						
						try {
							RESPONSE = new RequestJson(URL.AddGeneralVisit, Name, Value).execute().get();
							Log.e("RESPONSE", RESPONSE);
							JSONObject mainObject = new JSONObject(RESPONSE);
							// The reply's add_general_visit array holds one result object; only
							// its first entry is read.
							JSONArray array = mainObject.getJSONArray("add_general_visit");
							JSONObject object = array.getJSONObject(0);

							// Status "1" opens the visit list; the server message is shown whether
							// or not the status is "1".
							if (object.getString("status").equalsIgnoreCase(
									"1")) {
								startActivity(new Intent(GeneralVisitAdd.this,GeneralVisitList.class));
							}
							Toast.makeText(getApplicationContext(),
									object.getString("message"),
									Toast.LENGTH_SHORT).show();
							

						} catch (Exception e) {
							// Parse or request failures show Internal error and leave the user on
							// this form.
							Toast.makeText(getApplicationContext(), "Internal error",
									Toast.LENGTH_SHORT).show();
						}

						

					} else {
						LoctionServiceCheck();

					}
					

				}
				
			}
		});

	}

	/**
	 * Checks in order base, type, then amount; the first failure writes its message to txtAlert,
	 * makes it visible and returns false.
	 */
	private boolean CheckValidation() {
		if (spBase.getSelectedItemPosition() <= 0) {
			txtAlert.setText("Select Base");
			txtAlert.setVisibility(View.VISIBLE);
			return false;
		}
		
		
		else if (spType.getSelectedItemPosition() <= 0) {
			txtAlert.setText("Select Type!");
			txtAlert.setVisibility(View.VISIBLE);
			return false;
		}
		
		else if (spType.getSelectedItemPosition() >=1) {
			int p = spType.getSelectedItemPosition() - 1;
			// Amount is required only for type ids "1" and "2", matching when TypeSpinner shows
			// the amount row.
			if (listType.get(p).get("id").equalsIgnoreCase("1") || listType.get(p).get("id").equalsIgnoreCase("2")) {
				if (etAmount.getText().toString().length()<=0) {
					txtAlert.setText("Enter amount!");
					txtAlert.setVisibility(View.VISIBLE);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Shows a prompt only when both GPS and network providers are off; an exception from either
	 * query counts as off.
	 */
	public void LoctionServiceCheck() {
		// Build the alert dialog
		LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(
				Context.LOCATION_SERVICE);

		boolean gps_enabled = false;
		try {
			gps_enabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}

		boolean network_enabled = false;
		try {
			network_enabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		if (!gps_enabled && !network_enabled) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("Service try to access your location but Location service not enable!");
			// The positive button opens the system location settings; Cancel only closes the
			// dialog.
			dialog.setPositiveButton("Go to setting",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface paramDialogInterface,
								int paramInt) {

							Intent myIntent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(myIntent);

						}
					});
			dialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface paramDialogInterface,
								int paramInt) {
						}
					});
			dialog.show();

		}
		

	}

	/**
	 * Binds the header and navigation buttons. None of these handlers call finish(), so this
	 * screen stays beneath the one each starts.
	 */
	private void HomeAndLogout() {
		txtUser = (TextView) findViewById(R.id.txtUser);
		String text = getPreference("username") + "("
				+ getPreference("designation") + ")";
		txtUser.setText(text);
		btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(GeneralVisitAdd.this, Dashboard.class));
			}
		});
		
		
		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				savePreference("LoginStatus", "logout");
				startActivity(new Intent(GeneralVisitAdd.this, Login.class));
			}
		});
		btnList = (Button) findViewById(R.id.btnList);
		btnList.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(GeneralVisitAdd.this, GeneralVisitList.class));
			}
		});
	}

	/**
	 * Returns true when at least one of GPS or network location is enabled; a provider whose query
	 * throws is treated as disabled.
	 */
	public Boolean serviceEnableCheck() {
		LocationManager locationManager = (LocationManager) getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);

		boolean gps_enabled = false;
		try {
			gps_enabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}

		boolean network_enabled = false;
		try {
			network_enabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		if (!gps_enabled && !network_enabled) {
			return false;
		}

		return true;
	}



	@Override
	public void onBackPressed() {
		// Back finishes this form and opens the visit list.
		finish();
		startActivity(new Intent(GeneralVisitAdd.this, GeneralVisitList.class));
		super.onBackPressed();
	}
	
	

	/**
	 * Returns a listener tied to one checkbox that adds its id string to checkId when checked, if
	 * absent, and removes it when unchecked.
	 */
	private OnCheckedChangeListener handleCheck(final CheckBox chk) {
		return new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					String id = String.valueOf(chk.getId());
					Log.e("Checked ID", id);
					if (!checkId.contains(id)) {
						checkId.add(id);
					}
					Log.e("CHeckedItem:", checkId.toString());
				}

				else {
					String id = String.valueOf(chk.getId());
					Log.e("Checked ID", id);
					if (checkId.contains(id)) {
						checkId.remove(id);
					}
					Log.e("CHeckedItem:", checkId.toString());
				}
			}
		};
	}

}
