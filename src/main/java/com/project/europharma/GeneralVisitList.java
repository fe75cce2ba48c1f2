/*
 * Shows the signed-in user's general visit list. onCreate sets up a full-screen layout and wires
 * the user label and three navigation buttons. AdapterData then posts the stored user_id through
 * RequestJson and waits for the reply. JsonParse turns each visit in that reply into a map of
 * string fields, collects the maps in listData and binds them to the list view through
 * AdapterForGeneralVisitList. The buttons open the add screen, the dashboard or the login screen,
 * and each one finishes this activity.
 */
package com.project.europharma;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.project.adapter.AdapterForGeneralVisitList;
import com.project.util.URL;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralVisitList extends ParentActivity{
	
	Button btnHome,btnLogout,btnDoctorVisit;
	/**
	 * Holds the raw server reply. AdapterData must assign it before calling JsonParse, because
	 * JsonParse parses this field.
	 */
	String RESPONSE="";
	/**
	 * Holds the rows handed to the adapter; each map holds the seven keys id, date, remarks,
	 * amount, base_name, area_name and type.
	 */
	ArrayList<HashMap<String, String>> listData=new ArrayList<HashMap<String, String>>();
	AdapterForGeneralVisitList adapter;
	TextView txtUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The framework requires requestWindowFeature before setContentView and throws if it comes
		// after.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.general_list);
		ViewInitializationAndAction();
		AdapterData();
	}
	
	private void ViewInitializationAndAction() {
		//*************** user label **************//
				txtUser=(TextView)findViewById(R.id.txtUser);
				// The label reads like "name(Manager)". A key that Login never stored shows as "NO
				// PREFERENCE", because getPreference falls back to that text.
				String nameUser = getPreference("username")+"("+getPreference("designation")+")";
				txtUser.setText(nameUser);

		
		
		//*************** doctor visit add button **************//
		btnDoctorVisit=(Button)findViewById(R.id.txtDoctorVisit);
		btnDoctorVisit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				Intent intentGeneralVisitAdd=new Intent(GeneralVisitList.this,GeneralVisitAdd.class);
				startActivity(intentGeneralVisitAdd);
				// Finishing here takes this list off the back stack, so the add screen stands in
				// its place.
				GeneralVisitList.this.finish();
			}
		});
		//*************** home button **************//
				btnHome=(Button)findViewById(R.id.btnHome);
				btnHome.setOnClickListener(new View.OnClickListener() {
					public void onClick(View paramView) {
						
						GeneralVisitList.this.finish();
						Intent intent= new Intent(GeneralVisitList.this, Dashboard.class);
						startActivity(intent);
					}
				});
				//*************** logout button **************//
				btnLogout=(Button)findViewById(R.id.btnLogout);
				btnLogout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View paramView) {
						// After LoginStatus is overwritten, Login's "Logged" check fails, so the
						// next Login start shows the form instead of jumping to the dashboard.
						savePreference("LoginStatus", "logout");
						GeneralVisitList.this.finish();
						Intent intent= new Intent(GeneralVisitList.this, Login.class);
						startActivity(intent);
					}
				});
		
	}
	private void AdapterData() {
		ArrayList<String> KEY=new ArrayList<String>();
		KEY.add("user_id");
		ArrayList<String> VALUE=new ArrayList<String>();
		VALUE.add(getPreference("user_id"));
		try {
			// execute() runs the request on a worker thread, but get() blocks this thread until
			// the reply string is back. Any exception from the wait or from JsonParse, including a
			// JSONException for a missing key, ends in the "Internal error" toast.
			RESPONSE=new RequestJson(URL.GetGeneralVisitList, KEY, VALUE).execute().get();
			JsonParse(RESPONSE);
		}
		catch (Exception e) {e.printStackTrace();Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();}
	}
	private void JsonParse(String jSON) throws JSONException 
	{
		Log.e("RESPONSE",RESPONSE);
		if(RESPONSE!=null && RESPONSE!="NO RESPONSE")
		{
			
			// The expected reply is {"doctor_visit_list":[{"data":[{visit fields}]}]}.
			// getJSONArray and getString throw when a key is missing, and AdapterData catches
			// that.
			JSONObject jsonResult = new JSONObject(RESPONSE);
			
			JSONArray DoctorJsonArray =jsonResult.getJSONArray("doctor_visit_list");
			for(int dc=0;dc<DoctorJsonArray.length();dc++)
			{
				JSONObject p1 = DoctorJsonArray.getJSONObject(dc);
				JSONArray data=p1.getJSONArray("data");
				Log.e("SIZED", ""+data.length());
				// Every visit of every group goes into the one listData, so rows from all groups
				// appear in reply order.
				for(int k=0;k<data.length();k++)
				{

					JSONObject p2 = data.getJSONObject(k);

					HashMap<String, String> temp = new HashMap<String, String>();

					temp.put("id",p2.getString("id"));
					temp.put("date", p2.getString("date"));
					temp.put("remarks", p2.getString("remarks"));
					temp.put("amount", p2.getString("amount"));
					temp.put("base_name", p2.getString("base_name"));
					temp.put("area_name", p2.getString("area_name"));
					temp.put("type", p2.getString("type"));
					
					listData.add(temp);
				}
				// This toast fires once for each group whose data array is empty, so two empty
				// groups give two toasts.
				if(data.length()<=0)
				{
					Toast.makeText(getApplicationContext(), "No info avaolable for doctor visit!", 1000).show();
				}
				// The adapter is rebuilt after each group over the whole listData so far, so after
				// the last group the view shows every row. If doctor_visit_list is empty, no
				// adapter is set and the list stays blank.
				adapter = new AdapterForGeneralVisitList(getApplicationContext(), listData);
				ListView listView=(ListView) findViewById(R.id.listView1);
		        listView.setAdapter(adapter);
			}
			
			
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
	public void onBackPressed() 
	{
		// Back leads to the dashboard: this activity finishes and Dashboard starts before the
		// default back handling runs.
		this.finish();
		Intent intent= new Intent(GeneralVisitList.this, Dashboard.class);
		startActivity(intent);
		super.onBackPressed();
	}

}
