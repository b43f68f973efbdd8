/*
 * Drives FlashcardActivity under Robolectric and checks its card texts, seek bar and buttons,
 * always opening it as the app does, by tapping a subject row on the list. The helpers read the
 * three text views and the seek bar, repeat clicks, and write default shared preferences before a
 * screen is opened, so the screen starts with them. The tests cover moving through the Gemüse
 * cards, the stepwise and auto-next preferences, preference changes reaching a screen that is
 * already open, and the line parsing and speech conversion of Phrase.
 */
package com.solnodor.english.german.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FlashcardActivityTest {
	/**
	 * Checks one whole card at once: English, German and pronunciation text, plus the seek bar
	 * progress, which equals the card's index within the subject.
	 */
	private static void assertCard(FlashcardActivity cards, String english, String german, String speech, int position) {
		assertEquals(english, Screens.text(cards, R.id.textViewMainLang));
		assertEquals(german, Screens.text(cards, R.id.textViewSecondLang));
		assertEquals(speech, Screens.text(cards, R.id.textViewSpeech));
		assertEquals(position, ((SeekBar) cards.findViewById(R.id.seekBarFlashcard)).getProgress());
	}

	/**
	 * Clicks the same view the given number of times; with 0 nothing is clicked.
	 */
	private static void click(FlashcardActivity cards, int id, int times) {
		for (int i = 0; i < times; i++) {
			cards.findViewById(id).performClick();
		}
	}

	/**
	 * A Boolean is stored as a boolean preference and anything else is cast to String, so an
	 * Integer value would throw ClassCastException; commit writes synchronously, so the value is
	 * in place before the next screen is built.
	 */
	private static void setPref(String key, Object value) {
		if (value instanceof Boolean) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, (Boolean) value).commit();
		} else {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, (String) value).commit();
		}
	}

	@Test
	public void cardsShowPhrasesSpeechAndImageAndNextWrapsWhileBackStopsAtTheFirst() {
		FlashcardActivity cards = Screens.flashcards("Gemüse").get();
		ImageView image = (ImageView) cards.findViewById(R.id.imageView);
		View placeholder = cards.findViewById(R.id.mobFoxViewDummy);
		// Gemüse starts with carrot, which has a drawable, and the placeholder view stays GONE
		// while an image is shown.
		assertCard(cards, "carrot", "die Karotte", "karrot", 0);
		assertEquals(R.drawable.carrot, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, placeholder.getVisibility());

		click(cards, R.id.buttonNext, 1);
		assertCard(cards, "cabbage", "der Kohl", "käbitsch", 1);
		// Two more Next clicks reach index 3, potato, which has no image: the drawable is null and
		// the placeholder becomes VISIBLE in its place.
		click(cards, R.id.buttonNext, 2);
		assertCard(cards, "potato", "die Kartoffel", "potäitou", 3);
		assertNull(image.getDrawable());
		assertEquals(View.VISIBLE, placeholder.getVisibility());

		// Three more clicks reach index 6, and the seek bar max is 6, so this subject holds seven
		// cards; one more Next wraps round to index 0.
		click(cards, R.id.buttonNext, 3);
		assertCard(cards, "lettuce", "der Kopfsalat", "lettuß", 6);
		assertEquals(6, ((SeekBar) cards.findViewById(R.id.seekBarFlashcard)).getMax());
		click(cards, R.id.buttonNext, 1);
		assertCard(cards, "carrot", "die Karotte", "karrot", 0);
		// Back on the first card stays at 0 instead of wrapping to 6; after Next twice to index 2,
		// one Back returns to 1.
		click(cards, R.id.buttonBack, 1);
		assertCard(cards, "carrot", "die Karotte", "karrot", 0);
		click(cards, R.id.buttonNext, 2);
		click(cards, R.id.buttonBack, 1);
		assertCard(cards, "cabbage", "der Kohl", "käbitsch", 1);

		// An empty subject does not throw out of setup: the main text shows an error message and
		// an alert dialog is left open.
		FlashcardActivity empty = Robolectric.buildActivity(FlashcardActivity.class,
				new Intent().putExtra("subject", "Leer")).setup().get();
		assertEquals("Error empty file", Screens.text(empty, R.id.textViewMainLang));
		assertEquals("Error Occurred", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void stepwiseKeepsEnglishHiddenUntilNext() {
		// Stored before the list is opened, so the flashcard screen starts in stepwise mode.
		setPref("checkBoxStepwise", true);
		FlashcardActivity cards = Screens.flashcards("Gemüse").get();
		// In stepwise mode a card takes two Next clicks: the first shows only German, the second
		// reveals the English without moving the seek bar, and the third goes to card 1 with the
		// English hidden again.
		assertEquals("", Screens.text(cards, R.id.textViewMainLang));
		assertEquals("die Karotte", Screens.text(cards, R.id.textViewSecondLang));
		click(cards, R.id.buttonNext, 1);
		assertCard(cards, "carrot", "die Karotte", "karrot", 0);
		click(cards, R.id.buttonNext, 1);
		assertEquals("", Screens.text(cards, R.id.textViewMainLang));
		assertEquals("der Kohl", Screens.text(cards, R.id.textViewSecondLang));
		assertEquals("käbitsch", Screens.text(cards, R.id.textViewSpeech));
		assertEquals(1, ((SeekBar) cards.findViewById(R.id.seekBarFlashcard)).getProgress());
	}

	@Test
	public void autoNextMovesEverySleepDelayUntilSwitchedOff() throws Exception {
		// A delay of 100 ms between moves, stored as a string because the list preference holds
		// strings.
		setPref("sleepDelay", "100");
		ActivityController<FlashcardActivity> controller = Screens.flashcards("Gemüse");
		FlashcardActivity cards = controller.get();
		SeekBar seekBar = (SeekBar) cards.findViewById(R.id.seekBarFlashcard);
		// start is taken before the toggle is clicked, so the elapsed milliseconds divided by 100
		// bound how many moves could have happened; after 600 ms at least 2 must have.
		long start = System.currentTimeMillis();
		click(cards, R.id.toggleButtonAutoNext, 1);
		Thread.sleep(600);
		// Thread.sleep lets real time pass, and idle then runs whatever the screen posted to the
		// main looper during it, so the seek bar catches up.
		shadowOf(Looper.getMainLooper()).idle();
		int moved = seekBar.getProgress();
		assertTrue("moved " + moved, moved >= 2 && moved <= (System.currentTimeMillis() - start) / 100);

		// A second click switches auto-next off; the progress must not change during a further 300
		// ms.
		click(cards, R.id.toggleButtonAutoNext, 1);
		shadowOf(Looper.getMainLooper()).idle();
		int stopped = seekBar.getProgress();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(stopped, seekBar.getProgress());

		// a closed screen stops moving on
		click(cards, R.id.toggleButtonAutoNext, 1);
		// Destroying the screen while auto-next is on must stop the moves as well, checked the
		// same way.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		int closed = seekBar.getProgress();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(closed, seekBar.getProgress());
	}

	@Test
	public void preferenceChangesReachAnOpenFlashcardScreen() throws Exception {
		// The flashcard screen stays created while the list and the preference screen open after
		// it, so each setter below must reach it through the shared preferences alone.
		FlashcardActivity cards = Screens.flashcards("Gemüse").get();
		SubjectListActivity list = Screens.list().get();
		shadowOf(list).clickMenuItem(R.id.itemPrefs);
		PrefsActivity prefs = Screens.next(list, PrefsActivity.class).get();

		((CheckBoxPreference) prefs.findPreference("checkBoxSpeech")).setChecked(false);
		// Unchecking speech hides the pronunciation view at once, without the screen being
		// recreated.
		assertEquals(View.GONE, cards.findViewById(R.id.textViewSpeech).getVisibility());
		((CheckBoxPreference) prefs.findPreference("checkBoxImage")).setChecked(false);
		assertEquals(View.GONE, cards.findViewById(R.id.imageView).getVisibility());
		((CheckBoxPreference) prefs.findPreference("checkBoxImage")).setChecked(true);
		assertEquals(View.VISIBLE, cards.findViewById(R.id.imageView).getVisibility());

		((ListPreference) prefs.findPreference("sleepDelay")).setValue("1000");
		((CheckBoxPreference) prefs.findPreference("toggleButtonAutoNext")).setChecked(true);
		// Checking the auto-next preference also checks the screen's toggle, and with a 1000 ms
		// delay at least one move has happened 1300 ms later.
		assertTrue(((ToggleButton) cards.findViewById(R.id.toggleButtonAutoNext)).isChecked());
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((SeekBar) cards.findViewById(R.id.seekBarFlashcard)).getProgress() >= 1);
		((CheckBoxPreference) prefs.findPreference("toggleButtonAutoNext")).setChecked(false);
		// Unchecking the preference unchecks the toggle; switching stepwise on then blanks the
		// English of the card already shown.
		assertEquals(false, ((ToggleButton) cards.findViewById(R.id.toggleButtonAutoNext)).isChecked());
		((CheckBoxPreference) prefs.findPreference("checkBoxStepwise")).setChecked(true);
		assertEquals("", Screens.text(cards, R.id.textViewMainLang));
	}

	@Test
	public void parseLineTakesTwoToFourFields() {
		// parseLine splits on ';' into English, German, an optional image name and an optional
		// pronunciation. An empty or missing image field gives a null image; an empty
		// pronunciation field gives one made from the English, däi for day. A line with one field
		// gives null German instead of throwing.
		FlashcardActivity cards = Screens.flashcards("Gemüse").get();
		Phrase two = cards.parseLine("day;Tag");
		assertEquals("Tag", two.secondPhrase);
		assertNull(two.imageFile);
		assertEquals("carrot", cards.parseLine("day;Tag;carrot").imageFile);
		Phrase emptySpeech = cards.parseLine("day;Tag;carrot;");
		assertEquals("carrot", emptySpeech.imageFile);
		assertEquals("däi", emptySpeech.getPronunciation());
		Phrase noImage = cards.parseLine("day;Tag;;deei");
		assertNull(noImage.imageFile);
		assertEquals("deei", noImage.getPronunciation());
		Phrase both = cards.parseLine("day;Tag;carrot;deei");
		assertEquals("carrot", both.imageFile);
		assertEquals("deei", both.getPronunciation());
		assertNull(cards.parseLine("day").secondPhrase);
	}

	@Test
	public void convertSpeechSpellsEnglishTheGermanWay() {
		// An empty Phrase is enough here; the examples show the output in lower case with spaces
		// and punctuation kept, and sounds respelled: ch as tsch, ee as ie, a final s sound as ß,
		// wh as uw.
		Phrase phrase = new Phrase("", "");
		assertEquals("ai mußt gou", phrase.convertSpeech("I must go"));
		assertEquals("tschieß", phrase.convertSpeech("cheese"));
		assertEquals("mäid", phrase.convertSpeech("made"));
		assertEquals("uwat is juhr näim?", phrase.convertSpeech("What is your name?"));
	}
}
