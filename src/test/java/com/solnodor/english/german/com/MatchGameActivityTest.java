/*
 * Plays MatchGameActivity, opened from the game button of the Gemüse flashcards, with ten buttons
 * holding five pairs of English and German words. Screens.partners reads the dealt list to learn
 * which index matches which, so the test can click right and wrong pairs on purpose. The countdown
 * waits for the first click, and a round ends when all pairs are cleared or when the time runs
 * out, opening a dialog whose buttons deal again or close.
 */
package com.solnodor.english.german.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MatchGameActivityTest {
	/** The buttons in the order of the indices that onClick hands to flipit. */
	private static final int[] BUTTONS = { R.id.buttonLeft1, R.id.buttonRight1, R.id.buttonLeft2, R.id.buttonRight2,
			R.id.buttonLeft3, R.id.buttonRight3, R.id.buttonLeft4, R.id.buttonRight4, R.id.buttonLeft5, R.id.buttonRight5 };

	/**
	 * Goes through the list and the flashcards as a user would, so the game gets the subject extra
	 * that the flashcards screen passes on.
	 */
	private static MatchGameActivity open() {
		return Screens.fromFlashcards("Gemüse", R.id.buttonGame, MatchGameActivity.class).get();
	}

	private static Button button(MatchGameActivity game, int index) {
		return (Button) game.findViewById(BUTTONS[index]);
	}

	@Test
	public void pairsFadeWrongPairsHideAndTheEndDialogRestartsOrCloses() throws Exception {
		MatchGameActivity game = open();
		int[] partners = Screens.partners(game);
		assertEquals("Verbleibenden Sekunden: 30", Screens.text(game, R.id.textViewCountdown));
		// Three idle seconds leave the countdown at 30, because it does not run before a word is
		// clicked; after the first click, two seconds take it to 28.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("Verbleibenden Sekunden: 30", Screens.text(game, R.id.textViewCountdown));

		// Read under the asset name without umlaut, which is the name the flashcards pass on; the
		// word shown on the first button must be one side of some pair.
		Map<String, String> phrases = Screens.phrases("Gemuse");
		button(game, 0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Verbleibenden Sekunden: 28", Screens.text(game, R.id.textViewCountdown));
		String shown = button(game, 0).getText().toString();
		assertTrue(phrases.containsKey(shown) || phrases.containsValue(shown));
		// Clicking the partner makes both buttons stop taking clicks and starts an animation on
		// them.
		button(game, partners[0]).performClick();
		assertFalse(button(game, 0).isClickable());
		assertFalse(button(game, partners[0]).isClickable());
		assertNotNull(button(game, 0).getAnimation());

		// Two buttons from different pairs, both still unmatched: the second shows its text at
		// once, and both are blanked again once about 800 ms have passed.
		int[] wrong = Screens.wrongPair(partners);
		button(game, wrong[0]).performClick();
		button(game, wrong[1]).performClick();
		assertFalse(button(game, wrong[1]).getText().toString().isEmpty());
		Thread.sleep(800);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", button(game, wrong[0]).getText().toString());
		assertEquals("", button(game, wrong[1]).getText().toString());

		// Four pairs are left after the one cleared above.
		Screens.assertEndDialogPlaysAgainOrCloses(game, BUTTONS, 4);
	}

	@Test
	public void endCommentFollowsTheScoreThresholds() {
		Screens.assertEndComments(open(), BUTTONS);
	}

	@Test
	public void dealIsAlwaysFiveWholePairs() {
		MatchGameActivity game = open();
		// getRandomList deals anew each time; twenty deals make a deal that repeats or splits a
		// pair likely to show up, since partners fails on either.
		for (int i = 0; i < 20; i++) {
			game.getRandomList();
			assertEquals(10, Screens.partners(game).length);
		}
	}

	@Test
	public void fewerThanFivePhrasesIsAnError() {
		// Leer holds no phrases: the score view reports how many were found, and a click then does
		// not start the countdown.
		MatchGameActivity game = Robolectric.buildActivity(MatchGameActivity.class,
				new Intent().putExtra("subject", "Leer")).setup().get();
		assertEquals("Error File. Found 0", Screens.text(game, R.id.textViewScore));
		button(game, 0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Verbleibenden Sekunden: 30", Screens.text(game, R.id.textViewCountdown));
	}
}
