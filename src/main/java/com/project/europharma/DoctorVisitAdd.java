/*
 * Activity form that records a doctor visit and posts it to a server. Location choices cascade
 * from depot to region, area, base, market, clinic and doctor. Each level makes a request, waits
 * for the JSON with get(), flattens it into a list of id maps, and fills a spinner whose position
 * 0 is a placeholder, so spinner position p maps to list index p - 1. The stored designation_id
 * decides which level the cascade starts at. Ticked services, ticked non-delivery reasons, the
 * selected ids, GPS coordinates and the delivery radio choice are combined into one save request.
 */
package com.project.europharma;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.project.util.GPSTracker;
import com.project.util.URL;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorVisitAdd extends ParentActivity {

	CheckBox cb;
	CheckBox reasoncb;
	CheckBox chb1, chb2, chkInvoice;
	Button btnSave, btnHome, btnLogout, btnList;
	TextView txtAlert,txtUser;
	/**
	 * Holds the raw body of the most recent request. Every loader and the save handler overwrite
	 * it.
	 */
	String RESPONSE = "";
	Spinner spDeport, spRegion, spArea, spBase, spMarket, spClinicHospital, spDoctor, spType, spDesignation, spUser;
	EditText ivAmount, dAmount;
	ImageView ivPhoto;

	/**
	 * Request code passed to startActivityForResult; onActivityResult only handles results
	 * carrying this code.
	 */
	static final int REQUEST_IMAGE_CAPTURE = 1;
	/**
	 * Base64 JPEG of the last captured photo, set in onActivityResult.
	 */
	String invoiceImage = "";
	String isInvoiceCheck;

	/**
	 * Each list keeps the server's order. Each entry is a map with "id" and "title", except
	 * listdoctor, which uses "name", so index i matches spinner position i + 1.
	 */
	ArrayList<HashMap<String, String>> listDepor = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listRegion = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listArea = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listBase = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listMarket = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listClinic = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listdoctor = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listType = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listDoctorService = new ArrayList<HashMap<String, String>>();
	/**
	 * Ids of the ticked service checkboxes, kept as strings without duplicates in the order they
	 * were ticked. They are joined into service_type_id on save.
	 */
	ArrayList<String> checkId = new ArrayList<String>();
	/**
	 * Ids 1 to 5 of the ticked non-delivery reasons, kept without duplicates. They are joined into
	 * reasons on save when the radio is "Yes".
	 */
	ArrayList<String> notDelivery = new ArrayList<String>();
	RadioGroup myRadioGroup;
	RadioButton yes, no;
	LinearLayout deliveryLayout;
	LinearLayout notDeliveryLayout;
	LinearLayout invoiceAmount;
	LinearLayout dueAmount;
	LinearLayout reasons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.doctor_visit_add);
		HomeAndLogout();
		ViewInitializationAndAction();
		DoctorServiceSpinner();
		notDeliveryReason();
	}

	/**
	 * Loads every depot with no request parameters. The response's depot_list is an array of
	 * objects, each holding a "data" array. All "data" entries are flattened into listDepor. If
	 * the request or parsing fails, the spinner still gets its placeholder plus whatever was
	 * parsed before the failure.
	 */
	public void DeportSpinner() {
		List<String> name_list = new ArrayList<String>();
		List<String> value_list = new ArrayList<String>();
		try {
			RESPONSE = new RequestJson(URL.DopotList, name_list, value_list)
					.execute().get();
			Log.e("RESPONSE", RESPONSE);

			JSONObject jsonobject = new JSONObject(RESPONSE);
			JSONArray aDepor = jsonobject.getJSONArray("depot_list");
			for (int i = 0; i < aDepor.length(); i++) {
				JSONObject json = aDepor.getJSONObject(i);
				JSONArray aList = json.getJSONArray("data");
				for (int j = 0; j < aList.length(); j++) {
					JSONObject jsonObject = aList.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));
					listDepor.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// value_list is reused here as the label list for the adapter, with the placeholder first.
		value_list.clear();
		value_list.add("Select Deport");
		for (int j = 0; j < listDepor.size(); j++) {
			value_list.add(listDepor.get(j).get("title"));
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, value_list);
		adapter.setDropDownViewResource(R.layout.spinner_text);
		spDeport.setAdapter(adapter);
		spDeport.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Spinners fire onItemSelected with position 0 when a new adapter is laid out, so
				// the placeholder is ignored. For example, position 2 loads regions for
				// listDepor.get(1).
				if (position >= 1)
					RegionSpinner(listDepor.get(position - 1).get("id"));

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Closes the parent's pDialog once the depot list is in place.
		pDialog.dismiss();
	}

	/**
	 * Reloads regions for the given depot. The list is cleared first, so repeated selections do
	 * not stack entries. The area listener ignores position 0, so lower levels keep their old
	 * contents until a real area is picked.
	 */
	public void RegionSpinner(String depot_id) {
		listRegion.clear();
		List<String> name_list = new ArrayList<String>();
		name_list.add("depot_id");
		List<String> value_list = new ArrayList<String>();
		value_list.add(depot_id);
		try {
			RESPONSE = new RequestJson(URL.RegionList, name_list, value_list)
					.execute().get();
			Log.e("RESPONSE", RESPONSE);

			JSONObject jsonobject = new JSONObject(RESPONSE);
			JSONArray aRegion = jsonobject.getJSONArray("region_list");
			for (int i = 0; i < aRegion.length(); i++) {
				JSONObject json = aRegion.getJSONObject(i);
				JSONArray aList = json.getJSONArray("data");
				for (int j = 0; j < aList.length(); j++) {
					JSONObject jsonObject = aList.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));
					listRegion.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		value_list.clear();
		value_list.add("Select Region");
		for (int j = 0; j < listRegion.size(); j++) {
			value_list.add(listRegion.get(j).get("title"));
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, value_list);
		adapter.setDropDownViewResource(R.layout.spinner_text);
		spRegion.setAdapter(adapter);
		spRegion.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position != 0)
					AreaSpinner(listRegion.get(position - 1).get("id"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Same request, parse and adapter steps as the region loader, keyed by region_id. Picking an
	 * area loads bases.
	 */
	public void AreaSpinner(String region_id) {
		listArea.clear();
		List<String> name_list = new ArrayList<String>();
		name_list.add("region_id");
		List<String> value_list = new ArrayList<String>();
		value_list.add(region_id);
		try {
			RESPONSE = new RequestJson(URL.AreaList, name_list, value_list)
					.execute().get();
			Log.e("RESPONSE", RESPONSE);

			JSONObject jsonobject = new JSONObject(RESPONSE);
			JSONArray aArea = jsonobject.getJSONArray("area_list");
			for (int i = 0; i < aArea.length(); i++) {
				JSONObject json = aArea.getJSONObject(i);
				JSONArray aList = json.getJSONArray("data");
				for (int j = 0; j < aList.length(); j++) {
					JSONObject jsonObject = aList.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));
					listArea.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		value_list.clear();
		value_list.add("Select Area");
		for (int j = 0; j < listArea.size(); j++) {
			value_list.add(listArea.get(j).get("title"));
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, value_list);
		adapter.setDropDownViewResource(R.layout.spinner_text);
		spArea.setAdapter(adapter);
		spArea.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position != 0)
					BaseSpinner(listArea.get(position - 1).get("id"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Loads bases for an area. It also closes pDialog and reloads the visit types, so types are
	 * fetched again each time this runs, either from an area pick or at the start of the cascade.
	 */
	public void BaseSpinner(String area_id) {
		listBase.clear();
		List<String> name_list = new ArrayList<String>();
		name_list.add("area_id");
		List<String> value_list = new ArrayList<String>();
		value_list.add(area_id);
		try {
			RESPONSE = new RequestJson(URL.BaseList, name_list, value_list)
					.execute().get();
			Log.e("RESPONSE", RESPONSE);

			JSONObject jsonobject = new JSONObject(RESPONSE);
			JSONArray aBase = jsonobject.getJSONArray("base_list");
			for (int i = 0; i < aBase.length(); i++) {
				JSONObject json = aBase.getJSONObject(i);
				JSONArray aList = json.getJSONArray("data");
				for (int j = 0; j < aList.length(); j++) {
					JSONObject jsonObject = aList.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));
					listBase.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		value_list.clear();
		value_list.add("Select Base");
		for (int j = 0; j < listBase.size(); j++) {
			value_list.add(listBase.get(j).get("title"));
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, value_list);
		adapter.setDropDownViewResource(R.layout.spinner_text);
		spBase.setAdapter(adapter);
		spBase.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position != 0)
					MarketSpinner(listBase.get(position - 1).get("id"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		pDialog.dismiss();
		TypeSpinner();
	}

	/**
	 * The base id is sent under the name territory_id.
	 */
	public void MarketSpinner(String base_id) {
		listMarket.clear();
		List<String> name_list = new ArrayList<String>();
		name_list.add("territory_id");
		List<String> value_list = new ArrayList<String>();
		value_list.add(base_id);
		try {
			RESPONSE = new RequestJson(URL.MarketList, name_list, value_list)
					.execute().get();
			Log.e("RESPONSE", RESPONSE);

			JSONObject jsonobject = new JSONObject(RESPONSE);
			JSONArray aMarket = jsonobject.getJSONArray("market_list");
			for (int i = 0; i < aMarket.length(); i++) {
				JSONObject json = aMarket.getJSONObject(i);
				JSONArray aList = json.getJSONArray("data");
				for (int j = 0; j < aList.length(); j++) {
					JSONObject jsonObject = aList.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));
					listMarket.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		value_list.clear();
		value_list.add("Select Market");
		for (int j = 0; j < listMarket.size(); j++) {
			value_list.add(listMarket.get(j).get("title"));
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, value_list);
		adapter.setDropDownViewResource(R.layout.spinner_text);
		spMarket.setAdapter(adapter);
		spMarket.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position != 0)
					ClinicSpinner(listMarket.get(position - 1).get("id"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Loads clinics for a market. Picking a clinic loads its doctors.
	 */
	public void ClinicSpinner(String market_id) {
		listClinic.clear();
		List<String> name_list = new ArrayList<String>();
		name_list.add("market_id");
		List<String> value_list = new ArrayList<String>();
		value_list.add(market_id);
		try {
			RESPONSE = new RequestJson(URL.ClicnicList, name_list, value_list)
					.execute().get();
			Log.e("RESPONSE", RESPONSE);

			JSONObject jsonobject = new JSONObject(RESPONSE);
			JSONArray aClinic = jsonobject.getJSONArray("clinic_list");
			for (int i = 0; i < aClinic.length(); i++) {
				JSONObject json = aClinic.getJSONObject(i);
				JSONArray aList = json.getJSONArray("data");
				for (int j = 0; j < aList.length(); j++) {
					JSONObject jsonObject = aList.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));
					listClinic.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		value_list.clear();
		value_list.add("Select Clinic");
		for (int j = 0; j < listClinic.size(); j++) {
			value_list.add(listClinic.get(j).get("title"));
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, value_list);
		adapter.setDropDownViewResource(R.layout.spinner_text);
		spClinicHospital.setAdapter(adapter);
		spClinicHospital.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// DoctorSpinner reads the market id from the live market selection, so it runs
				// only when a market beyond the placeholder is chosen.
				if (position != 0 && spMarket.getSelectedItemPosition() > 0) {
					DoctorSpinner(listClinic.get(position - 1).get("id"));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Loads doctors for a clinic and market, with type fixed to "1". Entries are keyed by "name".
	 * No listener is attached, because the doctor selection is read only when saving.
	 */
	public void DoctorSpinner(String clinic_id) {
		listdoctor.clear();
		List<String> name_list = new ArrayList<String>();
		name_list.add("clinic_id");
		name_list.add("market_id");
		name_list.add("type");
		List<String> value_list = new ArrayList<String>();
		value_list.add(clinic_id);
		// The market id comes from the live market selection, not from a parameter. The clinic
		// listener calls this only while a market position of 1 or more is selected.
		value_list.add(listMarket.get(spMarket.getSelectedItemPosition() - 1)
				.get("id"));
		// Fixed type value sent with every doctor request.
		value_list.add("1");

		try {
			RESPONSE = new RequestJson(URL.DoctorList, name_list, value_list)
					.execute().get();
			Log.e("RESPONSE", RESPONSE);

			JSONObject jsonobject = new JSONObject(RESPONSE);
			JSONArray aDoctor = jsonobject.getJSONArray("doctor_list");
			for (int i = 0; i < aDoctor.length(); i++) {
				JSONObject json = aDoctor.getJSONObject(i);
				JSONArray aList = json.getJSONArray("data");
				for (int j = 0; j < aList.length(); j++) {
					JSONObject jsonObject = aList.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", jsonObject.getString("id"));
					map.put("name", jsonObject.getString("name"));
					listdoctor.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		value_list.clear();
		value_list.add("Select Doctor");
		for (int j = 0; j < listdoctor.size(); j++) {
			value_list.add(listdoctor.get(j).get("name"));
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, value_list);
		adapter.setDropDownViewResource(R.layout.spinner_text);
		spDoctor.setAdapter(adapter);
	}

	/**
	 * Loads visit types with no parameters. The empty listener means the chosen type only matters
	 * when spType is read on save.
	 */
	public void TypeSpinner() {
		listType.clear();
		List<String> name_list = new ArrayList<String>();
		List<String> value_list = new ArrayList<String>();
		try {
			RESPONSE = new RequestJson(URL.TypeList, name_list, value_list)
					.execute().get();
			Log.e("RESPONSE", RESPONSE);

			JSONObject jsonobject = new JSONObject(RESPONSE);
			JSONArray aType = jsonobject.getJSONArray("visit_type_list");
			for (int i = 0; i < aType.length(); i++) {
				JSONObject json = aType.getJSONObject(i);
				JSONArray aList = json.getJSONArray("data");
				for (int j = 0; j < aList.length(); j++) {
					JSONObject jsonObject = aList.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));
					listType.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		value_list.clear();
		value_list.add("Select Type");
		for (int j = 0; j < listType.size(); j++) {
			value_list.add(listType.get(j).get("title"));
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, value_list);
		adapter.setDropDownViewResource(R.layout.spinner_text);
		spType.setAdapter(adapter);
		spType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Fetches the services for the stored designation and turns them into one checkbox each in
	 * llCheck, replacing any earlier ones. It then picks the cascade's start level from the
	 * designation. Above 3 it starts at depot. A value of 2 hides depot, region and area and loads
	 * bases for the stored area_id. Any other value hides depot and region and loads areas for the
	 * stored region_id. For example, "3" leads to AreaSpinner(region_id).
	 */
	public void DoctorServiceSpinner() {
		listDoctorService.clear();
		List<String> name_list = new ArrayList<String>();
		name_list.add("designation_id");
		List<String> value_list = new ArrayList<String>();
		value_list.add(getPreference("designation_id"));
		try {
			RESPONSE = new RequestJson(URL.DesignationList, name_list,
					value_list).execute().get();
			Log.e("RESPONSE designation:", RESPONSE);

			JSONObject jsonobject = new JSONObject(RESPONSE);
			JSONArray aDesignation = jsonobject.getJSONArray("designation_list");
			for (int i = 0; i < aDesignation.length(); i++) {
				JSONObject json = aDesignation.getJSONObject(i);
				JSONArray aList = json.getJSONArray("data");
				for (int j = 0; j < aList.length(); j++) {
					JSONObject jsonObject = aList.getJSONObject(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", jsonObject.getString("id"));
					map.put("title", jsonObject.getString("title"));
					listDoctorService.add(map);
				}
			}

			LinearLayout ll = (LinearLayout) findViewById(R.id.llCheck);
			if (ll.getChildCount() > 0)
				ll.removeAllViews();
			// One checkbox per service; its view id is the service id
			for (int i = 0; i < listDoctorService.size(); i++) {
				cb = new CheckBox(getApplicationContext());
				cb.setText(listDoctorService.get(i).get("title"));
				cb.setTextColor(Color.BLACK);
				// The service id becomes the view id, and handleCheck reads it back. A non-numeric
				// id throws here into the outer catch, so no further checkboxes are added.
				cb.setId(Integer.parseInt(listDoctorService.get(i).get("id")));
				Log.e("Iddddddd:", listDoctorService.get(i).get("id"));
				cb.setTextSize(11);
				ll.addView(cb);
				// The listener is attached to this checkbox instance, so each one reports its own
				// id.
				cb.setOnCheckedChangeListener(handleCheck(cb));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		pDialog.dismiss();
		// This parse is outside the try, so a non-numeric stored designation_id throws from here.
		if (Integer.parseInt(getPreference("designation_id")) > 3) {
			DeportSpinner();
		} else {
			LinearLayout ll = (LinearLayout) findViewById(R.id.llRegion);
			LinearLayout ll2 = (LinearLayout) findViewById(R.id.llDeport);
			ll2.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
			if (getPreference("designation_id").equalsIgnoreCase("2")) {

				LinearLayout ll1 = (LinearLayout) findViewById(R.id.llArea);
				ll1.setVisibility(View.GONE);
				BaseSpinner(getPreference("area_id"));
			} else {
				AreaSpinner(getPreference("region_id"));
			}
		}

	}

	/**
	 * Binds the spinners, the amount fields and the save button. Save first checks the selections,
	 * then checks that a location provider is on. If no provider is on, it shows the settings
	 * prompt and sends nothing.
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
		ivAmount = (EditText) findViewById(R.id.ivAmount);
		dAmount = (EditText) findViewById(R.id.dAmount);

		btnSave = (Button) findViewById(R.id.btnSave);
		txtAlert = (TextView) findViewById(R.id.txtAlert);
		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Validation guarantees market, doctor and type positions are at least 1, so the
				// position - 1 lookups below stay in range.
				if (CheckValidation()) {
					if (serviceEnableCheck()) {

						// n_list and v_list are parallel, so the server pairs them by position.
						// Both hold 11 entries, and any added field must go into both lists at the
						// same index.
						List<String> n_list = new ArrayList<String>();
						n_list.add("user_id");
						n_list.add("doctor_id");
						n_list.add("visit_type_id");
						n_list.add("remarks");
						n_list.add("lat_long");
						n_list.add("market_id");
						n_list.add("service_type_id");
						n_list.add("is_invoice_check");
						n_list.add("invoice_amount");
						n_list.add("due_amount");
						n_list.add("reasons");

						List<String> v_list = new ArrayList<String>();
						v_list.add(getPreference("user_id"));
						v_list.add(listdoctor.get(
								spDoctor.getSelectedItemPosition() - 1).get(
								"id"));
						v_list.add(listType.get(
								spType.getSelectedItemPosition() - 1).get("id"));
						// Remarks are always sent empty.
						v_list.add("");
						// One tracker is created for longitude and a second for latitude. They are
						// sent as one string, latitude then longitude, separated by a space.
						GPSTracker gps = new GPSTracker(DoctorVisitAdd.this);
						double longitude = gps.getLongitude();
						gps = new GPSTracker(DoctorVisitAdd.this);
						double latitude = gps.getLatitude();
						v_list.add(latitude + " " + longitude);
						v_list.add(listMarket.get(
								spMarket.getSelectedItemPosition() - 1).get(
								"id"));
						// "[a, b]" -> "a, b"
						v_list.add(checkId.toString().substring(1,
								checkId.toString().length() - 1));

						myRadioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
						RadioButton rbZone = (RadioButton) findViewById(myRadioGroup
								.getCheckedRadioButtonId());
						// The checked radio's label decides the delivery fields.
						String radioValue = rbZone.getText().toString();

						// On "Yes", is_invoice_check is "1" and the amounts are sent as typed,
						// possibly empty. Reasons are joined like services, for example "3, 1" if
						// reason 3 was ticked before 1. Otherwise the fields are sent as "0", "0",
						// "0" and "".
						if (radioValue.equals("Yes")) {
							v_list.add("1");
							v_list.add(ivAmount.getText().toString());
							v_list.add(dAmount.getText().toString());
							v_list.add(notDelivery.toString().substring(1,
									notDelivery.toString().length() - 1));
						} else {
							v_list.add("0");
							v_list.add("0");
							v_list.add("0");
							v_list.add("");
						}

						Toast.makeText(getApplicationContext(),
								" " + longitude, Toast.LENGTH_SHORT).show();

						// The response is expected to contain add_doctor_visit, and its first
						// element carries status and message. A status of "1" opens
						// DoctorVisitList, and the message is shown in either case. Any network or
						// parse failure shows "Internal error".
						try {
							RESPONSE = new RequestJson(URL.DoctorAdd, n_list,
									v_list).execute().get();
							Log.e("RESPONSE", RESPONSE);
							JSONObject jsonobject = new JSONObject(RESPONSE);
							JSONArray ja_addDoctorVisit = jsonobject
									.getJSONArray("add_doctor_visit");
							JSONObject content = ja_addDoctorVisit.getJSONObject(0);
							if (content.getString("status").equalsIgnoreCase(
									"1")) {
								startActivity(new Intent(DoctorVisitAdd.this,
										DoctorVisitList.class));
							}
							Toast.makeText(getApplicationContext(),
									content.getString("message"),
									Toast.LENGTH_SHORT).show();

						} catch (Exception e) {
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
	 * Starts the camera only if some app can handle the capture intent; otherwise nothing happens.
	 */
	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without EXTRA_OUTPUT, the camera returns a small thumbnail bitmap in the "data" extra.
		// That bitmap is shown and stored as Base64.
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			Bitmap imageBitmap = (Bitmap) extras.get("data");
			ivPhoto.setImageBitmap(imageBitmap);

			invoiceImage = encodeImage(imageBitmap);
			Log.e("invoiceImageBase64", invoiceImage);
		}
	}

	private String encodeImage(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// JPEG at quality 100, then Base64 with the DEFAULT flags, which insert line breaks into
		// the output.
		bitmap.compress(CompressFormat.JPEG, 100, stream);
		byte[] byteArray = stream.toByteArray();
		return Base64.encodeToString(byteArray, Base64.DEFAULT);
	}

	/**
	 * Requires a real market, clinic, doctor and visit type, meaning positions above the
	 * placeholder, so the doctor belongs to the market sent. Other fields are optional.
	 */
	private boolean CheckValidation() {
		if (spDoctor.getSelectedItemPosition() > 0
				&& spType.getSelectedItemPosition() > 0
				&& spMarket.getSelectedItemPosition() > 0
				&& spClinicHospital.getSelectedItemPosition() > 0) {
			return true;
		} else {
			txtAlert.setText("Input missed!");
			txtAlert.setVisibility(View.VISIBLE);
			return false;
		}
	}

	/**
	 * Checks the GPS and network providers, treating an exception from either check as disabled.
	 * When both are off it offers a button that opens the system location settings. Neither button
	 * retries the save, so the user must tap save again.
	 */
	public void LoctionServiceCheck() {
		LocationManager service = (LocationManager) getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		boolean enabledGPS = false;
		boolean enabledWiFi = false;

		try {
			enabledGPS = service
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			enabledWiFi = service
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}
		if (!enabledGPS && !enabledWiFi) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"Service try to access your location but Location service not enable!")
					.setPositiveButton("Go to setting",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent intent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(intent);
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// User cancelled the dialog
								}
							});
			builder.show();
		}
	}

	/**
	 * Shows the stored username followed by the designation in parentheses, for example
	 * "rep(MPO)". It also wires the home, logout and list buttons. Logout stores LoginStatus
	 * "logout" before opening Login.
	 */
	private void HomeAndLogout() {
		txtUser = (TextView)findViewById(R.id.txtUser);
		String sUser_name = getPreference("username") + "("
				+ getPreference("designation") + ")";
		txtUser.setText(sUser_name);
		btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(DoctorVisitAdd.this, Dashboard.class));
			}
		});
		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				savePreference("LoginStatus", "logout");
				startActivity(new Intent(DoctorVisitAdd.this, Login.class));
			}
		});
		btnList = (Button) findViewById(R.id.btnList);
		btnList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(DoctorVisitAdd.this,
						DoctorVisitList.class));
			}
		});
	}

	/**
	 * Returns true when either the GPS or the network provider is enabled. Exceptions count as
	 * disabled, matching LoctionServiceCheck.
	 */
	public Boolean serviceEnableCheck() {
		LocationManager service = (LocationManager) getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		boolean enabledGPS = false;
		boolean enabledWiFi = false;

		try {
			enabledGPS = service
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			enabledWiFi = service
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}
		if (!enabledGPS && !enabledWiFi) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onBackPressed() {

		DoctorVisitAdd.this.finish();
		startActivity(new Intent(DoctorVisitAdd.this, DoctorVisitList.class));
		super.onBackPressed();
	}

	/**
	 * Adds or removes the checkbox's id in checkId. The contains checks prevent duplicates. Id is
	 * a String, so remove(Object) is chosen rather than remove(int index).
	 */
	private OnCheckedChangeListener handleCheck(final CheckBox chk) {
		return new OnCheckedChangeListener() {
			public void onCheckedChanged(final CompoundButton buttonView,
					final boolean isChecked) {
				if (isChecked) {
					String Id = String.valueOf(chk.getId());
					Log.e("Checked ID", Id);
					if (!checkId.contains(Id))
						checkId.add(Id);
					Log.e("CHeckedItem:", checkId.toString());
				} else {
					String Id = String.valueOf(chk.getId());
					Log.e("Checked ID", Id);
					if (checkId.contains(Id))
						checkId.remove(Id);
					Log.e("CHeckedItem:", checkId.toString());
				}

			}
		};
	}

	/**
	 * Adds the five fixed non-delivery reasons to reasonLayout. The reason ids are the checkbox
	 * ids, so "Not sure" is sent as 3.
	 */
	public void notDeliveryReason() {
		String[] name = { "Multiple chemist", "Product at home", "Not sure",
				"Delivered, but not found", "False order" };
		LinearLayout ll = (LinearLayout) findViewById(R.id.reasonLayout);
		// Reason ids are 1-based positions in the list above
		for (int i = 1; i <= name.length; i++) {
			reasoncb = new CheckBox(getApplicationContext());
			reasoncb.setText(name[i - 1]);
			reasoncb.setId(i);
			reasoncb.setTextColor(Color.BLACK);
			ll.addView(reasoncb);
			reasoncb.setOnCheckedChangeListener(handleReasonCheck(reasoncb));
		}
	}

	/**
	 * Re-finds its views on every call. "Yes" shows the delivery and non-delivery sections and
	 * leaves their inner state as it was. Any other choice unticks both checkboxes, clears the
	 * amounts, hides every section and clears the reasons.
	 */
	public void onRadioButtonClicked(View view) {
		myRadioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
		RadioButton rbZone = (RadioButton) findViewById(myRadioGroup
				.getCheckedRadioButtonId());
		String radioValue = rbZone.getText().toString();
		deliveryLayout = (LinearLayout) findViewById(R.id.deliveryLayout);
		notDeliveryLayout = (LinearLayout) findViewById(R.id.notDeliveryLayout);
		invoiceAmount =  (LinearLayout) findViewById(R.id.invoiceAmount);
		dueAmount =  (LinearLayout)findViewById(R.id.dueAmount);
		reasons = (LinearLayout)findViewById(R.id.reasonLayout);
		chb1 = (CheckBox) findViewById(R.id.chb1);
		chb2 = (CheckBox) findViewById(R.id.chb2);
		ivAmount = (EditText) findViewById(R.id.ivAmount);
		dAmount = (EditText) findViewById(R.id.dAmount);
		
		if (radioValue.equals("Yes")) {
			deliveryLayout.setVisibility(View.VISIBLE);
			notDeliveryLayout.setVisibility(View.VISIBLE);
		} else {
			chb1.setChecked(false);
			chb2.setChecked(false);
			ivAmount.setText("");
			dAmount.setText("");
			deliveryLayout.setVisibility(View.GONE);
			notDeliveryLayout.setVisibility(View.GONE);
			invoiceAmount.setVisibility(View.GONE);
			dueAmount.setVisibility(View.GONE);
			// setChecked(false) fires each reason's listener, which removes its id. notDelivery is
			// still cleared afterwards. Every child of reasonLayout is assumed to be a CheckBox.
			for (int i = 0; i < reasons.getChildCount(); i++) {
				((CheckBox) reasons.getChildAt(i)).setChecked(false);
			}
			notDelivery.clear();
			reasons.setVisibility(View.GONE);
		}
	}

	/**
	 * Re-evaluates both checkboxes on every click, whichever one was clicked. chb1 shows the
	 * invoice and due amount fields, and unticking it clears what was typed. chb2 shows the reason
	 * list.
	 */
	public void onCheckboxClicked(View view) {
		chb1 = (CheckBox) findViewById(R.id.chb1);
		chb2 = (CheckBox) findViewById(R.id.chb2);
		ivAmount = (EditText) findViewById(R.id.ivAmount);
		dAmount = (EditText) findViewById(R.id.dAmount);
		invoiceAmount =  (LinearLayout) findViewById(R.id.invoiceAmount);
		dueAmount =  (LinearLayout)findViewById(R.id.dueAmount);
		reasons = (LinearLayout)findViewById(R.id.reasonLayout);
		if (chb1.isChecked()) {
			invoiceAmount.setVisibility(View.VISIBLE);
			dueAmount.setVisibility(View.VISIBLE);
		} else {
			ivAmount.setText("");
			dAmount.setText("");
			invoiceAmount.setVisibility(View.GONE);
			dueAmount.setVisibility(View.GONE);
		}
		if(chb2.isChecked()) {
			reasons.setVisibility(View.VISIBLE);
		}
		else {
			// Hiding reasons also unticks the reason checkboxes and empties notDelivery.
			for (int i = 0; i < reasons.getChildCount(); i++) {
				((CheckBox) reasons.getChildAt(i)).setChecked(false);
			}
			notDelivery.clear();
			reasons.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Mirrors handleCheck for notDelivery, keeping each reason id at most once and in the order it
	 * was ticked.
	 */
	private OnCheckedChangeListener handleReasonCheck(final CheckBox chk) {
		return new OnCheckedChangeListener() {
			public void onCheckedChanged(final CompoundButton buttonView,
					final boolean isChecked) {
				if (isChecked) {
					String Id = String.valueOf(chk.getId());
					if (!notDelivery.contains(Id))
						notDelivery.add(Id);
				} else {
					String Id = String.valueOf(chk.getId());
					if (notDelivery.contains(Id))
						notDelivery.remove(Id);
				}

			}
		};
	}
}
