/*
 * Tests of the Login activity under Robolectric. They log in through the inherited logIn helper,
 * or by filling the fields and clicking btnLogin. They then check what was written to the
 * preferences read through prefs(), the alert text, the dashboard's user label and which activity
 * comes next. Two tests first reset the shadow ConnectivityManager's entries, because Login reads
 * the network state when it is created. A missing mobile entry must not block login over Wi-Fi,
 * while two disconnected entries must bring up a dialog whose button finishes the screen.
 */
package com.project.europharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Logging in. */
public class LoginTest extends ApiTest {
	@Test
	public void rightPairSavesPrefsAndOpensDashboard() {
		Dashboard dashboard = logIn("mpo1");
		assertEquals("Logged", prefs().getString("LoginStatus", ""));
		assertEquals("1", prefs().getString("user_id", ""));
		assertEquals("Rahim Uddin", prefs().getString("username", ""));
		assertEquals("MPO", prefs().getString("designation", ""));
		assertEquals("2", prefs().getString("designation_id", ""));
		assertEquals("1", prefs().getString("area_id", ""));
		// The user label joins name and designation with no space: "Rahim Uddin" + "(MPO)".
		assertEquals("Rahim Uddin(MPO)", ((TextView) dashboard.findViewById(R.id.txtUser)).getText().toString());
	}

	@Test
	public void emptyFieldOrWrongPairShowsAlertAndStays() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		TextView alert = (TextView) login.findViewById(R.id.txtAlert);
		((EditText) login.findViewById(R.id.etUserName)).setText("mpo1");
		// Only the user name is filled, so the click must fail on the empty password field and
		// show the field alert.
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("Check user name or password feild!", alert.getText().toString());
		assertEquals(View.VISIBLE, alert.getVisibility());

		((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("Invalid username or password", alert.getText().toString());
		// An empty LoginStatus shows that the rejected pair saved nothing to the preferences.
		assertEquals("", prefs().getString("LoginStatus", ""));
		idle();
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void deviceWithoutMobileRadioLogsInOverWifi() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null mobile entry imitates a device with no mobile radio; login must still succeed
		// because the Wi-Fi entry is connected.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		logIn("mpo1");
	}

	@Test
	public void loggedInOpensDashboardAtOnceAndNoNetworkAlerts() {
		// With LoginStatus already "Logged", setup alone must open Dashboard and finish Login,
		// with no click.
		prefs().edit().putString("LoginStatus", "Logged").commit();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		open(login, Dashboard.class);
		assertTrue(login.isFinishing());

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both types are marked disconnected before a fresh Login is built, since the check runs
		// while the activity is created.
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		Login offline = Robolectric.buildActivity(Login.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("No internet available!", shadowOf(dialog).getMessage().toString());
		// The neutral button is what finishes the screen; isFinishing is read only after idle()
		// has run.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(offline.isFinishing());
	}
}
