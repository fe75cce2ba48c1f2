/*
 * Records and searches doctor visits through the UI against the test API server, checking both the
 * stored visit rows and the listed rows. A save here needs a doctor, a visit type, a market and an
 * enabled location; locate sets the providers and last GPS fix before the screen opens. The
 * delivery section, stale cascade choices after a failed save and the designation-driven start of
 * the search cascade are checked as well.
 */
package com.project.europharma;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The doctor visit list and recording a visit. */
public class DoctorVisitTest extends ApiTest {
	/**
	 * Opens the add screen as a user would: Dashboard, the visit list, then its txtDoctorVisit
	 * link.
	 */
	private static DoctorVisitAdd addScreen(String username) {
		Dashboard dashboard = logIn(username);
		dashboard.findViewById(R.id.btnDoctorVisit).performClick();
		DoctorVisitList list = open(dashboard, DoctorVisitList.class);
		list.findViewById(R.id.txtDoctorVisit).performClick();
		return open(list, DoctorVisitAdd.class);
	}

	/** Base to doctor and a visit type, for a designation 2 user (the cascade starts at base). */
	private static void pickDoctorAndType(DoctorVisitAdd add) {
		// mpo1's cascade starts at the base, so these labels pick base, market, clinic and doctor.
		pickDown(add, R.id.spBase, "Mirpur-1", "Mirpur-1 Bazar", "Popular Diagnostic", "Dr. Anisul Haque");
		pick(add, R.id.spType, "Regular");
	}

	/**
	 * New visits are appended, so the last row is the one just saved.
	 */
	private static JSONObject lastVisit() throws Exception {
		JSONArray visits = server.rows("doctor_visits");
		return visits.getJSONObject(visits.length() - 1);
	}

	@Test
	public void recordedVisitIsStoredWithLocationAndListed() throws Exception {
		// The fix is set before the add screen is built, so the save finds a location.
		locate(true, 23.8, 90.4);
		DoctorVisitAdd add = addScreen("mpo1");
		pickDoctorAndType(add);
		((CheckBox) ((LinearLayout) add.findViewById(R.id.llCheck)).getChildAt(0)).setChecked(true);
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Doctor visit added successfully", ShadowToast.getTextOfLatestToast());
		JSONObject visit = lastVisit();
		assertEquals("1", visit.getString("user_id"));
		assertEquals("1", visit.getString("doctor_id"));
		assertEquals("1", visit.getString("visit_type_id"));
		assertEquals("1", visit.getString("market_id"));
		// The first service checkbox on this screen is stored as service type 2.
		assertEquals("2", visit.getString("service_type_id"));
		// Latitude and longitude are stored joined by a space: 23.8 and 90.4 give "23.8 90.4".
		assertEquals("23.8 90.4", visit.getString("lat_long"));

		DoctorVisitList list = open(add, DoctorVisitList.class);
		list.findViewById(R.id.btnSearch).performClick();
		// The two seed visits come first, then the new one dated today by the JVM's clock.
		assertEquals("Dr. Anisul Haque|2026-12-01;Dr. Shirin Sultana|2026-12-05;Dr. Anisul Haque|" + LocalDate.now() + ";",
				rows(list, R.id.listView1, R.id.txtDoctorName, R.id.txtDate));
	}

