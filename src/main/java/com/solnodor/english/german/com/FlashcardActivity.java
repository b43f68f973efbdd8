/*
 * Shows the phrases of one subject as flashcards. onCreate reads the asset named by the "subject"
 * intent extra, and parseLine turns each semicolon-separated line into a Phrase. The Next and Back
 * handlers then move pos through the list and redraw the texts and image. In stepwise mode
 * isMainLang tracks whether the current card's main text is revealed, so each card takes two Next
 * presses. While the auto toggle is on, an Updater task presses Next on the UI thread every
 * sleepDelay milliseconds, and preference changes reapply the delay, stepwise, speech, image and
 * auto settings.
 */
package com.solnodor.english.german.com;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FlashcardActivity extends BaseActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, SharedPreferences.OnSharedPreferenceChangeListener{
	private final String TAG = "FlashcardActivity";
	private Button  buttonBack, buttonNext, buttonTest, buttonGame, buttonGame2;
	private ToggleButton toggleButtonAutoNext;
	/**
	 * Phrases in file order; pos indexes into it, and the seek bar runs from 0 to its size minus
	 * one.
	 */
	private ArrayList<Phrase> list;
	private int pos;
	private TextView mainLang, secondLang, speech;
	private ImageView image;
	private String subject;
	/**
	 * isMainLang is true when the main text of the card at pos is shown; only stepwise stepping
	 * reads it.
	 */
	private boolean isMainLang = false, isStepwise, isSpeech, isImage;
	/**
	 * Milliseconds the Updater sleeps between automatic steps, parsed from the string preference
	 * "sleepDelay".
	 */
	private int sleepDelay = 3000;
	private  SeekBar seekBarFlashcard;
	/**
	 * Running auto-advance task, or null when none runs; handleButtonAutoNext keeps at most one
	 * alive.
	 */
	private Updater updater;

	SharedPreferences prefs;
	
	private TextView mobfoxViewDummy;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.flashcard);
	        prefs = PreferenceManager.getDefaultSharedPreferences(this);
	        // The preference is stored as a string; a non-numeric value throws
	        // NumberFormatException, which the outer catch passes to showException, skipping all
	        // setup after this line.
	        sleepDelay = new Integer(prefs.getString("sleepDelay", "3000"));
	        prefs.registerOnSharedPreferenceChangeListener(this);					
			mainLang = (TextView) findViewById(R.id.textViewMainLang);
			secondLang = (TextView) findViewById(R.id.textViewSecondLang);
			speech = (TextView) findViewById(R.id.textViewSpeech);
	
			buttonNext = (Button) findViewById(R.id.buttonNext);
			buttonBack = (Button) findViewById(R.id.buttonBack);
			buttonTest = (Button) findViewById(R.id.buttonTest);
			buttonGame = (Button) findViewById(R.id.buttonGame);
			buttonGame2 = (Button) findViewById(R.id.buttonGame2);
			image = (ImageView) findViewById(R.id.imageView);
			
			mobfoxViewDummy = (TextView)findViewById(R.id.mobFoxViewDummy);



			seekBarFlashcard = (SeekBar) findViewById(R.id.seekBarFlashcard);
			seekBarFlashcard.setEnabled(false);
			seekBarFlashcard.setOnSeekBarChangeListener(this);
			
			toggleButtonAutoNext = (ToggleButton) findViewById(R.id.toggleButtonAutoNext);
			
			
	
			buttonNext.setOnClickListener(this);
			buttonBack.setOnClickListener(this);
			toggleButtonAutoNext.setOnClickListener(this);
			buttonTest.setOnClickListener(this);
			buttonGame.setOnClickListener(this);
			buttonGame2.setOnClickListener(this);
	
			String subject_file;
	
			list = new ArrayList<Phrase>();

			
			// read input lines and store as array list
			subject = getIntent().getExtras().getString("subject");
			// The subject extra names the asset, e.g. subject "days" reads "days.txt"; missing
			// extras make the line above throw into the outer catch.
			subject_file = subject + ".txt";
			try {
				Resources resources = this.getResources();
				AssetManager assetManager = resources.getAssets();
				InputStream inputStream = assetManager.open(subject_file);
				String line;	
				BufferedReader br = null;
				Phrase phrase;
	
				// Decoded as UTF-8 so non-ASCII characters in the asset are read correctly.
				br = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"),8192);
				Log.d(TAG, "read file: "+ "UTF-8");
				//read data	
				while ((line = br.readLine()) != null) {
					
				phrase = parseLine(line);
					// parseLine returns null for a line that splits into no fields, such as one
					// made only of semicolons, and such lines are skipped.
					if (phrase != null) {
						list.add(phrase);
					}
				}
				br.close();
				Log.d(TAG, "read file: "+ "UTF-8" + subject_file);
			} catch (IOException e) {
				showException(e);
			}
	
			// pos starts at 0 and the seek bar max is the last index, e.g. 12 phrases give a range
			// of 0 to 11.
			if (list.size() > 0) {
				pos = 0;
				seekBarFlashcard.setProgress(pos);
				Phrase phrase = list.get(pos);
				mainLang.setText(phrase.mainPhrase);
				secondLang.setText(phrase.secondPhrase);
				speech.setText(phrase.getPronunciation());
				showImage(phrase);
				seekBarFlashcard.setMax(list.size() - 1);
			} else {
				// With no phrases pos stays 0; later list.get calls then throw, and each handler
				// passes that to showException.
				mainLang.setText("Error empty file");
				secondLang.setText("");
				speech.setText("");
				pos = 0;
				seekBarFlashcard.setProgress(pos);
			}	
			
			// Applied after the list is loaded because handleCheckBoxStepwise reads list.get(pos)
			// when stepwise is off.
			isStepwise = prefs.getBoolean("checkBoxStepwise", false);
			handleCheckBoxStepwise();
			isSpeech = prefs.getBoolean("checkBoxSpeech", true);
			handleCheckBoxSpeech();
			isImage = prefs.getBoolean("checkBoxImage", true);
			handleCheckBoxImage();
			boolean isSetPref;
			// Restoring the toggle and then calling its handler starts the Updater at once if
			// auto-advance was saved as on.
			isSetPref = prefs.getBoolean("toggleButtonAutoNext", false);
			toggleButtonAutoNext.setChecked(isSetPref);
			handleButtonAutoNext();
			
		} catch (Exception e) {
			showException(e);
		}
	}	
	@Override
	public void onClick(View v) {
		
		try {
			
			switch (v.getId()) {
			case R.id.buttonBack:
				Log.d(TAG,"buttonBack pressed");
				handleButtonBack();
				break;

			case R.id.buttonNext:
				Log.d(TAG,"buttonNext pressed");
				handleButtonNext();
				break;

			case R.id.toggleButtonAutoNext:
				Log.d(TAG,"toggleButtonAutoNext pressed");
				handleButtonAutoNext();
				break;


			case R.id.buttonTest:
				Log.d(TAG,"buttonTest pressed");
				handleButtonTest();
				break;

			case R.id.buttonGame:
				Log.d(TAG,"buttonGame pressed");
				handleButtonGame();
				break;
				
			case R.id.buttonGame2:
				Log.d(TAG,"buttonGame2 pressed");
				handleButtonGame2();
				break;
			}
		} catch (Exception e) {
			showException(e);
		}
	}	
	public void handleButtonGame() {
		Log.d(TAG,"handleButtonGame ");
		Intent intent = new Intent(this, MatchGameActivity.class);
		intent.putExtra("subject", subject);		
		// With FLAG_ACTIVITY_REORDER_TO_FRONT an instance already in the task is moved to the
		// front rather than created again.
		startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

	}
	public void handleButtonGame2() {
		Log.d(TAG,"handleButtonGame2 ");
		Intent intent = new Intent(this, SlideGameActivity.class);
		intent.putExtra("subject", subject);		
		startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

	}		
	
	public void handleButtonTest() {
		Log.d(TAG,"handleButtonTest ");
		Intent intent = new Intent(this, TestcardActivity.class);
		intent.putExtra("subject", subject);		
		startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}	

	public Phrase parseLine(String line) {
		Phrase phrase = null;
		try {
			String delimiter = ";";

			String[] temp;
			String main = null;
			String second = null;
			String imageFile = null;
			String pron = null;
			
			// String.split drops trailing empty fields, so "day;Tag;image.jpg;" yields three
			// parts, "day;Tag;;,Taag" keeps its empty third field and yields four, and a line of
			// only semicolons yields none.
			temp = line.split(delimiter);
			for (int i = 0; i < temp.length; i++) {
				if (i == 0) {
					main = temp[i];
				} else if (i == 1) {
					second = temp[i];
				} else if (i == 2) {
					imageFile = temp[i];
				} else if (i == 3) {
					pron = temp[i];
				}
			}
			// main is null only when the split produced no parts; an empty line yields one empty
			// part and so a phrase with empty main text and null second text.
			if (main != null) {
	            // a line may carry only the two phrases, or also an image file
				// and/or a pronunciation
				if (temp.length == 2) { // day;Tag
					phrase = new Phrase(main, second);
				} else if (temp.length == 4) {
					if (pron.compareTo("") == 0) { // day;Tag;image.jpg;
						phrase = new Phrase(main, second, imageFile);
					} else if (imageFile.compareTo("") == 0) { //day;Tag;;,Taag
						phrase = new Phrase(main, second,null,pron);
					} else { // day;Tag;image.jpg;,Taag
						// Phrase(String mainPhrase, String secondPhrase, String imageFile, String pronunciation)
						phrase = new Phrase(main, second,imageFile,pron);
					}
				} else if (temp.length == 3) { // day;Tag;image.jpg
					phrase = new Phrase(main, second, imageFile);
				} else {
					phrase = new Phrase(main, second);
				} 
			}
		} catch (Exception e) {
			showException(e);
		}
		return phrase;
	}	

	public void handleButtonNext() {
		try {
			
			Phrase phrase;
				
			Log.d(TAG, "before isMainLang: " + isMainLang + ", pos: " + pos);
			// Stepwise shows a card without its main text first: Next reveals it, and the
			// following Next moves on, e.g. card 2 hidden, Next reveals card 2, Next shows card 3
			// hidden.
			if (isStepwise) {
				if (pos < list.size() - 1) {
					if (isMainLang) {
						pos++;
						//second
						phrase = list.get(pos);
						secondLang.setText(phrase.secondPhrase);
						speech.setText(phrase.getPronunciation());
						mainLang.setText("");
						isMainLang = false;
						showImage(phrase);
					} else { //main lang
						phrase = list.get(pos);
						secondLang.setText(phrase.secondPhrase);
						mainLang.setText(phrase.mainPhrase);
						speech.setText(phrase.getPronunciation());
						isMainLang = true;
						showImage(phrase);
					}
				} else {
					// On the last card the move step wraps to card 0, again with its main text
					// hidden.
					if (isMainLang) {
						pos = 0;
						//second
						phrase = list.get(pos);
						secondLang.setText(phrase.secondPhrase);
						speech.setText(phrase.getPronunciation());
						mainLang.setText("");
						isMainLang = false;
						showImage(phrase);
					} else { //main lang
						phrase = list.get(pos);
						secondLang.setText(phrase.secondPhrase);
						mainLang.setText(phrase.mainPhrase);
						speech.setText(phrase.getPronunciation());
						isMainLang = true;
						showImage(phrase);
					}		
				}
			} else { //not stepwise
				// Plain mode advances one card per press and wraps from the last index to 0, e.g.
				// with 5 phrases pos 4 goes to 0.
				if (pos < list.size() - 1) {
					pos++;
					phrase = list.get(pos);					
					mainLang.setText(phrase.mainPhrase);
					secondLang.setText(phrase.secondPhrase);
					speech.setText(phrase.getPronunciation());
					showImage(phrase);
				} else {
					pos = 0;
					phrase = list.get(pos);
					mainLang.setText(phrase.mainPhrase);
					secondLang.setText(phrase.secondPhrase);
					speech.setText(phrase.getPronunciation());
					showImage(phrase);
				}		
				
			}
			
			// Keeps the seek bar on the shown card; this fires onProgressChanged with fromUser
			// false, so it does not step again.
			seekBarFlashcard.setProgress(pos);
			
			Log.d(TAG, "end isMainLang: " + isMainLang + ", pos: " + pos);
			
		}catch (Exception e) {
			showException(e);
		}
	}

	public void handleButtonBack() {
		try	{
			Phrase phrase;
			
			// In stepwise mode Back always lands on a hidden card, one earlier or card 0 at the
			// start, and never reveals the main text.
			if (isStepwise) {
				if (pos > 0) {
					pos--;
					phrase = list.get(pos);
					secondLang.setText(list.get(pos).secondPhrase);
					speech.setText(phrase.getPronunciation());
					mainLang.setText("");
					isMainLang = false;
					showImage(phrase);
				} else {
					phrase = list.get(0);
					secondLang.setText(phrase.secondPhrase);
					speech.setText(phrase.getPronunciation());
					mainLang.setText("");
					isMainLang = false;
					showImage(phrase);
				}
			} else {
				if (pos > 0) {
					pos--;
					phrase = list.get(pos);					
					mainLang.setText(phrase.mainPhrase);
					secondLang.setText(phrase.secondPhrase);
					speech.setText(phrase.getPronunciation());
					showImage(phrase);
				} else {
					phrase = list.get(0);
					mainLang.setText(phrase.mainPhrase);
					secondLang.setText(phrase.secondPhrase);
					speech.setText(phrase.getPronunciation());
					showImage(phrase);
				}
			}
			seekBarFlashcard.setProgress(pos);
		} catch (Exception e) {
			showException(e);
		}
	}
	
	public void handleButtonAutoNext() {
		try {
			boolean isChecked = toggleButtonAutoNext.isChecked();
			
			if (isChecked) {
				// an AsyncTask can only be executed once, so start only a new one
				if (updater == null) {
					updater = new Updater();
					updater.execute();
				}
	
			} else {
				if (updater != null) {
					// cancel(true) interrupts the sleeping worker, whose InterruptedException ends
					// its loop.
					updater.cancel(true);
					updater = null;
				}
			}
		} catch (Exception e) {
			showException(e);
		}
	}
	
	public void handleCheckBoxStepwise() {
		
		try	{
		
			Phrase phrase;
			// Turning stepwise on hides the current card's main text; turning it off shows it
			// again and sets isMainLang true.
			if (isStepwise) {
				mainLang.setText("");
				isMainLang = false;
			} else {
				phrase = list.get(pos);
				mainLang.setText(phrase.mainPhrase);
				speech.setText(phrase.getPronunciation());
				isMainLang = true;
			}
			
			Log.d("handleCheckBoxStepwise", "checked: " + isStepwise);
			
		} catch (Exception e) {
			showException(e);
		}
	}
	
	public void handleCheckBoxSpeech() {
		
		try	{
			if (isSpeech) {
				speech.setVisibility(View.VISIBLE);
			} else {
				// GONE also removes the view from layout, so the remaining views close up.
				speech.setVisibility(View.GONE);
			}
			Log.d("handleCheckBoxSpeech", "checked: " + isSpeech);
		} catch (Exception e) {
			showException(e);
		}
	}	
	
	public void handleCheckBoxImage() {
		
		try	{
			if (isImage) {
				image.setVisibility(View.VISIBLE);
			} else {
				image.setVisibility(View.GONE);
			}
			Log.d("handleCheckBoxImage", "checked: " + isImage);
		} catch (Exception e) {
			showException(e);
		}
		
		
	}	
	
	@Override
	public void	onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)	{
		try{
			//call handleButtonNext()
	        Log.d(TAG,"onProgressChanged: " + progress + " fromUser: " + fromUser);
	        // Only user drags move the card: pos is set one below the target and isMainLang true
	        // so handleButtonNext steps onto it, e.g. progress 5 sets pos 4 and Next shows card 5;
	        // progress 0 gives pos -1, which Next raises to 0.
	        if (fromUser) {
	        	pos = progress - 1;
	        	isMainLang = true;
	        	handleButtonNext();
	        }
		} catch (Exception e) {
			showException(e);
		}
	}
	@Override
	public void	onStartTrackingTouch(SeekBar seekBar)	{}
	@Override
	public void	onStopTrackingTouch(SeekBar seekBar)	{
	} 
	
	public void showImage(Phrase phrase) {
		Log.d(TAG, "phrase.imageFile: " + phrase.imageFile);
		// imageFile must equal a drawable resource name in this package; an unknown name gives
		// identifier 0, getDrawable then throws, and the callers' catch blocks pass that on.
		if(phrase.imageFile != null) {
			image.setImageDrawable(this.getResources().getDrawable(
				this.getResources().getIdentifier(phrase.imageFile, "drawable", this.getPackageName())));
			// mobfoxViewDummy is visible only while no image is set, so the two take turns.
			mobfoxViewDummy.setVisibility(View.GONE);
		} else {
			mobfoxViewDummy.setVisibility(View.VISIBLE);
			image.setImageDrawable(null);
		}
	}	
	
	/**
	 * doInBackground loops on a background thread, and publishProgress routes each tick to
	 * onProgressUpdate on the UI thread, where views may be touched.
	 */
	class Updater extends	AsyncTask	{
//do this continuously
		@Override
		protected Object doInBackground(Object...	arg0)	{
			boolean	turnedOn	=	true;
			while	(turnedOn)	{
				try	{	
					Log.d(TAG, "Updater running");
// sleepDelay is read on each pass, so a changed preference applies from the next sleep.
Thread.sleep(sleepDelay);
// hand	over	control	to	the	UI	thread via	onProgressUpdate
publishProgress(null);
				}	catch (InterruptedException e)	{
					// Cancel with interrupt lands here, which is how the loop normally stops.
					turnedOn	=	false;
					Log.d(TAG, "Updater InterruptedException turnedOn: " + turnedOn);
				}	catch	(Exception e)	{
					showException(e);
					turnedOn = false;
				}
			}
			return	null;
		}
//change the display
		@Override
		protected void	onProgressUpdate(Object...	values)	{
			try	{
				super.onProgressUpdate(values);
				// Each tick acts like a Next press, including wraparound and stepwise reveal.
				handleButtonNext();
			}	catch	(Exception e)	{
				showException(e);
			}
		}
	}		
	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
        // Any key change reapplies every setting, so in stepwise mode it also hides the current
        // main text again.
        sleepDelay = new Integer(prefs.getString("sleepDelay", "3000"));
        
		isImage = prefs.getBoolean("checkBoxImage", true);
		handleCheckBoxImage();
		
		isStepwise = prefs.getBoolean("checkBoxStepwise", false);
		handleCheckBoxStepwise();
		
		isSpeech = prefs.getBoolean("checkBoxSpeech", true);
		handleCheckBoxSpeech();
		
		
		boolean isSetPref;
		isSetPref = prefs.getBoolean("toggleButtonAutoNext", false);
		toggleButtonAutoNext.setChecked(isSetPref);
		// If an Updater already runs and the toggle stays on, no second one starts.
		handleButtonAutoNext();
		
		
		
	}
	@Override
	protected void onDestroy() {
		// A closed screen neither moves on nor hears preference changes.
		if (updater != null) {
			updater.cancel(true);
			updater = null;
		}
		// Pairs with the registration in onCreate, since the default preferences instance outlives
		// this screen.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
