/*
 * Shows the logged-in user's name and designation, read from the inherited preference helpers, and
 * wires each module button to start its list screen. Logout writes "logout" under LoginStatus,
 * closes the dashboard and starts the Login screen. Module screens are started without finishing
 * the dashboard, so it stays in the back stack.
 */
package com.project.europharma;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Home screen after login: one button for each module's list screen, and Logout.
 */
public class Dashboard extends ParentActivity {
	TextView txtUser;
	Button btnLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs window features requested before the content view is set, so this must
		// come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dashboard);
		ViewInitializationAndAction();
	}

	private void ViewInitializationAndAction() {
		txtUser = (TextView) findViewById(R.id.txtUser);
		// Shows the name followed by the designation in brackets; a username X with designation 3
		// shows "X(3)".
		txtUser.setText(getPreference("username")+"("+getPreference("designation")+")");

		OpenOnClick(R.id.btnDoctorVisit, DoctorVisitList.class);
		OpenOnClick(R.id.btnDoctorList, DoctorList.class);
		OpenOnClick(R.id.btnHonorarium, DoctorHonorariumList.class);
		OpenOnClick(R.id.btnGeneralVisit, GeneralVisitList.class);
		OpenOnClick(R.id.btnAttendance, Attendance.class);
		OpenOnClick(R.id.btnTourPlan, TourPlanList.class);

		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePreference("LoginStatus", "logout");
				// finish only marks the dashboard for closing, so the startActivity call after it
				// still runs and opens Login.
				finish();
				startActivity(new Intent(Dashboard.this, Login.class));
			}
		});
	}

	/**
	 * The screen class is final so the anonymous listener can capture it; each click starts a new
	 * instance of that screen.
	 */
	private void OpenOnClick(int buttonId, final Class<?> screen) {
		Button button = (Button) findViewById(buttonId);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Dashboard.this, screen));
			}
		});
	}
}
