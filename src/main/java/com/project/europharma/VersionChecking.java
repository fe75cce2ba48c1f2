/*
 * Runs as a startup gate: it fetches remote configuration, compares the remote version value with
 * the installed version name, and either blocks the app with an update prompt or goes on to Login.
 * The remote version key defaults to the installed version name, so if no value is fetched the two
 * compare equal. If the fetch fails, only a toast is shown and the screen stays open without
 * moving on.
 */
package com.project.europharma;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

public class VersionChecking extends ParentActivity {
    public static final String VERSION_CODE_KEY = "android_update_me_current_version";
    public static final String UPDATE_URL = "android_update_me_store_url";
    private static final String TAG =VersionChecking.class.getSimpleName() ;
    private HashMap<String, Object> firebaseDefaultMap;
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_checking);
        firebaseDefaultMap = new HashMap<>();
        // getCurrentVersionName can return null, in which case that null becomes the default.
        firebaseDefaultMap.put(VERSION_CODE_KEY, getCurrentVersionName());
        mFirebaseRemoteConfig.setDefaults(firebaseDefaultMap);
        mFirebaseRemoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
        mFirebaseRemoteConfig.fetch()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // The fetched values must be activated before checkForUpdate reads
                            // them with getString.
                            mFirebaseRemoteConfig.activateFetched();
                            checkForUpdate();
                        } else {
                            Toast.makeText(VersionChecking.this,
                                    "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void checkForUpdate() {
        // Both versions are compared part by part, so "1.10" is newer than "1.9".
        if (isNewerVersion(mFirebaseRemoteConfig.getString(VERSION_CODE_KEY), getCurrentVersionName())) {
            new AlertDialog.Builder(this)
                    .setTitle("Update")
                    .setMessage("A new version is available. Please update it")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The store address comes from the config key UPDATE_URL, which is
                            // given no default here.
                            String url = mFirebaseRemoteConfig.getString(UPDATE_URL);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            // NO_HISTORY keeps the opened page out of the back stack, and NEW_TASK
                            // starts it in a separate task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            startActivity(intent);
                        }
                    }).setCancelable(false).show();
        } else {
            // Login is started before finish so the user moves on without returning to this gate.
            startActivity(new Intent(this, Login.class));
            finish();
        }

    }

    /**
     * Returns the installed versionName, or null if the package lookup fails.
     */
    private String getCurrentVersionName() {
        String str = null;
        try {
            str = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }
}
