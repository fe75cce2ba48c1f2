/*
 * Checks the honorarium search and the update screen against the test API server. The list needs a
 * doctor picked down the cascade, and each row's action button opens that record on the add
 * screen. A saved update is checked in the honorariums table, then shows its dates as text with
 * Save hidden. The user's designation and the record's payment mode decide which sections the
 * update screen shows.
 */
package com.project.europharma;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.project.util.TempData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The honorarium list and updating an honorarium. */
public class HonorariumTest extends ApiTest {
	/** Logs in and picks down to Dr. Anisul Haque, whose records are 1 (mode Cash) and 2 (Cheque). */
	private static DoctorHonorariumList listOfFirstDoctor(String username) {
		// am1's cascade starts at the area, so it picks Mirpur first; mpo1 starts at the base.
		Dashboard dashboard = logIn(username);
		dashboard.findViewById(R.id.btnHonorarium).performClick();
		DoctorHonorariumList list = open(dashboard, DoctorHonorariumList.class);
		if (username.equals("am1")) {
			pick(list, R.id.spArea, "Mirpur");
		}
		pickDown(list, R.id.spBase, "Mirpur-1", "Mirpur-1 Bazar", "Popular Diagnostic", "Dr. Anisul Haque");
		list.findViewById(R.id.btnSearch).performClick();
		return list;
	}

