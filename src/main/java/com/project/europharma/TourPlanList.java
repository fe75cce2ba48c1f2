/*
 * Shows a filterable list of tour plans and, depending on the numeric designation_id preference, a
 * region spinner, a visitor spinner or neither. onCreate wires the views, builds whichever
 * spinners the designation allows and loads the list once. Selecting a region reloads the visitor
 * spinner, and the Search button reloads the list. Each load sends the user, from-date and to-date
 * to a server endpoint and parses the JSON reply into map-based rows. Spinner positions are offset
 * by one from listRegion and listVisitor because each adapter starts with a placeholder entry.
 */
package com.project.europharma;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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

import com.project.adapter.AdapterForTourPlanList;
import com.project.util.URL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourPlanList extends ParentActivity {

	/**
	 * btn is never assigned here.
	 */
	Button btnAddTourPlan, btn, btnHome, btnLogout, btnSearch;
	TextView txtUser;
	AdapterForTourPlanList adapter;

	/**
	 * Holds the most recent raw server reply; each request overwrites it, and JsonParse reads it
	 * directly.
	 */
	String RESPONSE = "";
	/**
	 * Row i of listRegion matches spinner position i + 1; the "Select Region" placeholder takes
	 * position 0.
	 */
	ArrayList<HashMap<String, String>> listRegion = new ArrayList<HashMap<String, String>>();
	/**
	 * Cleared and refilled on every VisitorSpinner call, so its indices stay aligned with the
	 * current visitor adapter.
	 */
	ArrayList<HashMap<String, String>> listVisitor = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows shown in listView1, each with the keys id, date, morning and evening.
	 */
	ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

	Spinner spRegion, spVisitor;
	static final int DATE_PICKER_ID1 = 1111;
	/**
	 * Filled with today's date in onCreate and used as the starting date of both pickers; the
	 * year1, month1 and day1 fields are not read here.
	 */
	private int year, year1;
	private int month, month1;
	private int day, day1;
	private Calendar calendar;
	Button btnFromDate, btnToDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.tour_plan_list);

		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// Must run before the spinner methods and AdapterData, which all use the views found
		// there.
		ViewInitializationAndAction();

		// Throws NumberFormatException if the preference is missing or not numeric.
		int did = Integer.parseInt(getPreference("designation_id"));

		// Designations 4 to 8 choose a region first, and the visitor spinner fills only after a
		// region is selected.
		if (did >= 4 && did <= 8) {
			RegionSpinner();
		}
		// Designations 3 and 11 skip region choice and get the visitors of their own region_id at
		// once.
		if (did == 3 || did == 11) {
			((LinearLayout) findViewById(R.id.llRegion))
					.setVisibility(View.GONE);
			VisitorSpinner(getPreference("region_id"));
		}
		// Designations 2 and 10 see only their own plans, because AdapterData then sends their
		// user_id.
		if (did == 2 || did == 10) {
			((LinearLayout) findViewById(R.id.llVisitor))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.llRegion))
					.setVisibility(View.GONE);
		}

		AdapterData();
	}

	/**
	 * Only onCreate calls this, so listRegion is never cleared and is filled once.
	 */
	public void RegionSpinner() {

		ArrayList<String> l = new ArrayList<String>();
		ArrayList<String> v = new ArrayList<String>();
		l.add("depot_id");
		// An empty depot_id is sent.
		v.add("");
		try {
			RequestJson rj = new RequestJson(URL.RegionList, l, v);
			RESPONSE = rj.execute().get();

			JSONObject jobj = new JSONObject(RESPONSE);
			JSONArray jargs = jobj.getJSONArray("region_list");
			for (int j = 0; j < jargs.length(); j++) {
				JSONObject jd = jargs.getJSONObject(j);
				JSONArray jdd = jd.getJSONArray("data");

				for (int i = 0; i < jdd.length(); i++) {
					JSONObject jo = jdd.getJSONObject(i);
					HashMap<String, String> mp = new HashMap<String, String>();

					mp.put("id", jo.getString("id"));
					mp.put("title", jo.getString("title"));

					listRegion.add(mp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		v.clear();
		v.add("Select Region");
		for (int j = 0; j < listRegion.size(); j++) {
			v.add(listRegion.get(j).get("title"));
		}

		ArrayAdapter<String> aadp = new ArrayAdapter<String>(TourPlanList.this,
				R.layout.spinner_text, v);
		aadp.setDropDownViewResource(R.layout.spinner_text);

		spRegion.setAdapter(aadp);
		spRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// position 0 is the "Select Region" placeholder
				if (position >= 1) {
					// For example, position 2 maps to listRegion index 1, whose id is passed on.
					VisitorSpinner(listRegion.get(position - 1).get("id"));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// pDialog is declared outside this class.
		pDialog.dismiss();
	}

	public void VisitorSpinner(String rid) {
		String cur_rid = "0";
		// An empty region id is sent as "0"; a null rid would throw here.
		if (rid.length() <= 0) {
			cur_rid = "0";
		} else {
			cur_rid = rid;
		}

		listVisitor.clear();
		ArrayList<String> l = new ArrayList<String>();
		ArrayList<String> v = new ArrayList<String>();
		l.add("region_id");
		v.add(cur_rid);
		try {
			RequestJson rj = new RequestJson(URL.TourVisitorList, l, v);
			RESPONSE = rj.execute().get();

			JSONObject jobj = new JSONObject(RESPONSE);
			JSONArray jargs = jobj.getJSONArray("visitor_list");
			for (int j = 0; j < jargs.length(); j++) {
				JSONObject jd = jargs.getJSONObject(j);
				JSONArray jdd = jd.getJSONArray("data");
				for (int i = 0; i < jdd.length(); i++) {
					JSONObject jo = jdd.getJSONObject(i);
					HashMap<String, String> mp = new HashMap<String, String>();

					mp.put("id", jo.getString("id"));
					mp.put("title", jo.getString("title"));

					listVisitor.add(mp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		v.clear();
		v.add("Select Visitor");
		for (int j = 0; j < listVisitor.size(); j++) {
			v.add(listVisitor.get(j).get("title"));
		}

		ArrayAdapter<String> aadp = new ArrayAdapter<String>(TourPlanList.this,
				R.layout.spinner_text, v);
		aadp.setDropDownViewResource(R.layout.spinner_text);

		spVisitor.setAdapter(aadp);

		pDialog.dismiss();

	}

	private void ViewInitializationAndAction() {

		btnSearch = (Button) findViewById(R.id.btnSearch);
		spRegion = (Spinner) findViewById(R.id.spRegion);
		spVisitor = (Spinner) findViewById(R.id.spVisitor);

		btnFromDate = (Button) findViewById(R.id.btnFromDate);
		btnToDate = (Button) findViewById(R.id.btnToDate);

		btnFromDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With the deprecated showDialog API, the dialog for an id is created once through
				// onCreateDialog and reused on later clicks.
				showDialog(1010);
			}
		});
		btnToDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(1100);
			}
		});

		// This looks up the same view again as the start of the method.
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AdapterData();
			}
		});

		txtUser = (TextView) findViewById(R.id.txtUser);
		txtUser.setText(getPreference("username") + "("
				+ getPreference("designation") + ")");

		// ADD TOUR PLAN
		btnAddTourPlan = (Button) findViewById(R.id.txtAddTourPlan);
		btnAddTourPlan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(TourPlanList.this, TourPlanAdd.class);
				startActivity(in);
				// Finishing here means that returning from TourPlanAdd does not come back to this
				// screen.
				finish();
			}
		});
		// HOME
		btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(TourPlanList.this, Dashboard.class));
			}
		});
		// LOGOUT
		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the stored session as logged out before opening the Login screen.
				savePreference("LoginStatus", "logout");
				finish();
				startActivity(new Intent(TourPlanList.this, Login.class));
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The ids 1010 and 1100 must match the showDialog calls for the from-date and to-date
		// buttons.
		if (id == 1010) {
			return new DatePickerDialog(this, myDateListener1, year, month, day);
		} else if (id == 1100) {
			return new DatePickerDialog(this, myDateListener2, year, month, day);
		}

		// Any other id yields no dialog.
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

			// DatePicker months are zero-based. For example, selectedMonth 2 with selectedDay 5
			// gives "03" and "05", so the button shows year-03-05 followed by a space.
			int monthOfYear = (selectedMonth + 1);
			String months = "";
			String days = "";
			if (selectedDay < 10) {
				days = "0" + String.valueOf(selectedDay);
			} else {
				days = String.valueOf(selectedDay);
			}

			if (monthOfYear < 10) {
				months = "0" + String.valueOf(monthOfYear);
			} else {
				months = String.valueOf(monthOfYear);
			}

			// The button text itself is the value that AdapterData later sends as date_from,
			// including the trailing space.
			btnFromDate.setText(selectedYear + "-" + months + "-" + days + " ");

		}
	};
	private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

			int monthOfYear = (selectedMonth + 1);
			String months = "";
			String days = "";
			if (selectedDay < 10) {
				days = "0" + String.valueOf(selectedDay);
			} else {
				days = String.valueOf(selectedDay);
			}

			if (monthOfYear < 10) {
				months = "0" + String.valueOf(monthOfYear);
			} else {
				months = String.valueOf(monthOfYear);
			}

			// Shown as the to-date label and sent as date_to.
			btnToDate.setText(selectedYear + "-" + months + "-" + days + " ");

		}
	};

	private void AdapterData() {
		int did = Integer.parseInt(getPreference("designation_id"));

		String uid = "";
		// Roles with a visitor spinner send the chosen visitor's id, or an empty id while the
		// placeholder is selected. All other roles send their own user_id.
		if ((did >= 4 && did <= 8) || (did == 3) || (did == 11)) {
			uid = "";
			if (spVisitor.getSelectedItemPosition() > 0) {
				// Spinner position p maps to listVisitor index p - 1.
				uid = listVisitor.get(spVisitor.getSelectedItemPosition() - 1)
						.get("id");
			}
		} else {
			uid = getPreference("user_id");
		}

		String FD = "";
		// Any non-empty button text is sent, whether a picked date or the text the layout
		// initially gives the button.
		if (btnFromDate.getText().toString().length() > 0) {
			FD = btnFromDate.getText().toString();
		}
		String TD = "";
		if (btnToDate.getText().toString().length() > 0) {
			TD = btnToDate.getText().toString();
		}

		ArrayList<String> l = new ArrayList<String>();
		ArrayList<String> v = new ArrayList<String>();
		l.add("user_id");
		l.add("date_from");
		l.add("date_to");

		v.add(uid);
		v.add(FD);
		v.add(TD);
		try {

			RequestJson rj = new RequestJson(URL.TourPlanList, l, v);
			RESPONSE = rj.execute().get();
			// Old rows are cleared and the existing adapter notified before parsing, so a failed
			// parse leaves the list empty instead of stale.
			listData.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			JsonParse(RESPONSE);

		} catch (Exception e) {
			e.printStackTrace();
			// Both network and JSON errors end here with a short toast.
			Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();

		}
	}

	@SuppressLint("WrongConstant")
	private void JsonParse(String response) throws JSONException {

		// The response parameter is ignored; this reads the RESPONSE field, which holds the same
		// string when called from AdapterData.
		if (RESPONSE != null && RESPONSE != "NO RESPONSE") {
			JSONObject jobj = new JSONObject(RESPONSE);
			JSONArray jargs = jobj.getJSONArray("plan_list");
			for (int j = 0; j < jargs.length(); j++) {

				JSONObject jd = jargs.getJSONObject(j);
				JSONArray jdd = jd.getJSONArray("data");
				for (int i = 0; i < jdd.length(); i++) {
					JSONObject jo = jdd.getJSONObject(i);
					HashMap<String, String> mp = new HashMap<String, String>();

					mp.put("id", jo.getString("id"));
					mp.put("date", jo.getString("date"));
					mp.put("morning", jo.getString("morning"));
					mp.put("evening", jo.getString("evening"));
					listData.add(mp);

				}

				// This warning is shown for each plan_list entry whose data array is empty.
				if (jdd.length() <= 0) {
					Toast.makeText(getApplicationContext(),
							"No info available for this list", 1000).show();
				}
				// A new adapter over the shared listData is created and attached for each
				// plan_list entry, and it replaces the one AdapterData notified.
				adapter = new AdapterForTourPlanList(getApplicationContext(),
						listData);
				ListView lv1 = (ListView) findViewById(R.id.listView1);
				lv1.setAdapter(adapter);

			}
		} else {
			Toast.makeText(getApplicationContext(), "Internal error", 1000)
					.show();
		}

	}

	@Override
	public void onBackPressed() {
		// The Dashboard is opened explicitly instead of relying on the back stack;
		// super.onBackPressed then finishes this activity.
		finish();
		startActivity(new Intent(TourPlanList.this, Dashboard.class));

		super.onBackPressed();
	}

}
