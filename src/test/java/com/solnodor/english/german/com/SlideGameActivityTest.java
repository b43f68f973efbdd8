package com.solnodor.english.german.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideGameActivityTest {
	private static final int[] TARGETS = { R.id.target1, R.id.target2, R.id.target3, R.id.target4,
			R.id.target5, R.id.target6, R.id.target7, R.id.target8 };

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

	/** Asserts that the eight moving words are four whole pairs and gives each its partner. */
	private static int[] partners(SlideGameActivity game) {
		List<Phrase> dealt = ReflectionHelpers.getField(game, "list");
		for (int i = 0; i < TARGETS.length; i++) {
			assertEquals(dealt.get(i).getDisplay(), target(game, i).getText().toString());
			assertTrue(target(game, i).getAnimation().hasStarted() || target(game, i).getAnimation().getStartTime() == Animation.START_ON_FIRST_FRAME);
		}
		return Screens.partners(dealt);
	}

	private static int secondsLeft(SlideGameActivity game) {
		return Integer.parseInt(Screens.text(game, R.id.textViewCountdown).replace("Verbleibenden Sekunden: ", ""));
	}

	private static void clearPairs(SlideGameActivity game, int pairs) {
		int[] partners = partners(game);
		for (int i = 0, cleared = 0; cleared < pairs; i++) {
			if (target(game, i).isClickable()) {
				target(game, i).performClick();
				target(game, partners[i]).performClick();
				cleared++;
			}
		}
	}

	@Test
	public void pairsFadeWrongPairsRestartAndTheEndDialogPlaysAgainOrCloses() {
		SlideGameActivity game = open();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(secondsLeft(game) < 30);
		int[] partners = partners(game);

		target(game, 0).performClick();
		target(game, partners[0]).performClick();
		assertFalse(target(game, 0).isClickable());
		assertTrue(target(game, partners[0]).getAnimation() instanceof AlphaAnimation);

		// a and wrong: two words of two other pairs
		int a = partners[0] == 1 ? 2 : 1;
		int wrong = a + 1;
		while (wrong == partners[0] || wrong == partners[a]) {
			wrong++;
		}
		target(game, a).getAnimation().setStartTime(1000);
		target(game, a).performClick();
		target(game, wrong).performClick();
		assertEquals(Color.RED, target(game, a).getCurrentTextColor());
		assertEquals(Animation.START_ON_FIRST_FRAME, target(game, a).getAnimation().getStartTime());
		assertTrue(target(game, a).isClickable());

		int secondsLeft = secondsLeft(game);
		clearPairs(game, 3);
		assertEquals("Punktzahl: " + (80 + secondsLeft), Screens.text(game, R.id.textViewScore));
		assertTrue(Screens.endMessage().startsWith("Fantastisches Ergebnis."));
		Screens.answerEnd(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", Screens.text(game, R.id.textViewScore));
		assertTrue(target(game, 0).isClickable());
		partners(game);

		Screens.endByTime();
		assertEquals("Punktzahl: 0", Screens.text(game, R.id.textViewScore));
		Screens.answerEnd(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void endCommentFollowsTheScoreThresholds() {
		SlideGameActivity game = open();
		// cleared pairs when time runs out: 3 give 60, 2 give 40 and 1 gives 20 points
		String[] comments = { "Gute Note.", "Durchschnittliche Punktzahl.", "Armen der G\u00e4ste." };
		int[] pairs = { 3, 2, 1 };
		for (int i = 0; i < pairs.length; i++) {
			clearPairs(game, pairs[i]);
			Screens.endByTime();
			assertTrue(Screens.endMessage(), Screens.endMessage().startsWith(comments[i]));
			Screens.answerEnd(DialogInterface.BUTTON_POSITIVE);
		}
	}
}