	private static View row(DoctorHonorariumList list, int position) {
		// This screen's list is lv, not listView1.
		ListView rows = (ListView) list.findViewById(R.id.lv);
		return rows.getAdapter().getView(position, null, rows);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void searchListsTheDoctorsHonorariumsAndOpensOne() {
		DoctorHonorariumList list = listOfFirstDoctor("mpo1");
		// Unpaid records show 0000-00-00 as their date; a row reads
		// doctor|clinic|base|year|month|amount|mode|date.
		assertEquals("Dr. Anisul Haque|Popular Diagnostic|Mirpur-1|2026|November|5000|Cash|0000-00-00;"
				+ "Dr. Anisul Haque|Popular Diagnostic|Mirpur-1|2026|December|5000|Cheque|0000-00-00;",
				rows(list, R.id.lv, R.id.txtDoctorsName, R.id.txtClinic, R.id.txtBase, R.id.txtYear, R.id.txtMonth,
						R.id.txtAmount, R.id.txtMode, R.id.txtDate));
		// The second row is the December Cheque record, which the add screen then shows.
		row(list, 1).findViewById(R.id.btnAction).performClick();
		DoctorHonorariumAdd add = open(list, DoctorHonorariumAdd.class);
		assertEquals("December", text(add.getWindow().getDecorView(), R.id.txtMonth));
		assertEquals("Cheque", text(add.getWindow().getDecorView(), R.id.txtPaymentMode));
	}

	@Test
	public void searchNeedsADoctorAndOffersOnlyDoctorsWithHonorariums() {
		Dashboard dashboard = logIn("mpo1");
		dashboard.findViewById(R.id.btnHonorarium).performClick();
		DoctorHonorariumList list = open(dashboard, DoctorHonorariumList.class);
		list.findViewById(R.id.btnSearch).performClick();
		// Searching with no doctor picked shows "Select Doctor!".
		assertEquals("Select Doctor!", text(list.getWindow().getDecorView(), R.id.txtAlert));
		pickDown(list, R.id.spBase, "Mirpur-1", "Mirpur-1 Bazar", "Popular Diagnostic");
		// Two entries mean the placeholder plus Dr. Anisul Haque; the clinic's other doctors are
		// not offered.
		assertEquals(2, ((android.widget.Spinner) list.findViewById(R.id.spDoctor)).getCount());
	}

	@Test
	public void staleChoicesAndFailedDetailsAreHandled() {
		DoctorHonorariumList list = listOfFirstDoctor("am1");
		// Changing base, clinic and area clears the doctor, so the search is refused, though the
		// earlier rows stay listed.
		pick(list, R.id.spBase, "Mirpur-10");
		pick(list, R.id.spClinicHospital, "Mirpur General Hospital");
		pick(list, R.id.spArea, "Uttara");
		list.findViewById(R.id.btnSearch).performClick();
		assertEquals("Select Doctor!", text(list.getWindow().getDecorView(), R.id.txtAlert));
		goOffline();
		// Opening a row with the server stopped leaves the payment mode empty, as the details
		// cannot be fetched.
		row(list, 0).findViewById(R.id.btnAction).performClick();
		DoctorHonorariumAdd add = open(list, DoctorHonorariumAdd.class);
		assertEquals("", text(add.getWindow().getDecorView(), R.id.txtPaymentMode));
	}

	@Test
	public void savedDatesShowAsTextAndHideSave() throws Exception {
		locate(true, 23.8, 90.4);
		DoctorHonorariumList list = listOfFirstDoctor("am1");
		row(list, 0).findViewById(R.id.btnAction).performClick();
		DoctorHonorariumAdd add = open(list, DoctorHonorariumAdd.class);
		// Record 1 gets a payment date and a confirmation date, the first checkbox and the visited
		// box.
		pickDate(add, R.id.btPaymentDate, 2026, 12, 15);
		pickDate(add, R.id.btConfirmationDate, 2026, 12, 16);
		((CheckBox) ((LinearLayout) add.findViewById(R.id.llCheck)).getChildAt(0)).setChecked(true);
		((CheckBox) add.findViewById(R.id.chVisited)).setChecked(true);
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Honorarium updated successfully", ShadowToast.getTextOfLatestToast());
		JSONObject record = server.rows("honorariums").getJSONObject(0);
		// Expected stored values: both dates, given_by 3 from the first checkbox, is_visit 1, the
		// location and updated_by 4.
		assertEquals("2026-12-15|2026-12-16|3|1|23.8 90.4|4", record.getString("payment_date") + "|"
				+ record.getString("confirmation_date") + "|" + record.getString("given_by") + "|"
				+ record.getString("is_visit") + "|" + record.getString("lat_long") + "|" + record.getString("updated_by"));

		// Saving starts the list screen; am1 picks down again from the area.
		list = open(add, DoctorHonorariumList.class);
		pickDown(list, R.id.spArea, "Mirpur", "Mirpur-1", "Mirpur-1 Bazar", "Popular Diagnostic", "Dr. Anisul Haque");
		list.findViewById(R.id.btnSearch).performClick();
		// Record 1 now shows its payment date, and record 2 is still unpaid.
		assertEquals("2026-12-15;0000-00-00;", rows(list, R.id.lv, R.id.txtDate));
		row(list, 0).findViewById(R.id.btnAction).performClick();
		add = open(list, DoctorHonorariumAdd.class);
		assertEquals(View.GONE, add.findViewById(R.id.btPaymentDate).getVisibility());
		assertEquals("2026-12-15", text(add.getWindow().getDecorView(), R.id.txtPaymentDate));
		assertEquals("2026-12-16", text(add.getWindow().getDecorView(), R.id.txtConfirmationDates));
		// Once saved, the dates show as text and the date buttons and Save are hidden.
		assertEquals(View.GONE, add.findViewById(R.id.btnSave).getVisibility());
	}

	@Test
	public void designationAndModeDecideTheSectionsAndPaymentDateIsNeeded() throws Exception {
		locate(true, 23.8, 90.4);
		// record 1 is paid by mode 1 (Cash), record 2 by mode 2 (Cheque)
		String[][] cases = {{"rm1", "2", "VISIBLE"}, {"am1", "1", "VISIBLE"}, {"am1", "2", "GONE"}, {"mpo1", "1", "GONE"}};
		for (String[] c : cases) {
			logIn(c[0]);
			// The add screen is built directly, with the shared TempData record id and mode set by
			// hand.
			TempData.HonariumListID = c[1];
			TempData.Mode = c[1].equals("1") ? "Cash" : "Cheque";
			DoctorHonorariumAdd add = Robolectric.buildActivity(DoctorHonorariumAdd.class).setup().get();
			String where = c[0] + " record " + c[1];
			assertEquals(where, c[2].equals("VISIBLE") ? View.VISIBLE : View.GONE,
					add.findViewById(R.id.llConfirmationDate).getVisibility());
			assertEquals(where, View.VISIBLE, add.findViewById(R.id.llPaymentDate).getVisibility());
			assertEquals(where, View.VISIBLE, add.findViewById(R.id.llSpinner).getVisibility());
		}
		// The loop left mpo1 logged in and record 1 in TempData, so this screen opens record 1
		// with no dates picked.
		DoctorHonorariumAdd add = Robolectric.buildActivity(DoctorHonorariumAdd.class).setup().get();
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Enter payment date!", ShadowToast.getTextOfLatestToast());
		// The refused save leaves record 1 unpaid.
		assertEquals("0000-00-00", server.rows("honorariums").getJSONObject(0).getString("payment_date"));
	}
}
