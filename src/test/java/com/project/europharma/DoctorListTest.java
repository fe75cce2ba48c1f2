/*
 * Checks the doctor list and the add-doctor screen against the test API server. The list shows the
 * doctors of the user's area, and a saved doctor is checked three ways: in the server's doctors
 * table, on the list screen and in the visit screen's doctor spinner. Missing fields must stop the
 * save and leave the table size unchanged.
 */
package com.project.europharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The doctor list and adding a doctor. */
public class DoctorListTest extends ApiTest {
	/**
	 * Opens the add screen the way a user does: Dashboard, DoctorList, then its txtDoctorVisit
	 * link.
	 */
	private static DoctorListAdd addScreen(String username) {
		Dashboard dashboard = logIn(username);
		dashboard.findViewById(R.id.btnDoctorList).performClick();
		DoctorList list = open(dashboard, DoctorList.class);
		list.findViewById(R.id.txtDoctorVisit).performClick();
		return open(list, DoctorListAdd.class);
	}

	private static void fill(DoctorListAdd add, int id, String text) {
		((EditText) add.findViewById(id)).setText(text);
	}

	@Test
	public void listsTheDoctorsOfTheUsersArea() {
		Dashboard dashboard = logIn("mpo1");
		dashboard.findViewById(R.id.btnDoctorList).performClick();
		DoctorList list = open(dashboard, DoctorList.class);
		// mpo1 sees the four seed doctors of its area, in this order.
		assertEquals("Dr. Anisul Haque;Dr. Shirin Sultana;Dr. Mahbub Alam;Dr. Nusrat Jahan;",
				rows(list, R.id.listView1, R.id.txtDoctorName));
		String details = rows(list, R.id.listView1, R.id.txtCode, R.id.txtDegree, R.id.txtContact, R.id.txtBase, R.id.txtArea);
		// Only the last row's details are checked; each row reads code|degree|contact|base|area.
		assertTrue(details, details.endsWith(";D0004|MBBS, MD|01711000004|Mirpur-10|Mirpur;"));
	}

	@Test
	public void addedDoctorIsListedAndOfferedOnTheVisitScreen() throws Exception {
		DoctorListAdd add = addScreen("rm1");
		// rm1's cascade starts at the depot; these six labels reach the clinic, as the add screen
		// has no doctor level to pick.
		pickDown(add, R.id.spDeport, "Dhaka Depot", "Dhaka North", "Mirpur", "Mirpur-10", "Mirpur-10 Circle", "Circle Clinic");
		pick(add, R.id.spDoctorType, "Specialist");
		LinearLayout services = (LinearLayout) add.findViewById(R.id.llCheck);
		((CheckBox) services.getChildAt(0)).setChecked(true);
		((CheckBox) services.getChildAt(2)).setChecked(true);
		fill(add, R.id.etDoctor, "Dr. Farzana Islam");
		fill(add, R.id.etDegree, "MBBS");
		fill(add, R.id.etContact, "01711000099");
		fill(add, R.id.etAddress, "Mirpur-10");
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Doctor added successfully", ShadowToast.getTextOfLatestToast());
		JSONArray doctors = server.rows("doctors");
		JSONObject doctor = doctors.getJSONObject(doctors.length() - 1);
		String stored = doctor.getString("depot_id") + "|" + doctor.getString("base_id") + "|"
				+ doctor.getString("market_id") + "|" + doctor.getString("clinic_id") + "|"
				+ doctor.getString("type_id") + "|" + doctor.getString("service_type_id");
		// These are the ids of the picked depot, base, market, clinic, Specialist type and
		// services.
		assertEquals("1|2|3|4|2|1, 3", stored);

		// A successful save starts the list screen, and the new name appears there.
		assertTrue(rows(open(add, DoctorList.class), R.id.listView1, R.id.txtDoctorName).contains("Dr. Farzana Islam;"));

		// Built directly while rm1's preferences are still saved, so the cascade again starts at
		// the depot.
		DoctorVisitAdd visit = Robolectric.buildActivity(DoctorVisitAdd.class).setup().get();
		pickDown(visit, R.id.spDeport, "Dhaka Depot", "Dhaka North", "Mirpur", "Mirpur-10", "Mirpur-10 Circle",
				"Circle Clinic", "Dr. Farzana Islam");
		// Three entries here means the placeholder plus two doctors of Circle Clinic, the new one
		// included.
		assertEquals(3, ((Spinner) visit.findViewById(R.id.spDoctor)).getCount());
	}

	@Test
	public void missingInputIsRefused() throws Exception {
		DoctorListAdd add = addScreen("mpo1");
		int stored = server.rows("doctors").length();
		// mpo1's cascade starts at the base; the doctor name is left empty on purpose.
		pickDown(add, R.id.spBase, "Mirpur-1", "Mirpur-1 Bazar", "Popular Diagnostic");
		pick(add, R.id.spDoctorType, "General Practitioner");
		fill(add, R.id.etDegree, "MBBS");
		fill(add, R.id.etContact, "01711000098");
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Input missed!", ((TextView) add.findViewById(R.id.txtAlert)).getText().toString());
		assertEquals(View.VISIBLE, add.findViewById(R.id.txtAlert).getVisibility());
		// A refused save sends nothing, so the row count is unchanged.
		assertEquals(stored, server.rows("doctors").length());

		fill(add, R.id.etDoctor, "Dr. Farzana Islam");
		// The name is now filled, but resetting the base to its placeholder still refuses the
		// save.
		pick(add, R.id.spBase, "Select Base");
		add.findViewById(R.id.btnSave).performClick();
		assertEquals(stored, server.rows("doctors").length());
	}
}
