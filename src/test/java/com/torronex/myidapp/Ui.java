package com.torronex.myidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import com.torronex.myidapp.Activities.ActivityLogin;
import com.torronex.myidapp.Models.Mobileuser;
import com.torronex.myidapp.Utilities.WebHelper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives screens whose work runs on background threads that post back to the main looper. */
public final class Ui {

	private static int users;

	private Ui() {
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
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
			return d != null && d.isShowing() && !(d instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the alert's positive button and runs what it posts. */
	public static void ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String title(AlertDialog d) {
		return String.valueOf(shadowOf(d).getTitle());
	}

	public static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	/** A new account on the card service stand-in, stored in the preferences as ActivityLogin stores it. */
	public static Mobileuser loggedInUser() throws Exception {
		TestServer.useCardServer();
		Mobileuser mu = WebHelper.doRegistro("Ana Pérez", "ui" + (++users) + "." + System.nanoTime() + "@example.org",
				"secreto", "1", "es");
		ActivityLogin.guardarUsuario(RuntimeEnvironment.getApplication().getSharedPreferences("myidapp", 0), mu, "secreto");
		return mu;
	}
}
