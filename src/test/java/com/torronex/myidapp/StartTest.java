/*
 * Checks that the app launches into the tab screen, which opens Mi tarjeta at once, and that each
 * of the three tabs starts its own activity and becomes selected when clicked.
 */
package com.torronex.myidapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.torronex.myidapp.Activities.ActivityMenu;
import com.torronex.myidapp.Activities.ActivityMiDirectorio;
import com.torronex.myidapp.Activities.ActivityMiTarjeta;
import com.torronex.myidapp.Activities.ActivityTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTabsAndEachTabStartsItsActivity() {
		// The launch intent comes from the manifest's launcher entry, so this shows ActivityTabs
		// is the activity the app starts in.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(ActivityTabs.class.getName(), launcher.getComponent().getClassName());

		Activity tabs = Robolectric.buildActivity(ActivityTabs.class, launcher).setup().get();
		// Setting up the tab screen alone starts Mi tarjeta, before any tab is clicked.
		assertEquals(ActivityMiTarjeta.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

		LinearLayout bar = (LinearLayout) tabs.findViewById(R.id.tabsLayout);
		assertEquals(3, bar.getChildCount());
		Class<?>[] expected = {ActivityMiTarjeta.class, ActivityMiDirectorio.class, ActivityMenu.class};
		for (int i = 0; i < expected.length; i++) {
			// getNextStartedActivity removes each intent it returns, so each pass checks only what
			// its own click started, in the order Mi tarjeta, Mi directorio, Menu.
			bar.getChildAt(i).performClick();
			assertEquals(expected[i].getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
			assertEquals(true, bar.getChildAt(i).isSelected());
		}
	}
}
