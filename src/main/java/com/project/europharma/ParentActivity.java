/*
 * Base activity for the app's screens. It saves and reads string settings in the default shared
 * preferences and compares dotted version names. It also supplies two AsyncTasks. RequestJson
 * sends parallel key and value lists to a URL through GetJson.fetchJSON while a non-cancelable
 * progress dialog is shown. DownloadAPKfile downloads an apk to external storage and then offers
 * it for install only if its signing certificates match the running app's. Both tasks share the
 * pDialog field, so the task started last owns it.
 */
package com.project.europharma;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Window;

import com.project.util.GetJson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ParentActivity extends Activity 
{
	/**
	 * Both task types share this one dialog field: each onPreExecute replaces it, and each
	 * onPostExecute dismisses whatever it holds at that moment.
	 */
	ProgressDialog pDialog;
	ArrayList<HashMap<String, String>> VALUE=new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public void savePreference(String key,String value)
	{
		 SharedPreferences preferences =PreferenceManager.getDefaultSharedPreferences(this);
		 SharedPreferences.Editor editor = preferences.edit();
		 editor.putString(key, value);
		 // commit() writes synchronously, so a getPreference call right after, even from another
		 // activity, sees the value.
		 editor.commit();
	}

	public String getPreference(String key)
	{
		String p=null;
		SharedPreferences preferences =PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key comes back as the text "NO PREFERENCE" rather than null, so callers can
		// call string methods on the result.
		p=preferences.getString(key, "NO PREFERENCE");
		return p;
	}
	/** Compares dotted versions part by part, so "1.10" is newer than "1.9"; an unreadable one is not newer. */
	public boolean isNewerVersion(String latest, String current)
	{
		// split takes a regular expression, so the dot is escaped; "1.2.3" becomes ["1","2","3"].
		String[] l=latest.split("\\."), c=current.split("\\.");
		try {
			for (int i = 0; i < Math.max(l.length, c.length); i++) {
				// The shorter version is padded with zeros. For example, "2" against "2.0.1"
				// compares 2-2, 0-0 and 0-1, and the method returns false.
				int diff=Integer.parseInt(i < l.length ? l[i] : "0")-Integer.parseInt(i < c.length ? c[i] : "0");
				if (diff != 0) {
					return diff > 0;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return false;
	}
	public class RequestJson extends AsyncTask<String, String, String>
	{
		String URL;
		List<String> KEY;
		List<String> VALUE;
		String final_json="";
		/**
		 * KEY and VALUE are paired by index, as Login and GeneralVisitList build them.
		 */
		public RequestJson(String Url,List<String> key,List<String> value)
		{
			URL=Url;
			KEY=key;
			VALUE=value;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This runs on the thread that calls execute(). setCancelable(false) stops the user
			// from dismissing the dialog.
			pDialog = new ProgressDialog(ParentActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread; the string returned here is what a caller's get() receives.
			return GetJson.fetchJSON(URL, KEY, VALUE);
		}
		public void onPostExecute(String result) 
	    {	
			ParentActivity.this.runOnUiThread(new Runnable() {
	            public void run() {
	            	
	            }
	        });
	        // Runs on the UI thread after doInBackground. When the caller is blocked in get() on
	        // the UI thread, this dismissal happens only after that caller returns.
	        pDialog.dismiss();
	    }
		}
	public class DownloadAPKfile extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ParentActivity.this);
			pDialog.setMessage("Downloading apk.Please wait...");
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			// The download runs off the UI thread; onPostExecute ignores the null result.
			downloadApk();
			return null;
		}
		public void onPostExecute(String result) 
	    {	
			ParentActivity.this.runOnUiThread(new Runnable() {
	            public void run() {
	            	
	            }
	        });
	        pDialog.dismiss();
	        // The install step runs on the UI thread once downloadApk has returned, whether the
	        // download succeeded or failed.
	        installApk();
	    }
		
	}
	public void downloadApk()
	{
		try {
			URL url=new URL("http://203.0.113.10:8080/tour_management/apk/EuroPharma.apk");
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(true);
			c.connect();
			File sdcard = Environment.getExternalStorageDirectory();
			String outputFileName="EuroPharma.apk";
			// Each download overwrites the same EuroPharma.apk file at the root of external
			// storage.
			File file=new File(sdcard, outputFileName);
			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = c.getInputStream();
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// read returns -1 at the end of the stream, which ends the loop; each chunk of up to
			// 1024 bytes is written as it is read.
			while ((bufferLength = inputStream.read(buffer)) > 0 ) {
				fileOutput.write(buffer, 0, bufferLength);
			}
			fileOutput.close();
		} catch (MalformedURLException e) {
			// Failures are printed and swallowed, so installApk still runs afterwards and decides
			// from whatever file exists.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void installApk()
	{
		File apkFile = new File("/sdcard/"+"EuroPharma.apk");
		// Installing is offered only when the file's signing certificates equal this app's;
		// otherwise the method returns without any prompt.
		if (!hasSameSignatureAsApp(apkFile)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    // The package-archive MIME type routes the intent to the system package installer.
	    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
	    startActivity(intent);
	}
	private boolean hasSameSignatureAsApp(File apkFile)
	{
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// A missing or unreadable file gives null archive info, and an unsigned one gives no
			// signatures; both count as a mismatch.
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
				return false;
			}
			PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals requires the same number of certificates, in the same order, each
			// equal to its counterpart.
			return ownInfo.signatures != null && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
}