	@Test
	public void deliveryYesSendsAmountsAndReasonsNoSendsZeros() throws Exception {
		locate(true, 23.8, 90.4);
		DoctorVisitAdd add = addScreen("mpo1");
		pickDoctorAndType(add);
		// Yes shows the delivery section, chb1 shows the invoice amounts and chb2 shows five
		// reason checkboxes.
		add.findViewById(R.id.rbYes).performClick();
		assertEquals(View.VISIBLE, add.findViewById(R.id.deliveryLayout).getVisibility());
		add.findViewById(R.id.chb1).performClick();
		assertEquals(View.VISIBLE, add.findViewById(R.id.invoiceAmount).getVisibility());
		((EditText) add.findViewById(R.id.ivAmount)).setText("1500");
		((EditText) add.findViewById(R.id.dAmount)).setText("200");
		add.findViewById(R.id.chb2).performClick();
		LinearLayout reasons = (LinearLayout) add.findViewById(R.id.reasonLayout);
		assertEquals(View.VISIBLE, reasons.getVisibility());
		assertEquals(5, reasons.getChildCount());
		((CheckBox) reasons.getChildAt(0)).setChecked(true);
		((CheckBox) reasons.getChildAt(2)).setChecked(true);
		add.findViewById(R.id.btnSave).performClick();
		JSONObject visit = lastVisit();
		assertEquals("1", visit.getString("is_invoice_check"));
		assertEquals("1500", visit.getString("invoice_amount"));
		assertEquals("200", visit.getString("due_amount"));
		// Checking the first and third reasons sends "1, 3".
		assertEquals("1, 3", visit.getString("reasons"));

		// No hides the section and clears the amount; the next save adds another row, sending
		// zeros and an empty reason list.
		add.findViewById(R.id.rbNo).performClick();
		assertEquals(View.GONE, add.findViewById(R.id.deliveryLayout).getVisibility());
		assertEquals("", ((EditText) add.findViewById(R.id.ivAmount)).getText().toString());
		add.findViewById(R.id.btnSave).performClick();
		visit = lastVisit();
		assertEquals("0", visit.getString("is_invoice_check"));
		assertEquals("0", visit.getString("invoice_amount"));
		assertEquals("0", visit.getString("due_amount"));
		assertEquals("", visit.getString("reasons"));
	}

