/*
 * Tests the tour plan list and add screens with the accounts rm1, am1 and mpo1. The list is read
 * back through shown(), one "date|morning|evening;" entry per row. The add screen's per-day
 * spinners are reached through daySpinner(). The save test also reads the stored rows through
 * server.rows, so the ids sent for picked bases and remarks can be compared with the titles the
 * list later shows.
 */
package com.project.europharma;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The tour plan list and adding a tour plan. */
public class TourPlanTest extends ApiTest {
	private static String shown(TourPlanList list) {
		// Each list row becomes its date, morning and evening texts joined by "|" and ended with
		// ";", as the expected strings below show.
		return rows(list, R.id.listView1, R.id.txtDate, R.id.txtMorning, R.id.txtEvening);
	}

	/** A day's spinner: row 0 holds morning (1) and evening (2), row 1 the second pair, row 2 the remark. */
	private static Spinner daySpinner(TourPlanAdd add, int day, int row, int column) {
		LinearLayout dates = (LinearLayout) add.findViewById(R.id.dateList);
		// There are three lines per day, so day 1, row 0 is child 3. Each cell in a line is a
		// LinearLayout whose first child is the spinner.
		LinearLayout line = (LinearLayout) dates.getChildAt(day * 3 + row);
		return (Spinner) ((LinearLayout) line.getChildAt(column)).getChildAt(0);
	}

	@Test
	public void searchListsTheVisitorsDaysWithNaWhereNone() {
		Dashboard dashboard = logIn("rm1");
		dashboard.findViewById(R.id.btnTourPlan).performClick();
		TourPlanList list = open(dashboard, TourPlanList.class);
		pick(list, R.id.spRegion, "Dhaka North");
		pick(list, R.id.spVisitor, "Salma Begum");
		list.findViewById(R.id.btnSearch).performClick();
		assertEquals("2026-12-10|Uttara Sector 7|Uttara Sector 7;", shown(list));
		pick(list, R.id.spVisitor, "Rahim Uddin");
		// Narrowing to 11–31 December drops Rahim Uddin's 10 December plan, which the mpo1 list in
		// designationDecidesTheFilters still shows.
		pickDate(list, R.id.btnFromDate, 2026, 12, 11);
		pickDate(list, R.id.btnToDate, 2026, 12, 31);
		list.findViewById(R.id.btnSearch).performClick();
		// N/A is what the list shows for a time of day with no base picked.
		assertEquals("2026-12-11|Mirpur-10|N/A;", shown(list));
		failedSearchEmptiesTheList(list, R.id.listView1);
	}

	@Test
	public void designationDecidesTheFilters() {
		logIn("am1");
		TourPlanList manager = Robolectric.buildActivity(TourPlanList.class).setup().get();
		assertEquals(View.GONE, manager.findViewById(R.id.llRegion).getVisibility());
		assertEquals(View.VISIBLE, manager.findViewById(R.id.llVisitor).getVisibility());
		// For am1 the visitor spinner is already filled at setup, with 6 entries, and no region
		// has to be picked first.
		assertEquals(6, ((Spinner) manager.findViewById(R.id.spVisitor)).getCount());

		logIn("mpo1");
		TourPlanList own = Robolectric.buildActivity(TourPlanList.class).setup().get();
		assertEquals(View.GONE, own.findViewById(R.id.llRegion).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.llVisitor).getVisibility());
		// An MPO gets neither filter, and its own plans are listed at setup with no search click.
		assertEquals("2026-12-10|Mirpur-1|Mirpur-10;2026-12-11|Mirpur-10|N/A;", shown(own));
	}

	@Test
	public void pickedDaysAreSavedAndListed() throws Exception {
		Dashboard dashboard = logIn("mpo1");
		dashboard.findViewById(R.id.btnTourPlan).performClick();
		TourPlanList list = open(dashboard, TourPlanList.class);
		list.findViewById(R.id.txtAddTourPlan).performClick();
		TourPlanAdd add = open(list, TourPlanAdd.class);
		pickDate(add, R.id.btnFromDate, 2026, 12, 20);
		// Day rows appear only once both dates are set; 20–21 December then gives 2 days × 3 lines
		// = 6 children.
		assertEquals(0, ((LinearLayout) add.findViewById(R.id.dateList)).getChildCount());
		pickDate(add, R.id.btnToDate, 2026, 12, 21);
		assertEquals(6, ((LinearLayout) add.findViewById(R.id.dateList)).getChildCount());
		pick(daySpinner(add, 0, 0, 1), "Mirpur-1");
		pick(daySpinner(add, 0, 0, 2), "Mirpur-10");
		pick(daySpinner(add, 0, 1, 1), "Mirpur-10");
		pick(daySpinner(add, 0, 2, 1), "Meeting");
		pick(daySpinner(add, 1, 0, 2), "Mirpur-1");
		// Saving offline must only toast "Internal error", and the same screen must still be able
		// to save once back online.
		goOffline();
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Internal error", ShadowToast.getTextOfLatestToast());
		backOnline();
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Tour plan saved successfully", ShadowToast.getTextOfLatestToast());
		JSONArray plans = server.rows("tour_plans");
		// Index 3 is the fourth stored row, the first day saved here after the three rows already
		// present. Picks are stored as ids: Mirpur-1 as 1, Mirpur-10 as 2 and Meeting as 1.
		assertEquals("1|2|2|1", plans.getJSONObject(3).getString("morning") + "|"
				+ plans.getJSONObject(3).getString("evening") + "|" + plans.getJSONObject(3).getString("morning2") + "|"
				+ plans.getJSONObject(3).getString("remark"));
		list = open(add, TourPlanList.class);
		pickDate(list, R.id.btnFromDate, 2026, 12, 20);
		list.findViewById(R.id.btnSearch).performClick();
		// The second day had only its evening picked, so its morning reads N/A; the second pair
		// and the remark are not listed.
		assertEquals("2026-12-20|Mirpur-1|Mirpur-10;2026-12-21|N/A|Mirpur-1;", shown(list));
	}
}
