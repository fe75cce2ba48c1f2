/*
 * Walks every module screen after logging in as mpo1. Each dashboard button must start its list
 * screen. Each list and add screen must reach the dashboard through btnHome, its list through
 * btnList, and Login through btnLogout, which writes "logout" into LoginStatus. The shared LISTS
 * order ties each screen to its button by index.
 */
package com.project.europharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The dashboard, and every screen's Home, List and Logout. */
public class NavigationTest extends ApiTest {
	/**
	 * Index i must match the i-th dashboard button and the i-th entries of adds and addButtons;
	 * reordering one list without the others breaks both tests.
	 */
	static final List<Class<? extends Activity>> LISTS = Arrays.asList(DoctorVisitList.class, DoctorList.class,
			DoctorHonorariumList.class, GeneralVisitList.class, Attendance.class, TourPlanList.class);

	@Test
	public void dashboardOpensEachModuleAndLogsOut() {
		Dashboard dashboard = logIn("mpo1");
		assertEquals("Rahim Uddin(MPO)", ((TextView) dashboard.findViewById(R.id.txtUser)).getText().toString());
		int[] buttons = {R.id.btnDoctorVisit, R.id.btnDoctorList, R.id.btnHonorarium, R.id.btnGeneralVisit,
				R.id.btnAttendance, R.id.btnTourPlan};
		for (int i = 0; i < buttons.length; i++) {
			dashboard.findViewById(buttons[i]).performClick();
			open(dashboard, LISTS.get(i));
		}
		dashboard.findViewById(R.id.btnLogout).performClick();
		Login login = open(dashboard, Login.class);
		// Logout overwrites LoginStatus with "logout" rather than removing it, and the Login it
		// opens stays up rather than forwarding to Dashboard.
		assertEquals("logout", prefs().getString("LoginStatus", ""));
		assertFalse(login.isFinishing());
	}

	@Test
	public void screensGoHomeToTheirListAndLogOut() {
		logIn("mpo1");
		// The null marks DoctorHonorariumList as having no add screen; its 0 in addButtons is
		// never clicked, because the loop continues first.
		List<Class<? extends Activity>> adds = Arrays.asList(DoctorVisitAdd.class, DoctorListAdd.class, null,
				GeneralVisitAdd.class, AttendanceAdd.class, TourPlanAdd.class);
		int[] addButtons = {R.id.txtDoctorVisit, R.id.txtDoctorVisit, 0, R.id.txtDoctorVisit, R.id.txtAttendance,
				R.id.txtAddTourPlan};
		for (int i = 0; i < LISTS.size(); i++) {
			Activity list = Robolectric.buildActivity(LISTS.get(i)).setup().get();
			list.findViewById(R.id.btnHome).performClick();
			open(list, Dashboard.class);
			// A fresh list is built for the logout check, since the first one has already been
			// sent home.
			assertLogsOut(Robolectric.buildActivity(LISTS.get(i)).setup().get());
			if (adds.get(i) == null) {
				continue;
			}
			list = Robolectric.buildActivity(LISTS.get(i)).setup().get();
			list.findViewById(addButtons[i]).performClick();
			Activity add = open(list, adds.get(i));
			add.findViewById(R.id.btnList).performClick();
			open(add, LISTS.get(i));
			add.findViewById(R.id.btnHome).performClick();
			open(add, Dashboard.class);
			assertLogsOut(add);
		}
	}

	private static void assertLogsOut(Activity screen) {
		// Marks the user as logged in again first. An earlier logout in the loop already wrote
		// "logout", so without this the final assertion would pass even if the button wrote
		// nothing.
		prefs().edit().putString("LoginStatus", "Logged").commit();
		screen.findViewById(R.id.btnLogout).performClick();
		open(screen, Login.class);
		assertEquals("logout", prefs().getString("LoginStatus", ""));
	}
}
