/*
 * Robolectric tests that drive the vocabulary test screen through its answer buttons and direction
 * check box, then check the question, feedback, running score, sounds, end message, rating, stored
 * score and the subject list. The helpers open() and answer() and the private helper round() sit
 * on top of the Screens helpers, and round() depends on Screens.phrases returning English keys and
 * German values in the order the screen asks them. Scores are stored and queried under the file
 * name "Gemuse", while the screen is opened and listed under the title "Gemüse".
 */
package com.solnodor.english.german.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.SoundPool;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class TestcardActivityTest {
	/**
	 * Reaches the test screen through the flashcards screen of the subject, by the test button id
	 * given to Screens.fromFlashcards.
	 */
	private static TestcardActivity open() {
		return Screens.fromFlashcards("Gemüse", R.id.buttonTest, TestcardActivity.class).get();
	}

	/** Clicks the button that holds the right answer, or the other one. */
	private static void answer(TestcardActivity test, String rightAnswer, boolean right) {
		// The two answer buttons may hold the right answer in either order, so the button is
		// chosen by comparing its text, not by its position.
		Button first = (Button) test.findViewById(R.id.buttonAnswer1);
		Button second = (Button) test.findViewById(R.id.buttonAnswer2);
		assertTrue(first.getText().toString().equals(rightAnswer) || second.getText().toString().equals(rightAnswer));
		(first.getText().toString().equals(rightAnswer) == right ? first : second).performClick();
	}

	/** Answers every German question of the file in order, the first rightCount of them right. */
	private static void round(TestcardActivity test, Map<String, String> phrases, int rightCount) {
		// The counter makes the first rightCount questions right and the rest wrong, so 3 makes
		// questions 1 to 3 right and 4 to 7 wrong.
		int i = 0;
		for (Map.Entry<String, String> phrase : phrases.entrySet()) {
			assertEquals(phrase.getValue(), Screens.text(test, R.id.textViewQuestion));
			answer(test, phrase.getKey(), i++ < rightCount);
		}
	}

	@Test
	public void testAsksEachPhraseScoresStoresAndRestartsOrCloses() throws Exception {
		Map<String, String> phrases = Screens.phrases("Gemuse");
		TestcardActivity test = open();
		// The private sound pool is read so that its shadow can report which raw resources were
		// played.
		SoundPool sounds = ReflectionHelpers.getField(test, "soundPool");
		answer(test, "carrot", true);
		assertEquals("Richtige!", Screens.text(test, R.id.textViewFeedback));
		assertEquals("Richtige: 1, Falsche: 0", Screens.text(test, R.id.textViewCurrentScore));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.good_click));
		answer(test, "cabbage", false);
		assertEquals("Falsch!", Screens.text(test, R.id.textViewFeedback));
		assertEquals("Richtige: 1, Falsche: 1", Screens.text(test, R.id.textViewCurrentScore));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.bad_click));

		// the check box turns the direction: the English side is asked, German is answered
		test.findViewById(R.id.checkBoxSecondLang).performClick();
		assertEquals("onion", Screens.text(test, R.id.textViewQuestion));
		answer(test, "die Zwiebel", true);
		test.findViewById(R.id.checkBoxSecondLang).performClick();
		// Indexes 0 and 1 were answered above and index 2 was answered while the direction was
		// turned, so indexes 3 to 6 finish the seven questions.
		for (String english : new ArrayList<String>(phrases.keySet()).subList(3, 7)) {
			answer(test, english, true);
		}

		assertEquals("Test erfolgt.", Screens.text(test, R.id.textViewQuestion));
		// Six right of seven is 600 / 7 = 85.7, which is shown as 85%.
		assertEquals("Richtige: 6, Falsche: 1, Punktzahl: 85%", Screens.text(test, R.id.textViewCurrentScore));
		assertEquals("Traumnote! Wiederholen Sie den Test?", Screens.text(test, R.id.textViewInstruction));
		assertEquals(4f, ((RatingBar) test.findViewById(R.id.ratingScoreBar)).getRating(), 0f);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.applause));

		ListView scores = (ListView) test.findViewById(R.id.listScores);
		assertEquals(1, scores.getAdapter().getCount());
		View row = scores.getAdapter().getView(0, null, scores);
		assertEquals("Punktzahl: 85%", ((TextView) row.findViewById(R.id.textUser)).getText().toString());
		// The stored row's y_created_date is formatted as a relative time span, which must match
		// the date text of the list row.
		Cursor stored = test.app.scoresData.query("Gemuse");
		stored.moveToFirst();
		assertEquals(DateUtils.getRelativeTimeSpanString(stored.getLong(stored.getColumnIndex("y_created_date"))).toString(),
				((TextView) row.findViewById(R.id.textCreatedAt)).getText().toString());
		stored.close();

		// The subject list reads the same stored score and shows it on the row titled "Gemüse".
		SubjectListActivity list = Screens.list().get();
		assertEquals("85%", Screens.rowText(list, "Gemüse", R.id.textScore).getText().toString());

		// Ja asks again from the first phrase, Nein closes
		assertEquals("Ja", Screens.text(test, R.id.buttonAnswer1));
		test.findViewById(R.id.buttonAnswer1).performClick();
		// Ja starts over at the first German phrase and resets both counts to zero.
		assertEquals("die Karotte", Screens.text(test, R.id.textViewQuestion));
		assertEquals("Richtige: 0, Falsche: 0", Screens.text(test, R.id.textViewCurrentScore));
		round(test, phrases, 7);
		assertEquals("Nein", Screens.text(test, R.id.buttonAnswer2));
		test.findViewById(R.id.buttonAnswer2).performClick();
		// Nein finishes the screen after the second round.
		assertTrue(test.isFinishing());
	}

	@Test
	public void endMessageFollowsTheScoreThresholds() throws Exception {
		Map<String, String> phrases = Screens.phrases("Gemuse");
		TestcardActivity test = open();
		// 6, 5, 4 and 3 of 7 right give 85, 71, 57 and 42 percent
		String[] messages = { "Traumnote! Wiederholen Sie den Test?", "Gutes Ergebnis!  Wiederholen Sie den Test?",
				"Durchschnittliche Punktzahl. Wiederholen?", "Schlechte Punktzahl. Versuchen Sie erneut testen?" };
		for (int i = 0; i < messages.length; i++) {
			round(test, phrases, 6 - i);
			assertEquals(messages[i], Screens.text(test, R.id.textViewInstruction));
			test.findViewById(R.id.buttonAnswer1).performClick();
		}
	}

	@Test
	public void cursorsThatTheScreenRequeriesOnReturnStayOpen() throws Exception {
		TestcardActivity test = open();
		round(test, Screens.phrases("Gemuse"), 7);
		// Every cursor that the activity manages must still be open after a full round.
		for (Cursor cursor : shadowOf(test).getManagedCursors()) {
			assertFalse(cursor.isClosed());
		}
	}

	@Test
	public void emptyFileTakesNoAnswers() {
		// The "Leer" subject is opened directly with the subject extra, not through the flashcards
		// screen.
		TestcardActivity test = Robolectric.buildActivity(TestcardActivity.class,
				new Intent().putExtra("subject", "Leer")).setup().get();
		test.findViewById(R.id.checkBoxSecondLang).performClick();
		test.findViewById(R.id.buttonAnswer1).performClick();
		test.findViewById(R.id.buttonAnswer1).performClick();
		assertEquals("Error empty file", Screens.text(test, R.id.textViewQuestion));
		// Neither the direction change nor the clicks may store a score for an empty file.
		assertEquals(0, test.app.scoresData.query("Leer").getCount());
	}

	@Test
	public void wrongAnswerIsAnotherPhraseAndWrapsToTheFirstAfterTheLast() throws Exception {
		List<String> english = new ArrayList<String>(Screens.phrases("Gemuse").keySet());
		TestcardActivity test = open();
		// a pick of the last phrase every time: the last question moves past the end to the first
		ReflectionHelpers.setField(test, "rgen", new Random() {
			@Override
			public int nextInt(int bound) {
				return bound - 1;
			}
		});
		test.findViewById(R.id.buttonAnswer1).performClick();
		// The question at index i must be shown with the last phrase (index 6) as the wrong option
		// for i from 1 to 5. At i = 6 that pick equals the question itself, so the expected wrong
		// option becomes index 0.
		for (int i = 1; i < english.size(); i++) {
			String wrong = i < english.size() - 1 ? english.get(6) : english.get(0);
			String shown = Screens.text(test, R.id.buttonAnswer1) + "|" + Screens.text(test, R.id.buttonAnswer2);
			// Either button order passes, and the shown pair is the failure message.
			assertTrue(shown, shown.equals(english.get(i) + "|" + wrong) || shown.equals(wrong + "|" + english.get(i)));
			test.findViewById(R.id.buttonAnswer1).performClick();
		}
	}

	@Test
	public void parseLineKeepsTheFirstTwoFields() {
		TestcardActivity test = open();
		// The first two fields become the main and second phrase, the extra fields are dropped,
		// and no image file is set.
		Phrase phrase = test.parseLine("day;Tag;sun;deei");
		assertEquals("day", phrase.mainPhrase);
		assertEquals("Tag", phrase.secondPhrase);
		assertNull(phrase.imageFile);
		assertNull(test.parseLine("day").secondPhrase);
		// A line whose fields are all empty yields no phrase at all.
		assertNull(test.parseLine(";;"));
	}
}
