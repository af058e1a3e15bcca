/*
 * Helpers that let Robolectric tests wait for work done on real background threads. waitFor
 * alternates between running the main looper and sleeping until a condition holds, and the other
 * waits are built on it. cuenta registers a new account on whichever server TestServer points at,
 * and logIn enters it through the real login screen. loggedInUser chains the two and must run
 * useCardServer first, so the registration goes to the card server.
 */
package com.torronex.myidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torronex.myidapp.Activities.ActivityLogin;
import com.torronex.myidapp.Models.Mobileuser;
import com.torronex.myidapp.Utilities.WebHelper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives screens whose work runs on background threads that post back to the main looper. */
public final class Ui {

	/**
	 * Counts the accounts this JVM has made; together with nanoTime it keeps each registration
	 * email unique on the shared server.
	 */
	private static int users;

	private Ui() {
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline uses wall time, because the background threads run in real time, not on the
		// looper's clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs everything posted to the main looper so far, including results that background
			// threads have posted back.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				// The 20 ms pause gives background threads time to make progress between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a shown alert that is not a progress dialog, and returns it. */
	public static AlertDialog waitForAlert() {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is a kind of AlertDialog, so the newest dialog may be a progress
			// dialog; it does not count.
			return d != null && d.isShowing() && !(d instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the alert's positive button and runs what it posts. */
	public static void ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs at once whatever the button's handler posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String title(AlertDialog d) {
		// String.valueOf gives "null" for a missing title instead of throwing.
		return String.valueOf(shadowOf(d).getTitle());
	}

	public static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	/** A new account (password "secreto") on the running server, not yet on the phone. */
	public static Mobileuser cuenta(String nombre) {
		// The first account gets an email such as "ui1.<nanoTime>@example.org".
		return WebHelper.doRegistro(nombre, "ui" + (++users) + "." + System.nanoTime() + "@example.org", "secreto", "1", "es");
	}

	/** Logs the account in through ActivityLogin, as the user does, and waits for the images that it downloads. */
	public static void logIn(Mobileuser mu) {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_email)).setText(mu.email);
		((EditText) login.findViewById(R.id.et_login_password)).setText("secreto");
		login.findViewById(R.id.btn_login).performClick();
		// The login screen finishes once the login succeeds; a failed login ends in the 10 s
		// timeout.
		waitFor(login::isFinishing);
		try (SQLiteDatabase db = login.openOrCreateDatabase("myidappdb", 0, null);
			 Cursor c = db.rawQuery("select imagen1, imagen2, imagen3, imagen4, foto1, foto2, foto3, foto4 from datos", null)) {
			while (c.moveToNext())
				for (int i = 0; i < 8; i++) {
					String path = c.getString(i);
					// An empty path means there is no picture; otherwise the wait lasts until the
					// downloaded file has content.
					if (!path.isEmpty()) waitFor(() -> new File(path).length() > 0);
				}
		}
	}

	/** A new account on the stand-in, logged in through ActivityLogin. */
	public static Mobileuser loggedInUser() throws Exception {
		// Must come before cuenta, because the registration goes to whatever serverUrl is at that
		// moment.
		TestServer.useCardServer();
		Mobileuser mu = cuenta("Ana Pérez");
		logIn(mu);
		return mu;
	}
}
