/*
 * Checks the general visit list and the add screen against the test API server. A visit is picked
 * from depot down to base, with a type and, for some types, an amount and remark; saves are
 * checked in the server's general_visits table and on the list. Validation runs base first, then
 * type, then amount, and the seed holds one visit.
 */
package com.project.europharma;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The general visit list and recording a general visit. */
public class GeneralVisitTest extends ApiTest {
	/**
	 * Each row reads type|amount|base|area|date.
	 */
	private static String shown(GeneralVisitList list) {
		return rows(list, R.id.listView1, R.id.txtVisitType, R.id.txtAmount, R.id.txtBase, R.id.txtArea, R.id.txtDate);
	}

	/**
	 * Always logs in as mpo1 and reaches the add screen through the dashboard and the list's
	 * txtDoctorVisit link.
	 */
	private static GeneralVisitAdd addScreen() {
		Dashboard dashboard = logIn("mpo1");
		dashboard.findViewById(R.id.btnGeneralVisit).performClick();
		GeneralVisitList list = open(dashboard, GeneralVisitList.class);
		list.findViewById(R.id.txtDoctorVisit).performClick();
		return open(list, GeneralVisitAdd.class);
	}

	private static String alert(GeneralVisitAdd add) {
		return ((TextView) add.findViewById(R.id.txtAlert)).getText().toString();
	}

	@Test
	public void listsTheUsersGeneralVisits() {
		Dashboard dashboard = logIn("mpo1");
		dashboard.findViewById(R.id.btnGeneralVisit).performClick();
		GeneralVisitList list = open(dashboard, GeneralVisitList.class);
		// The single seed visit has no amount, so it shows 0.
		assertEquals("Chemist Visit|0|Mirpur-1|Mirpur|2026-12-02;", shown(list));
	}

	@Test
	public void recordedVisitIsStoredAndListed() throws Exception {
		locate(true, 23.8, 90.4);
		GeneralVisitAdd add = addScreen();
		// This screen starts the cascade at the depot even for mpo1: depot, region, area, base.
		pickDown(add, R.id.spDeport, "Dhaka Depot", "Dhaka North", "Uttara", "Uttara Sector 7");
		pick(add, R.id.spType, "Conveyance");
		((EditText) add.findViewById(R.id.etAmount)).setText("350");
		((EditText) add.findViewById(R.id.etRemark)).setText("Rickshaw");
		add.findViewById(R.id.btnSave).performClick();
		JSONArray visits = server.rows("general_visits");
		JSONObject visit = visits.getJSONObject(visits.length() - 1);
		// Expected ids of base and type, then amount, remark and location as entered.
		assertEquals("3|1|350|Rickshaw|23.8 90.4", visit.getString("territory_id") + "|"
				+ visit.getString("visit_type_id") + "|" + visit.getString("amount") + "|"
				+ visit.getString("remarks") + "|" + visit.getString("lat_long"));
		GeneralVisitList list = open(add, GeneralVisitList.class);
		// A successful save starts the list screen, and the new visit appears after the seed one,
		// dated today.
		assertEquals("Chemist Visit|0|Mirpur-1|Mirpur|2026-12-02;Conveyance|350|Uttara Sector 7|Uttara|"
				+ LocalDate.now() + ";", shown(list));
	}

	@Test
	public void baseTypeAndAmountAreChecked() throws Exception {
		locate(true, 23.8, 90.4);
		GeneralVisitAdd add = addScreen();
		// With nothing picked, the first check is the base.
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Select Base", alert(add));
		pickDown(add, R.id.spDeport, "Dhaka Depot", "Dhaka North", "Mirpur", "Mirpur-10");
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Select Type!", alert(add));
		pick(add, R.id.spType, "Entertainment");
		// Entertainment shows the amount field and requires an amount.
		assertEquals(View.VISIBLE, add.findViewById(R.id.llAmount).getVisibility());
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Enter amount!", alert(add));
		// Each refusal left the table at its single seed row.
		assertEquals(1, server.rows("general_visits").length());

		pick(add, R.id.spType, "Chemist Visit");
		// Chemist Visit hides the amount field, and the save sends "0"; the new row is at index 1,
		// after the seed.
		assertEquals(View.GONE, add.findViewById(R.id.llAmount).getVisibility());
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("0", server.rows("general_visits").getJSONObject(1).getString("amount"));

		goOffline();
		add.findViewById(R.id.btnSave).performClick();
		// With the server stopped, the save shows the error toast.
		assertEquals("Internal error", ShadowToast.getTextOfLatestToast());
	}
}
