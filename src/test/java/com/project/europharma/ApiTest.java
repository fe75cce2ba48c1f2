package com.project.europharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import apistub.ApiServer;

import com.project.util.URL;

import java.io.File;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app against the API stand-in: started once for a test class on the port that URL.DOMAIN
 * names, and back to its seed data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTest {
	static ApiServer server;
	static boolean offline;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ApiServer(new java.net.URL(URL.DOMAIN).getPort(), new File("stubs/api/seed.json"));
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void resetData() throws Exception {
		server.reset();
	}

	@After
	public void backOnline() throws Exception {
		if (offline) {
			offline = false;
			startServer();
		}
	}

	/** Stops the stand-in until this test ends, so that every request fails as on a lost network. */
	static void goOffline() {
		server.stop();
		offline = true;
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the Login screen, which saves the prefs, and returns the Dashboard it opens. */
	static Dashboard logIn(String username) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.etUserName)).setText(username);
		((EditText) login.findViewById(R.id.etPassword)).setText("1234");
		login.findViewById(R.id.btnLogin).performClick();
		return open(login, Dashboard.class);
	}

	/** Starts the screen that the given one started last, as the host would, after checking its class. */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The texts of a list's rows: fields joined by "|", each row ended by ";". */
	static String rows(Activity activity, int listId, int... fieldIds) {
		ListView list = (ListView) activity.findViewById(listId);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int j = 0; j < fieldIds.length; j++) {
				shown.append(((TextView) row.findViewById(fieldIds[j])).getText()).append(j < fieldIds.length - 1 ? "|" : ";");
			}
		}
		return shown.toString();
	}

	/** Searches again with the stand-in stopped: the list that showed rows then shows none. */
	static void failedSearchEmptiesTheList(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		idle();
		assertTrue(list.getChildCount() > 0);
		goOffline();
		activity.findViewById(R.id.btnSearch).performClick();
		idle();
		assertEquals("Internal error", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getChildCount());
	}

	/** The host's location: both providers on or off, and the last known GPS fix. */
	static void locate(boolean enabled, double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Opens the date picker behind that button and sets the date (month from 1). */
	static void pickDate(Activity activity, int buttonId, int year, int month, int day) {
		activity.findViewById(buttonId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Picks the entry with that label, as a user would, and lets the selection listener run. */
	static void pick(Spinner spinner, String label) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (label.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError(label + " is not offered: " + spinner.getCount() + " entries");
	}

	static void pick(Activity activity, int spinnerId, String label) {
		pick((Spinner) activity.findViewById(spinnerId), label);
	}

	static final int[] CASCADE = {R.id.spDeport, R.id.spRegion, R.id.spArea, R.id.spBase, R.id.spMarket,
			R.id.spClinicHospital, R.id.spDoctor};

	/** Picks down the depot to doctor cascade, from the given level, one label a level. */
	static void pickDown(Activity activity, int firstSpinnerId, String... labels) {
		int level = 0;
		while (CASCADE[level] != firstSpinnerId) {
			level++;
		}
		for (String label : labels) {
			pick(activity, CASCADE[level++], label);
		}
	}
}
