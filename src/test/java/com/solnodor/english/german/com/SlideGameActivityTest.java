/*
 * Plays SlideGameActivity, opened from the second game button of the Gemüse flashcards: eight
 * animated text views show four pairs and take clicks while they move. The countdown starts only
 * once the window has focus, which open gives after checking that three seconds without focus
 * leave 30. The tests cover a right and a wrong pair, the round going on after focus returns, the
 * end dialog, the error for too few phrases and the end comments.
 */
package com.solnodor.english.german.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideGameActivityTest {
	private static final int[] TARGETS = { R.id.target1, R.id.target2, R.id.target3, R.id.target4,
			R.id.target5, R.id.target6, R.id.target7, R.id.target8 };

	/**
	 * Idling three seconds before windowFocusChanged(true) shows that the countdown waits for
	 * focus; the game returned has focus and is counting.
	 */
	private static SlideGameActivity open() {
		ActivityController<SlideGameActivity> controller =
				Screens.fromFlashcards("Gemüse", R.id.buttonGame2, SlideGameActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("Verbleibenden Sekunden: 30", Screens.text(controller.get(), R.id.textViewCountdown));
		return controller.windowFocusChanged(true).get();
	}

	private static TextView target(SlideGameActivity game, int index) {
		return (TextView) game.findViewById(TARGETS[index]);
	}

	/** Asserts that the eight moving words show four whole pairs and gives each its partner. */
	private static int[] partners(SlideGameActivity game) {
		// Each target must show the display text of the entry with the same index in the dealt
		// list and carry an animation, so list index i belongs to TARGETS[i].
		List<Phrase> dealt = ReflectionHelpers.getField(game, "list");
		for (int i = 0; i < TARGETS.length; i++) {
			assertEquals(dealt.get(i).getDisplay(), target(game, i).getText().toString());
			assertNotNull(target(game, i).getAnimation());
		}
		return Screens.partners(game);
	}

	@Test
	public void pairsFadeWrongPairsRestartAndTheEndDialogPlaysAgainOrCloses() {
		SlideGameActivity game = open();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(Screens.secondsLeft(game) < 30);
		int[] partners = partners(game);

		// A right pair stops taking clicks and its partner now runs an AlphaAnimation, which fades
		// the pair.
		target(game, 0).performClick();
		target(game, partners[0]).performClick();
		assertFalse(target(game, 0).isClickable());
		assertTrue(target(game, partners[0]).getAnimation() instanceof AlphaAnimation);

		// after a loss of focus the round goes on: matched words stay faded, the seconds run on
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		int secondsLeft = Screens.secondsLeft(game);
		// Losing and regaining focus must not restart the round: the matched word keeps its fade
		// and the seconds do not go back up.
		game.onWindowFocusChanged(false);
		game.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(target(game, 0).getAnimation() instanceof AlphaAnimation);
		assertTrue(Screens.secondsLeft(game) <= secondsLeft);

		int[] wrong = Screens.wrongPair(partners);
		// The start time is set to a fixed value first, so the check below shows that the wrong
		// pair reset the animation to START_ON_FIRST_FRAME; the word also turns red and still
		// takes clicks.
		target(game, wrong[0]).getAnimation().setStartTime(1000);
		target(game, wrong[0]).performClick();
		target(game, wrong[1]).performClick();
		assertEquals(Color.RED, target(game, wrong[0]).getCurrentTextColor());
		assertEquals(Animation.START_ON_FIRST_FRAME, target(game, wrong[0]).getAnimation().getStartTime());
		assertTrue(target(game, wrong[0]).isClickable());

		// Three pairs are left, since one was matched above.
		Screens.assertEndDialogPlaysAgainOrCloses(game, TARGETS, 3);
	}

	@Test
	public void fewerThanFourPhrasesIsAnError() {
		// Leer holds no phrases, so the score view reports 0 found.
		SlideGameActivity game = Robolectric.buildActivity(SlideGameActivity.class,
				new Intent().putExtra("subject", "Leer")).setup().windowFocusChanged(true).get();
		assertEquals("Error File. Found 0", Screens.text(game, R.id.textViewScore));
	}

	@Test
	public void endCommentFollowsTheScoreThresholds() {
		Screens.assertEndComments(open(), TARGETS);
	}
}