	@Test
	public void saveNeedsDoctorTypeAndLocation() throws Exception {
		locate(true, 23.8, 90.4);
		DoctorVisitAdd add = addScreen("mpo1");
		int stored = server.rows("doctor_visits").length();
		pickDown(add, R.id.spBase, "Mirpur-1", "Mirpur-1 Bazar", "Popular Diagnostic", "Dr. Anisul Haque");
		// No visit type is chosen yet, so the save is refused.
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Input missed!", ((TextView) add.findViewById(R.id.txtAlert)).getText().toString());
		assertEquals(stored, server.rows("doctor_visits").length());

		pick(add, R.id.spType, "Regular");
		// Changing the market leaves the clinic and doctor choices stale, and the save is refused
		// again.
		pick(add, R.id.spMarket, "Shah Ali Market");
		add.findViewById(R.id.btnSave).performClick();
		assertEquals(stored, server.rows("doctor_visits").length());
		// The chain is picked again below the market so that only the location is missing.
		pickDown(add, R.id.spMarket, "Mirpur-1 Bazar", "Popular Diagnostic", "Dr. Anisul Haque");
		locate(false, 0, 0);
		add.findViewById(R.id.btnSave).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// With both providers off, the save opens a dialog offering the settings instead of
		// storing a row.
		assertEquals("Go to setting", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(stored, server.rows("doctor_visits").length());
	}

	@Test
	public void failedSaveSaysSoAndStaleClinicsNeedAMarket() throws Exception {
		locate(true, 23.8, 90.4);
		DoctorVisitAdd add = addScreen("mpo1");
		int stored = server.rows("doctor_visits").length();
		pickDoctorAndType(add);
		goOffline();
		add.findViewById(R.id.btnSave).performClick();
		// With the server stopped, the save shows the error toast.
		assertEquals("Internal error", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.spBase, "Mirpur-10");
		// The market list for Mirpur-10 holds only its placeholder, since the markets could not be
		// fetched offline.
		assertEquals(1, ((Spinner) add.findViewById(R.id.spMarket)).getCount());
		pick(add, R.id.spClinicHospital, "Mirpur General Hospital");
		add.findViewById(R.id.btnSave).performClick();
		// Picking a clinic with no market chosen is refused with "Input missed!".
		assertEquals("Input missed!", ((TextView) add.findViewById(R.id.txtAlert)).getText().toString());
		assertEquals(stored, server.rows("doctor_visits").length());
	}

	@Test
	public void searchListsTheVisitsOfVisitorDoctorAndDates() {
		Dashboard dashboard = logIn("rm1");
		dashboard.findViewById(R.id.btnDoctorVisit).performClick();
		DoctorVisitList list = open(dashboard, DoctorVisitList.class);
		pick(list, R.id.spDeport, "Dhaka Depot");
		// The visitor spinner follows the cascade: six entries for the depot, four once area
		// Mirpur is picked.
		assertEquals(6, ((Spinner) list.findViewById(R.id.spVisitor)).getCount());
		pickDown(list, R.id.spRegion, "Dhaka North", "Mirpur");
		assertEquals(4, ((Spinner) list.findViewById(R.id.spVisitor)).getCount());
		pickDown(list, R.id.spBase, "Mirpur-1", "Mirpur-1 Bazar", "Popular Diagnostic", "Dr. Anisul Haque");
		pick(list, R.id.spVisitor, "Rahim Uddin");
		list.findViewById(R.id.btnSearch).performClick();
		// Visitor, doctor and default dates together match one seed visit; a row reads
		// doctor|clinic|base|area|date.
		assertEquals("Dr. Anisul Haque|Popular Diagnostic|Mirpur-1|Mirpur|2026-12-01;", rows(list, R.id.listView1,
				R.id.txtDoctorName, R.id.txtClinicHospital, R.id.txtBase, R.id.txtArea, R.id.txtDate));

		// Clearing the doctor and limiting the dates to 2 to 31 December leaves only Dr. Shirin
		// Sultana's visit.
		pick(list, R.id.spDoctor, "Select Doctor");
		pickDate(list, R.id.btnFromDate, 2026, 12, 2);
		pickDate(list, R.id.btnToDate, 2026, 12, 31);
		list.findViewById(R.id.btnSearch).performClick();
		assertEquals("Dr. Shirin Sultana;", rows(list, R.id.listView1, R.id.txtDoctorName));

		pick(list, R.id.spBase, "Mirpur-10");
		pick(list, R.id.spClinicHospital, "Mirpur General Hospital");
		// Three entries: the placeholder plus two doctors of that clinic.
		assertEquals(3, ((Spinner) list.findViewById(R.id.spDoctor)).getCount());
		failedSearchEmptiesTheList(list, R.id.listView1);
	}

	@Test
	public void cascadeStartsWhereTheDesignationSays() {
		String[] users = {"mpo1", "am1", "rm1"};
		// Row i gives the depot, region and area visibility for users[i]; the cascade starts at
		// the first visible level.
		int[][] shown = {{View.GONE, View.GONE, View.GONE}, {View.GONE, View.GONE, View.VISIBLE},
				{View.VISIBLE, View.VISIBLE, View.VISIBLE}};
		int[] firstList = {R.id.spBase, R.id.spArea, R.id.spDeport};
		String[] firstEntry = {"Mirpur-1", "Mirpur", "Dhaka Depot"};
		for (int i = 0; i < users.length; i++) {
			logIn(users[i]);
			DoctorVisitList list = Robolectric.buildActivity(DoctorVisitList.class).setup().get();
			assertEquals(shown[i][0], list.findViewById(R.id.llDeport).getVisibility());
			assertEquals(shown[i][1], list.findViewById(R.id.llRegion).getVisibility());
			assertEquals(shown[i][2], list.findViewById(R.id.llArea).getVisibility());
			Spinner first = (Spinner) list.findViewById(firstList[i]);
			// Each first spinner has its placeholder plus two entries, with firstEntry at position
			// 1.
			assertEquals(3, first.getCount());
			assertEquals(firstEntry[i], first.getItemAtPosition(1));
		}
	}
}
