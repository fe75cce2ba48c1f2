/*
 * Stand-in for Google Play services' Task (com.google.android.gms.tasks), which no registry here
 * serves: only the members the app calls. A task is handed out already complete, so a listener
 * added to it runs at once.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {
	private final Exception exception;

	public Task(Exception exception) {
		this.exception = exception;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
		listener.onComplete(this);
		return this;
	}
}
