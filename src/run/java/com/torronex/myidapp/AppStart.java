/*
 * Launches the app's launcher activity under Robolectric the way the system would and prints a
 * text tree of its visible views. If that activity started another one during setup, it builds and
 * prints that one too. The launcher class comes from the package manager's launch intent, so it
 * follows the manifest rather than a fixed class.
 */
package com.torronex.myidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, through the manifest's MAIN/LAUNCHER intent, under Robolectric,
 * and prints what the first screen shows, then what the screen it opens (Mi tarjeta) shows. Not part
 * of the test suite: run it with mvn -q -Pstart test (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		// Returns the MAIN/LAUNCHER intent declared for this package. Its component names the
		// activity to build.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		// setup drives create, start and resume, so the layout is inflated and filled before it is
		// printed.
		Activity first = Robolectric.buildActivity(launcherClass, launcher).setup().get();
		System.out.println("== " + first.getClass().getSimpleName() + " (" + launcher.getAction() + ")");
		print(first.getWindow().getDecorView(), "  ");
		// Only the first activity started during setup is followed.
		Intent next = shadowOf(first).getNextStartedActivity();
		if (next != null) {
			System.out.println("== opens " + next.getComponent().getShortClassName());
			Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			print(Robolectric.buildActivity(nextClass, next).setup().get().getWindow().getDecorView(), "  ");
		}
	}

	private static void print(View v, String indent) {
		// An invisible view and its whole subtree are skipped.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		else if (v.getId() != View.NO_ID && v.getId() > 0x7f000000)
			System.out.println(indent + v.getClass().getSimpleName() + " #" + v.getResources().getResourceEntryName(v.getId()));
		// Children are indented one more level only under a view whose id passes the same
		// threshold as above. Containers without such an id add no depth.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + (v.getId() > 0x7f000000 ? "  " : ""));
	}
}
