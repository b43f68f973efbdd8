package com.solnodor.english.german.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the screens as the app does: the list from the launcher intent of the packaged manifest,
 * every other screen from the intent that the screen before it started.
 */
final class Screens {
	static ActivityController<SubjectListActivity> list() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SubjectListActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(SubjectListActivity.class, launch).setup();
	}

	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static int row(SubjectListActivity list, String name) {
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			if (((SubjectScore) list.getListAdapter().getItem(i)).getSubject().equals(name)) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** A view of the row that the list shows for the subject. */
	static TextView rowText(SubjectListActivity list, String name, int id) {
		return (TextView) list.getListAdapter().getView(row(list, name), null, list.getListView()).findViewById(id);
	}

	/** Taps the subject's row on the list and opens the flashcards that it starts. */
	static ActivityController<FlashcardActivity> flashcards(String name) {
		SubjectListActivity list = list().get();
		shadowOf(list.getListView()).performItemClick(row(list, name));
		return next(list, FlashcardActivity.class);
	}

	/** Opens the screen that a flashcards button starts. */
	static <T extends Activity> ActivityController<T> fromFlashcards(String name, int button, Class<T> type) {
		FlashcardActivity cards = flashcards(name).get();
		cards.findViewById(button).performClick();
		return next(cards, type);
	}

	/** English to German, in file order, as the subject's asset file holds them. */
	static Map<String, String> phrases(String asset) throws Exception {
		Map<String, String> phrases = new LinkedHashMap<String, String>();
		BufferedReader br = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getAssets().open(asset + ".txt"), "UTF-8"));
		for (String line; (line = br.readLine()) != null;) {
			String[] fields = line.split(";");
			phrases.put(fields[0], fields[1]);
		}
		return phrases;
	}

	/**
	 * Asserts that a game dealt whole pairs, each shown once by each side, and gives each index
	 * its partner.
	 */
	static int[] partners(Activity game) {
		List<Phrase> dealt = ReflectionHelpers.getField(game, "list");
		Map<String, Integer> firstOfPair = new HashMap<String, Integer>();
		int[] partners = new int[dealt.size()];
		for (int i = 0; i < dealt.size(); i++) {
			Integer first = firstOfPair.remove(dealt.get(i).mainPhrase);
			if (first == null) {
				firstOfPair.put(dealt.get(i).mainPhrase, i);
			} else {
				assertTrue(dealt.get(i).isMainDisplayed != dealt.get(first).isMainDisplayed);
				partners[i] = first;
				partners[first] = i;
			}
		}
		assertTrue(firstOfPair.isEmpty());
		return partners;
	}

	/** Two words of two pairs other than the first word's. */
	static int[] wrongPair(int[] partners) {
		int first = partners[0] == 1 ? 2 : 1;
		int second = first + 1;
		while (second == partners[0] || second == partners[first]) {
			second++;
		}
		return new int[] { first, second };
	}

	/** Clicks both words of as many pairs as asked, among those that still take clicks; ids are in the game's index order. */
	static void clearPairs(Activity game, int[] ids, int pairs) {
		int[] partners = partners(game);
		for (int i = 0, cleared = 0; cleared < pairs; i++) {
			if (game.findViewById(ids[i]).isClickable()) {
				game.findViewById(ids[i]).performClick();
				game.findViewById(ids[partners[i]]).performClick();
				cleared++;
			}
		}
	}

	/**
	 * Clears the pairs left: the score is 10 a cleared word plus the seconds left. Ja deals whole
	 * pairs again; once the time has run out, Nein closes the game.
	 */
	static void assertEndDialogPlaysAgainOrCloses(Activity game, int[] ids, int pairsLeft) {
		int secondsLeft = secondsLeft(game);
		clearPairs(game, ids, pairsLeft);
		assertEquals("Punktzahl: " + (10 * ids.length + secondsLeft), text(game, R.id.textViewScore));
		assertTrue(endMessage().startsWith("Fantastisches Ergebnis."));
		answerEnd(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", text(game, R.id.textViewScore));
		assertTrue(game.findViewById(ids[0]).isClickable());
		partners(game);

		game.findViewById(ids[0]).performClick();
		endByTime();
		assertEquals("Punktzahl: 0", text(game, R.id.textViewScore));
		answerEnd(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	/** Clears 3, 2 and 1 pairs before the time runs out: 60, 40 and 20 points. */
	static void assertEndComments(Activity game, int[] ids) {
		String[] comments = { "Gute Note.", "Durchschnittliche Punktzahl.", "Armen der G\u00e4ste." };
		for (int i = 0; i < comments.length; i++) {
			clearPairs(game, ids, 3 - i);
			endByTime();
			assertTrue(endMessage(), endMessage().startsWith(comments[i]));
			answerEnd(DialogInterface.BUTTON_POSITIVE);
		}
	}

	static int secondsLeft(Activity game) {
		return Integer.parseInt(text(game, R.id.textViewCountdown).replace("Verbleibenden Sekunden: ", ""));
	}

	static void endByTime() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
	}

	static String endMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Clicks a button of the game-over dialog and lets its listener run. */
	static void answerEnd(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
