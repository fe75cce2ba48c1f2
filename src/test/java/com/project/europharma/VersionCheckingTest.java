/*
 * Tests VersionChecking, the launch screen, against remote config values published through a
 * properties file. The system property named by FirebaseRemoteConfig.PUBLISHED_FILE holds the
 * file's path and is cleared after each test. A published version no newer than the installed one
 * must start Login and finish. A newer one must show an Update dialog whose positive button opens
 * the store URL. An unreadable file must toast and stay. Versions are compared part by part, and
 * Login repeats the check.
 */
package com.project.europharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The launch gate that the manifest starts. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckingTest {
	@After
	public void unpublish() {
		// Without this, a later test could read the file published by an earlier one.
		System.clearProperty(FirebaseRemoteConfig.PUBLISHED_FILE);
	}

	/**
	 * Writes the properties to a temporary file that is removed when the JVM exits, and points the
	 * property at it; it must run before the activity is built.
	 */
	private void publish(String properties) throws Exception {
		File file = File.createTempFile("remote-config", ".properties");
		file.deleteOnExit();
		Files.write(file.toPath(), properties.getBytes("UTF-8"));
		System.setProperty(FirebaseRemoteConfig.PUBLISHED_FILE, file.getPath());
	}

	@Test
	public void noNewerVersionOpensLogin() throws Exception {
		// 1.0 is not newer than the installed version, so no dialog appears and Login is started
		// at once.
		publish("android_update_me_current_version=1.0\n");
		VersionChecking activity = Robolectric.buildActivity(VersionChecking.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("VersionChecking started " + next.getComponent().getShortClassName());
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newerVersionAsksToUpdateAndOpensStore() throws Exception {
		publish("android_update_me_current_version=2.0\nandroid_update_me_store_url=http://store.example/app\n");
		VersionChecking activity = Robolectric.buildActivity(VersionChecking.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Update", shadowOf(dialog).getTitle().toString());
		// Nothing may be started while the dialog waits for an answer.
		assertNull(shadowOf(activity).peekNextStartedActivity());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-looper work, so the store intent started by the click can be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://store.example/app", store.getDataString());
	}

	@Test
	public void versionsCompareByPartOnBothChecks() throws Exception {
		publish("android_update_me_current_version=1.10\n");
		Application app = RuntimeEnvironment.getApplication();
		// Compared as whole strings or as decimals, 1.9 would beat 1.10. Compared by parts, the
		// second part is 10 against 9, so an update must be offered.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		VersionChecking activity = Robolectric.buildActivity(VersionChecking.class).setup().get();
		assertEquals("Update", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
		assertNull(shadowOf(activity).peekNextStartedActivity());
		// Building Login alone must raise the same Update dialog, so Login makes the same
		// comparison.
		Robolectric.buildActivity(Login.class).setup();
		assertEquals("Update", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void failedFetchToastsAndStays() throws Exception {
		// A path with no file behind it makes the fetch fail, which must show the toast and start
		// nothing.
		System.setProperty(FirebaseRemoteConfig.PUBLISHED_FILE, "/nonexistent/remote-config.properties");
		VersionChecking activity = Robolectric.buildActivity(VersionChecking.class).setup().get();
		assertEquals("Something went wrong please try again", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
