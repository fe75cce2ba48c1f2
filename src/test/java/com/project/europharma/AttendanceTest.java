/*
 * Drives the attendance screens through the real UI against the test API server: it searches the
 * list with area, MPO and date pickers, records attendance through a confirmation dialog, and
 * checks rows on screen and in the server's attendance table. Every test starts from the server's
 * seed data, which fixes the expected names, bases and the count of four stored rows.
 */
package com.project.europharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The attendance list and recording attendance. */
public class AttendanceTest extends ApiTest {
	/**
	 * Each row reads name|base|type|date.
	 */
	private static String shown(Attendance list) {
		return rows(list, R.id.listView1, R.id.txtName, R.id.txtBase, R.id.txtType, R.id.txtDate);
	}

	/**
	 * Reaches the add screen as a user would, through the dashboard and the list's txtAttendance
	 * link; open checks the class of each started screen.
	 */
	private static AttendanceAdd addScreen() {
		Dashboard dashboard = logIn("am1");
		dashboard.findViewById(R.id.btnAttendance).performClick();
		Attendance list = open(dashboard, Attendance.class);
		list.findViewById(R.id.txtAttendance).performClick();
		return open(list, AttendanceAdd.class);
	}

	/** The radio button for "Half Day" (0) or "Full Day" (1) in an MPO's row. */
	private static RadioButton choice(AttendanceAdd add, int mpo, int day) {
		// Rows of llMPOList follow the MPO order, and the second child of each row holds the
		// RadioGroup.
		LinearLayout row = (LinearLayout) ((LinearLayout) add.findViewById(R.id.llMPOList)).getChildAt(mpo);
		return (RadioButton) ((RadioGroup) row.getChildAt(1)).getChildAt(day);
	}

	@Test
	public void searchListsAttendanceOfTheChosenMpoOrTheArea() {
		Dashboard dashboard = logIn("am1");
		dashboard.findViewById(R.id.btnAttendance).performClick();
		Attendance list = open(dashboard, Attendance.class);
		pick(list, R.id.spArea, "Mirpur");
		pick(list, R.id.spMPO, "Karim Ahmed");
		pickDate(list, R.id.btnFromDate, 2026, 12, 1);
		pickDate(list, R.id.btnToDate, 2026, 12, 1);
		list.findViewById(R.id.btnSearch).performClick();
		// Area Mirpur, MPO Karim Ahmed and the one-day range 2026-12-01 leave only his Half Day
		// row.
		assertEquals("Karim Ahmed|Mirpur-10|Half Day|2026-12-01;", shown(list));
		// Going back to the "Select MPO" placeholder widens the search to every MPO of the area,
		// so both rows come back.
		pick(list, R.id.spMPO, "Select MPO");
		list.findViewById(R.id.btnSearch).performClick();
		assertEquals("Rahim Uddin|Mirpur-1|Full Day|2026-12-01;Karim Ahmed|Mirpur-10|Half Day|2026-12-01;", shown(list));
		failedSearchEmptiesTheList(list, R.id.listView1);
	}

	@Test
	public void areaIsPickedOnlyByDesignations3And11() {
		logIn("mpo1");
		// Built directly instead of through open; logIn has already saved mpo1's preferences,
		// which decide what the screen shows.
		Attendance own = Robolectric.buildActivity(Attendance.class).setup().get();
		assertEquals(View.GONE, own.findViewById(R.id.llArea).getVisibility());
		Spinner mpos = (Spinner) own.findViewById(R.id.spMPO);
		// Entry 0 is the placeholder, so the MPO names start at position 1.
		assertEquals("Rahim Uddin,Karim Ahmed", mpos.getItemAtPosition(1) + "," + mpos.getItemAtPosition(2));

		logIn("am1");
		Attendance manager = Robolectric.buildActivity(Attendance.class).setup().get();
		assertEquals(View.VISIBLE, manager.findViewById(R.id.llArea).getVisibility());
		// For am1, choosing Uttara narrows the MPO spinner to the placeholder plus Salma Begum.
		pick(manager, R.id.spArea, "Uttara");
		mpos = (Spinner) manager.findViewById(R.id.spMPO);
		assertEquals(2, mpos.getCount());
		assertEquals("Salma Begum", mpos.getItemAtPosition(1));
	}

	@Test
	public void confirmedChoicesAreStoredAndListed() throws Exception {
		AttendanceAdd add = addScreen();
		pickDate(add, R.id.btnDate, 2026, 12, 18);
		choice(add, 0, 0).performClick();
		choice(add, 1, 1).performClick();
		add.findViewById(R.id.btnSave).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// The confirmation message lists each MPO with the day chosen for them.
		assertTrue(message, message.contains("Rahim Uddin - Half Day") && message.contains("Karim Ahmed - Full Day"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Attendance saved successfully", ShadowToast.getTextOfLatestToast());
		// After saving, the add screen starts the list screen, which open checks.
		Attendance list = open(add, Attendance.class);
		// Only the from date is set, and searching still returns both new rows for that day.
		pickDate(list, R.id.btnFromDate, 2026, 12, 18);
		list.findViewById(R.id.btnSearch).performClick();
		assertEquals("Rahim Uddin|Mirpur-1|Half Day|2026-12-18;Karim Ahmed|Mirpur-10|Full Day|2026-12-18;", shown(list));
	}

	@Test
	public void saveNeedsADateAndNoSendsNothing() throws Exception {
		AttendanceAdd add = addScreen();
		choice(add, 0, 1).performClick();
		add.findViewById(R.id.btnSave).performClick();
		// Without a date, save writes "Select date" to txtAlert and opens no dialog.
		assertEquals("Select date", ((TextView) add.findViewById(R.id.txtAlert)).getText().toString());
		pickDate(add, R.id.btnDate, 2026, 12, 18);
		add.findViewById(R.id.btnSave).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		JSONArray stored = server.rows("attendance");
		// Answering no stores nothing, so the table keeps its four seed rows.
		assertEquals(4, stored.length());

		goOffline();
		add.findViewById(R.id.btnSave).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// With the server stopped, confirming the save shows the error toast.
		assertEquals("Internal error", ShadowToast.getTextOfLatestToast());
	}
}
