/*
 * Signs the user in and checks for a newer app release. onCreate first checks whether a mobile or
 * Wi-Fi network is connected or connecting; without one, it shows an alert whose OK closes this
 * screen. With a network, it starts the remote-config version check, jumps to Dashboard when
 * LoginStatus is "Logged", and wires the login form. A filled-in form posts the username and
 * password through RequestJson. JsonParse then either shows the server's message or stores the
 * user's profile fields as preferences and opens Dashboard.
 */
package com.project.europharma;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.project.util.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends ParentActivity
{
	Button btnLogin;
	TextView txtAlert;
	EditText etPassword,etUserName;
	String RESPONSE="";
	/**
	 * Progress dialog owned by checkForUpdate; it is created and shown there and dismissed there
	 * or in the fetch listener.
	 */
	ProgressDialog checkDialog;
	/**
	 * Remote-config keys for the latest released version name and for the store page to open when
	 * updating.
	 */
	public static final String VERSION_CODE_KEY = "android_update_me_current_version";
	public static final String UPDATE_URL = "android_update_me_store_url";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.login);
		TextView txtVersion = (TextView) findViewById(R.id.txtVirsion);
		
		try {
		    // The label reads like "VERSION(1.4)". If the package lookup throws
		    // NameNotFoundException, the label keeps its layout text.
		    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    txtVersion.setText("VERSION("+getCurrentVersionName()+")");
		} catch (NameNotFoundException e) {
		    e.printStackTrace();
		}
		
		if(isInternetOn())
		{
			checkForUpdate();
			// finish() does not return from onCreate, so ViewInitializationAndAction still runs on
			// the finishing activity. On a first run getPreference yields "NO PREFERENCE", which
			// does not match "Logged".
			if(getPreference("LoginStatus").equalsIgnoreCase("Logged"))
			{
				Intent intent=new Intent(Login.this,Dashboard.class);
				startActivity(intent);
				Login.this.finish();
			}
			ViewInitializationAndAction();
		}
		else
		{
			AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();
	        alertDialog.setTitle("Alert");
	        alertDialog.setMessage("No internet available!");
	        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",new DialogInterface.OnClickListener()
	        {
	            public void onClick(DialogInterface dialog,int which)
	            {
	            	dialog.dismiss();
	            	// OK closes this screen. While offline nothing else is set up, because the
	            	// form is wired only in the online branch.
	            	Login.this.finish();
	            }
	        });
			alertDialog.show();
		}
	}
	  
	private void ViewInitializationAndAction()
	{
		etUserName=(EditText)findViewById(R.id.etUserName);
		etPassword=(EditText)findViewById(R.id.etPassword);
		
		txtAlert=(TextView)findViewById(R.id.txtAlert);
		btnLogin=(Button)findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) 
            {
            	// The request goes out only when both fields are non-empty; otherwise
            	// CheckValidation shows the alert text and returns false.
            	if(CheckValidation())
            	{
            		txtAlert.setVisibility(View.GONE);
            		Authentication();
            	}
            }
          });
	}
	private boolean CheckValidation()
	{
		// Only empty fields fail the check; whitespace such as "  " has length 2 and passes.
		if(etUserName.getText().toString().length()<=0 || etPassword.getText().toString().length()<=0)
		{
			txtAlert.setText("Check user name or password feild!");
			txtAlert.setVisibility(View.VISIBLE);
			return false;
		}
		return true;	
	}
	private void Authentication() 
	{
		// KEY and VALUE are parallel lists: the name at index i is paired with the value at index
		// i.
		ArrayList<String> KEY=new ArrayList<String>();
		KEY.add("username");
		KEY.add("password");
		ArrayList<String> VALUE=new ArrayList<String>();
		VALUE.add(etUserName.getText().toString());
		VALUE.add(etPassword.getText().toString());
		try {
			// get() blocks the UI thread until the background fetch in RequestJson returns. A
			// JSONException from a malformed reply is caught below and shows "Internal error".
			RESPONSE=new RequestJson(URL.Login, KEY, VALUE).execute().get();
			Log.e("RESPONSE", "hello"+RESPONSE);
			JsonParse(RESPONSE);
		} catch (Exception e) {e.printStackTrace();Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();}		
	}
	private void JsonParse(String jSON) throws JSONException 
	{
		Log.e("RESPONSE",RESPONSE);
		if(RESPONSE!=null && RESPONSE!="NO RESPONSE")
		{
			
			JSONObject jsonResult = new JSONObject(RESPONSE);
			
			// The expected reply is {"login":[{"status":...,"message":...,"data":{user fields}}]}.
			// getString and getJSONObject throw on a missing key.
			JSONArray jsonArray =jsonResult.getJSONArray("login");
			
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject jsonChildNode = jsonArray.getJSONObject(i);
				
				// A status of "0" (in any letter case) is a rejected login: the server's message
				// is shown and nothing is stored.
				if(jsonChildNode.getString("status").equalsIgnoreCase("0"))
				{
					txtAlert.setVisibility(View.VISIBLE);
					txtAlert.setText(jsonChildNode.getString("message"));
				}
				else
				{
					txtAlert.setVisibility(View.GONE);
					// Any other status counts as success. The stored fields are read back through
					// getPreference; for example, GeneralVisitList sends user_id with its list
					// request and shows username and designation.
					savePreference("LoginStatus", "Logged");
					JSONObject userObj=jsonChildNode.getJSONObject("data");
					savePreference("user_id",userObj.getString("user_id"));
					savePreference("username", userObj.getString("username"));
					savePreference("designation", userObj.getString("designation"));
					savePreference("designation_id", userObj.getString("designation_id"));
					savePreference("depot_id", userObj.getString("depot_id"));
					savePreference("region_id", userObj.getString("region_id"));
					savePreference("area_id", userObj.getString("area_id"));
					Login.this.finish();
					Intent intent=new Intent(Login.this,Dashboard.class);
					startActivity(intent);
					Login.this.finish();
				}	
			}
			
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Mobile or Wi-Fi being CONNECTED or CONNECTING counts as online; every other state, including
	 * both radios being absent, returns false. For example, Wi-Fi CONNECTING with mobile
	 * DISCONNECTED returns true from the first test.
	 */
	public final boolean isInternetOn() 
    {
    ConnectivityManager connec = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    if (state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED 
        || state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
        || state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
        || state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED ) {

      return true;
    } else if (state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED 
        || state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED  ) {

      return false;
    }
    return false;
  	}
	/** A device without that radio has no network info for it, which counts as disconnected. */
	private NetworkInfo.State state(ConnectivityManager connec, int type)
	{
		NetworkInfo info=connec.getNetworkInfo(type);
		return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back simply closes the login screen; finish() runs before the default handling, which
		// would finish it as well.
		this.finish();
		super.onBackPressed();
	}
	
	private void checkForUpdate()
	{
		//set up a progress dialog
		checkDialog =new ProgressDialog(this);
		checkDialog.setMessage("Checking For Update...");
		checkDialog.show(); //show it
		
		//set up firebase
		final FirebaseRemoteConfig mFirebaseRemoteConfig=FirebaseRemoteConfig.getInstance();
		//set the app version
		Map<String,Object> appVersion=new HashMap<>();
		// These defaults make the installed version name the fallback for the latest one. Without
		// fetched values, isNewerVersion compares the name with itself and returns false.
		appVersion.put(VERSION_CODE_KEY, getCurrentVersionName());
		appVersion.put(UPDATE_URL, "http://play.google.com/store/apps/details?id=com.project.europharma");
		mFirebaseRemoteConfig.setDefaults(appVersion);
		
		//then, fetch from firebase remote config with a cache expiration in seconds
		long cashExpiration = 60;
		
		// fetch returns a Task at once, and this listener runs later on the main thread when the
		// fetch completes.
		mFirebaseRemoteConfig.fetch(cashExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
				if(task.isSuccessful())
				{
					// activateFetched makes the fetched values visible to getString; until then
					// the earlier active values or the defaults are read.
					mFirebaseRemoteConfig.activateFetched();
					// For example, a remote "1.10" against an installed "1.9" counts as newer, so
					// a non-cancelable dialog offers the store page.
					if(isNewerVersion(mFirebaseRemoteConfig.getString(VERSION_CODE_KEY), getCurrentVersionName()))
					{
						checkDialog.dismiss();
						new AlertDialog.Builder(Login.this)
								.setTitle("Update")
								.setMessage("A new version is available. Please update it")
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String store_url=mFirebaseRemoteConfig.getString(UPDATE_URL);
										Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(store_url));
										// NEW_TASK lets the store page open in its own task.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}
								})
								.setCancelable(false).show();
					}
				}
				else {
					checkDialog.dismiss();
					Toast.makeText(Login.this,"Something went wrong please try again",Toast.LENGTH_SHORT).show();
				}
			}
		});
		// This runs as soon as the fetch has started, before the listener fires. The dismiss calls
		// inside the listener then act on a dialog that is already closed, which has no effect.
		checkDialog.dismiss();
	}
	
	/**
	 * Returns the installed versionName, or null if the package lookup throws.
	 */
	private String getCurrentVersionName() {
		String version_name="";
		 try {
			 version_name=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		     
		} catch (NameNotFoundException e) {
			version_name=null;
		    e.printStackTrace();
		}
		 return version_name;
	}
	
}
