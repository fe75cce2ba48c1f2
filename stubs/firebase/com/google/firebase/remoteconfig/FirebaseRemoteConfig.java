/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
 * serves: only the members VersionChecking and Login call. The published values live in a
 * properties file named by the system property firebase.remoteconfig.file. With none named, a
 * fetch succeeds with nothing published; a named file that can't be read fails the fetch.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
	public static final String PUBLISHED_FILE = "firebase.remoteconfig.file";
	private static FirebaseRemoteConfig instance;
	private final Map<String, Object> defaults = new HashMap<String, Object>();
	private Properties fetched = new Properties();
	private Properties active = new Properties();

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) {
			instance = new FirebaseRemoteConfig();
		}
		return instance;
	}

	public void setDefaults(Map<String, Object> defaults) {
		this.defaults.clear();
		this.defaults.putAll(defaults);
	}

	public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
	}

	public Task<Void> fetch() {
		Properties published = new Properties();
		String file = System.getProperty(PUBLISHED_FILE);
		if (file != null) {
			try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				published.load(reader);
			} catch (IOException e) {
				return new Task<Void>(e);
			}
		}
		fetched = published;
		return new Task<Void>(null);
	}

	public Task<Void> fetch(long cacheExpirationSeconds) {
		return fetch();
	}

	/** Makes the last fetched values the active ones. */
	public boolean activateFetched() {
		active = fetched;
		return true;
	}

	public double getDouble(String key) {
		Object value = value(key);
		try {
			return value == null ? 0 : Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getString(String key) {
		Object value = value(key);
		return value == null ? "" : String.valueOf(value);
	}

	private Object value(String key) {
		return active.containsKey(key) ? active.getProperty(key) : defaults.get(key);
	}
}
