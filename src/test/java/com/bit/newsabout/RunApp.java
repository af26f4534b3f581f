/*
 * Gets the app's launch intent from the package manager, starts that activity with Robolectric and
 * prints the visible text of its content view, plus the latest toast if there is one. If that
 * screen has a Go button, it taps Go with the form's defaults, then starts and prints the activity
 * that Go requested. print walks the view tree depth first. It skips any view that is not visible,
 * together with all its children. It prints list rows from the adapter, prints the text of text
 * views and buttons, and descends into other view groups.
 */
package com.bit.newsabout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.newsabout.mlb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone's launcher does and prints what each screen shows. Its name keeps it
 * out of the default test run; the README's "Start" section runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bit.newsabout.mlb");
		Activity activity = start(launch);

		View go = activity.findViewById(R.id.button_go);
		// go is null when the first screen is the news list rather than the form.
		if (go != null) {
			// Taps Go with the form's defaults, then starts what Go started.
			System.out.println("-- tapping Go");
			go.performClick();
			start(shadowOf(activity).getNextStartedActivity());
		}
	}

	private static Activity start(Intent intent) throws Exception {
		// The activity class comes from the intent's component. asSubclass throws if that class is
		// not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("== " + type.getSimpleName());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		return activity;
	}

	private static void print(View view) {
		// INVISIBLE and GONE views are both skipped, and so is everything inside them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// ListView is tested before ViewGroup because a ListView is also a ViewGroup. Its rows are
		// printed from the adapter with each item's toString, including rows not laid out. A null
		// adapter prints nothing.
		if (view instanceof ListView) {
			ListAdapter rows = ((ListView) view).getAdapter();
			for (int i = 0; rows != null && i < rows.getCount(); i++) {
				System.out.println("row: " + rows.getItem(i));
			}
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
