/*
 * Checks SubjectListActivity: the rows it builds from the subject assets and stored scores, the
 * progress line, progress bar and rating over all subjects, the score colours, the intent a tap
 * sends, the options menu and the ad calls logged on start and on back. Scores are inserted
 * straight into the application's scoresData, keyed by the asset name without umlauts, and the
 * list reads them again when it resumes.
 */
package com.solnodor.english.german.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubjectListActivityTest {
	/**
	 * One scoresData row: the date in milliseconds, the asset name and a whole percentage.
	 */
	private static void store(String subject, int percent, long date) {
		ContentValues values = new ContentValues();
		values.put("y_created_date", date);
		values.put("y_subject", subject);
		values.put("y_score_percent", percent);
		((AppLearnLang) RuntimeEnvironment.getApplication()).scoresData.insert(values);
	}

	@Test
	public void listShowsSubjectsWithLastScoresAndProgressRebuiltOnReturn() {
		ActivityController<SubjectListActivity> controller = Screens.list();
		SubjectListActivity list = controller.get();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			names.add(((SubjectScore) list.getListAdapter().getItem(i)).getSubject());
		}
		// Display names keep umlauts and ß; with nothing stored a row's score and date are empty
		// and progress is 0 of 5.
		assertEquals(Arrays.asList("Bürobedarf", "Gemüse", "Verb heißen", "Verb können", "Verb müssen"), names);
		assertEquals("", Screens.rowText(list, "Gemüse", R.id.textScore).getText().toString());
		assertEquals("", Screens.rowText(list, "Gemüse", R.id.textCreatedAt).getText().toString());
		assertEquals("Fortschritt: 0 von 5, Punktzahl 0%", Screens.text(list, R.id.textViewProgress));

		// stored as the test screen stores them, under the asset names
		long date = 1700000000000L;
		store("Gemuse", 80, date);
		store("Burobedarf", 95, date);
		store("Verb mussen", 30, date);
		// Pausing and resuming makes the list rebuild its rows and progress from the stored scores
		// without being created again.
		controller.pause().resume();

		TextView gemuse = Screens.rowText(list, "Gemüse", R.id.textScore);
		assertEquals("80%", gemuse.getText().toString());
		// 80 is shown in green, and the date is shown relative to now.
		assertEquals(Color.GREEN, gemuse.getCurrentTextColor());
		assertEquals(DateUtils.getRelativeTimeSpanString(date).toString(),
				Screens.rowText(list, "Gemüse", R.id.textCreatedAt).getText().toString());
		assertEquals(Color.RED, Screens.rowText(list, "Verb müssen", R.id.textScore).getCurrentTextColor());
		assertEquals("", Screens.rowText(list, "Verb können", R.id.textScore).getText().toString());
		// 205 / 3 is truncated to 68, which gives 3 stars
		assertEquals("Fortschritt: 3 von 5, Punktzahl 68%", Screens.text(list, R.id.textViewProgress));
		// The progress bar shows the share of subjects tested: 3 of 5 gives 60.
		assertEquals(60, ((ProgressBar) list.findViewById(R.id.progressBar)).getProgress());
		assertEquals(3f, ((RatingBar) list.findViewById(R.id.ratingBarAverageScore)).getRating(), 0f);
	}

	@Test
	public void scoreColourChangesAt80And50() {
		SubjectListActivity list = Screens.list().get();
		// The adapter is built directly on made-up rows to pin the colour bounds: 80 and above
		// green, 50 to 79 cyan, below 50 red.
		MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(list, Arrays.asList(
				new SubjectScore("a", "80", ""), new SubjectScore("b", "79", ""),
				new SubjectScore("c", "50", ""), new SubjectScore("d", "49", "")));
		int[] colours = { Color.GREEN, Color.CYAN, Color.CYAN, Color.RED };
		for (int i = 0; i < colours.length; i++) {
			TextView score = (TextView) adapter.getView(i, null, list.getListView()).findViewById(R.id.textScore);
			assertEquals(colours[i], score.getCurrentTextColor());
		}
	}

	@Test
	public void rowShowsTheNewestScoreOfItsSubject() {
		// The older score is stored second, so the row must choose by date, not by order of
		// insertion.
		store("Gemuse", 40, 1700000000000L);
		store("Gemuse", 90, 1600000000000L);
		SubjectListActivity list = Screens.list().get();
		assertEquals("40%", Screens.rowText(list, "Gemüse", R.id.textScore).getText().toString());
	}

	@Test
	public void tappingARowOpensFlashcardsWithTheAssetName() throws Exception {
		SubjectListActivity list = Screens.list().get();
		List<String> subjects = new ArrayList<String>();
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			// Each tap's intent carries the asset name, with umlauts replaced by plain vowels and
			// ß by B, and opening that name plus .txt from the assets must not throw.
			shadowOf(list.getListView()).performItemClick(i);
			Intent intent = shadowOf(list).getNextStartedActivity();
			assertEquals(FlashcardActivity.class.getName(), intent.getComponent().getClassName());
			subjects.add(intent.getStringExtra("subject"));
			list.getAssets().open(intent.getStringExtra("subject") + ".txt").close();
		}
		assertEquals(Arrays.asList("Burobedarf", "Gemuse", "Verb heiBen", "Verb konnen", "Verb mussen"), subjects);
	}

	@Test
	public void menuItemsDoTheirJobs() {
		SubjectListActivity list = Screens.list().get();
		// The menu is built on a RoboMenu to read item titles; the clicks below go through the
		// shadow, which calls the activity's item handler.
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		assertEquals("Einstellungen", menu.findItem(R.id.itemPrefs).getTitle().toString());

		shadowOf(list).clickMenuItem(R.id.itemPrefs);
		PrefsActivity prefs = Screens.next(list, PrefsActivity.class).get();
		// The first entry of the preference screen is sleepDelay.
		assertEquals("sleepDelay", prefs.getPreferenceScreen().getPreference(0).getKey());

		// The subject item starts the list screen again.
		shadowOf(list).clickMenuItem(R.id.itemSubject);
		assertEquals(SubjectListActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		shadowOf(list).clickMenuItem(R.id.itemAbout);
		ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Über diese App", about.getTitle().toString());
		assertEquals(R.drawable.puppy, about.getIconId());

		// Close finishes the list.
		shadowOf(list).clickMenuItem(R.id.itemClose);
		assertTrue(list.isFinishing());
	}

	@Test
	public void adsStartWithTheListAndTheBackKeyStillClosesIt() {
		SubjectListActivity list = Screens.list().get();
		// The ad calls are read back from log lines under one tag, in the order the list made them
		// while starting.
		assertEquals(Arrays.asList("startSmartWallAd", "startPushNotification false", "startIconAd"), adCalls());

		// Back is sent as a down and up key pair; it logs one more ad call and still finishes the
		// screen.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("startSmartWallAd", adCalls().get(3));
		assertTrue(list.isFinishing());
	}

	/**
	 * Gives the messages of every log line with the ad tag, in order; Robolectric clears the log
	 * between tests.
	 */
	private static List<String> adCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Airpush")) {
			calls.add(item.msg);
		}
		return calls;
	}
}
