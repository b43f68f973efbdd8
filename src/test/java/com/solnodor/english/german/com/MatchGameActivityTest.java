package com.solnodor.english.german.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MatchGameActivityTest {
	/** The buttons in the order of the indices that onClick hands to flipit. */
	private static final int[] BUTTONS = { R.id.buttonLeft1, R.id.buttonRight1, R.id.buttonLeft2, R.id.buttonRight2,
			R.id.buttonLeft3, R.id.buttonRight3, R.id.buttonLeft4, R.id.buttonRight4, R.id.buttonLeft5, R.id.buttonRight5 };

	private static MatchGameActivity open() {
		return Screens.fromFlashcards("Gemüse", R.id.buttonGame, MatchGameActivity.class).get();
	}

	private static Button button(MatchGameActivity game, int index) {
		return (Button) game.findViewById(BUTTONS[index]);
	}

	private static int[] partners(MatchGameActivity game) {
		List<Phrase> dealt = ReflectionHelpers.getField(game, "list");
		assertEquals(10, dealt.size());
		return Screens.partners(dealt);
	}

	private static void clearPairs(MatchGameActivity game, int pairs) {
		int[] partners = partners(game);
		for (int i = 0, cleared = 0; cleared < pairs; i++) {
			if (button(game, i).isClickable()) {
				button(game, i).performClick();
				button(game, partners[i]).performClick();
				cleared++;
			}
		}
	}

	@Test
	public void pairsFadeWrongPairsHideAndTheEndDialogRestartsOrCloses() throws Exception {
		MatchGameActivity game = open();
		int[] partners = partners(game);
		assertEquals("Verbleibenden Sekunden: 30", Screens.text(game, R.id.textViewCountdown));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("Verbleibenden Sekunden: 30", Screens.text(game, R.id.textViewCountdown));

		Map<String, String> phrases = Screens.phrases("Gemuse");
		button(game, 0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Verbleibenden Sekunden: 28", Screens.text(game, R.id.textViewCountdown));
		String shown = button(game, 0).getText().toString();
		assertTrue(phrases.containsKey(shown) || phrases.containsValue(shown));
		button(game, partners[0]).performClick();
		assertFalse(button(game, 0).isClickable());
		assertFalse(button(game, partners[0]).isClickable());
		assertNotNull(button(game, 0).getAnimation());

		// a and wrong: two words of two other pairs
		int a = partners[0] == 1 ? 2 : 1;
		int wrong = a + 1;
		while (wrong == partners[0] || wrong == partners[a]) {
			wrong++;
		}
		button(game, a).performClick();
		button(game, wrong).performClick();
		assertFalse(button(game, wrong).getText().toString().isEmpty());
		Thread.sleep(800);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", button(game, a).getText().toString());
		assertEquals("", button(game, wrong).getText().toString());

		String secondsLeft = Screens.text(game, R.id.textViewCountdown).replace("Verbleibenden Sekunden: ", "");
		clearPairs(game, 4);
		// 10 a cleared button plus the seconds left
		assertEquals("Punktzahl: " + (100 + Integer.parseInt(secondsLeft)), Screens.text(game, R.id.textViewScore));
		assertTrue(Screens.endMessage().startsWith("Fantastisches Ergebnis."));
		Screens.answerEnd(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", Screens.text(game, R.id.textViewScore));
		assertEquals("", button(game, 0).getText().toString());
		assertTrue(button(game, 0).isClickable());
		partners(game);

		button(game, 0).performClick();
		Screens.endByTime();
		assertEquals("Punktzahl: 0", Screens.text(game, R.id.textViewScore));
		Screens.answerEnd(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void endCommentFollowsTheScoreThresholds() {
		MatchGameActivity game = open();
		// cleared pairs when time runs out: 3 give 60, 2 give 40 and 1 gives 20 points
		String[] comments = { "Gute Note.", "Durchschnittliche Punktzahl.", "Armen der G\u00e4ste." };
		int[] pairs = { 3, 2, 1 };
		for (int i = 0; i < pairs.length; i++) {
			button(game, 0).performClick();
			clearPairs(game, pairs[i]);
			Screens.endByTime();
			assertTrue(Screens.endMessage(), Screens.endMessage().startsWith(comments[i]));
			Screens.answerEnd(DialogInterface.BUTTON_POSITIVE);
		}
	}

	@Test
	public void dealIsAlwaysFiveWholePairs() {
		MatchGameActivity game = open();
		for (int i = 0; i < 20; i++) {
			game.getRandomList();
			partners(game);
		}
	}

	@Test
	public void fewerThanFivePhrasesIsAnError() {
		MatchGameActivity game = Robolectric.buildActivity(MatchGameActivity.class,
				new Intent().putExtra("subject", "Leer")).setup().get();
		assertEquals("Error File. Found 0", Screens.text(game, R.id.textViewScore));
	}
}
