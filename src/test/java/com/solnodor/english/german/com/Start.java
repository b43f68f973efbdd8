/*
 * Runs the app as Android starts it, taking the launcher activity from the launch intent of the
 * packaged manifest, and prints the app name, the three texts of each subject row and the progress
 * line of the list. It asserts nothing and fails only if launching or reading the views throws.
 */
package com.solnodor.english.german.com;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: runs the app under Robolectric as Android starts it, from the launcher
 * intent of the packaged manifest, and prints what the subject list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest, not a literal, so this follows whichever activity is
		// declared as launcher; the cast to ListActivity fails if that screen is not a list.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		ListActivity list = (ListActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		ListAdapter adapter = list.getListAdapter();
		System.out.println(context.getString(R.string.app_name) + " (" + launcher.getSimpleName() + ")");
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are built through the adapter with no view to reuse, so every row is printed
			// even if the list view has laid out only some of them.
			View row = adapter.getView(i, null, list.getListView());
			System.out.println("  " + text(row, R.id.textSubject) + "  " + text(row, R.id.textScore) + "  " + text(row, R.id.textCreatedAt));
		}
		// The progress line is not part of any row, so it is looked up from the window's decor
		// view.
		System.out.println(text(list.getWindow().getDecorView(), R.id.textViewProgress));
	}

	/**
	 * Throws ClassCastException if the view is not a TextView and NullPointerException if the
	 * parent has no view with that id.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
