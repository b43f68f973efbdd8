package com.solnodor.english.german.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class SlideGameActivity extends BaseActivity implements View.OnClickListener {

	// the current score
	private TextView currentScore;
	
	// to display the remaining seconds before we run out of time
	private TextView countdownView;
	
	// the targets (NOTE: If you add more, add in LOTS of other spots too)
	private TextView target1;
	private TextView target2;
	private TextView target3;
	private TextView target4;
	private TextView target5;
	private TextView target6;
	private TextView target7;
	private TextView target8;
	
	// the parent view that holds the targets (so we can get its width) 
	private View targetParent;
	
	// duration of the game (in seconds)
	private final int MAX_SEC = 30;
	private final int MAX_BUTTONS = 8;
	private int num_buttons;
	
	// number of seconds remaining
	private int num_sec_remaining;
	
	// animations for the targets
	private Animation a1;
	private Animation a2;
	private Animation a3;
	private Animation a4;
	private Animation a5;
	private Animation a6;
	private Animation a7;
	private Animation a8;
	
	private Button buttonStart;
	private boolean isFirstClickDone = false;
	
	// these variables keep track of which are the first and second buttons
	// that have been clicked
	private TextView textFirstClicked;
	private TextView textSecondClicked;
	private int firstClickedIndex;
	private int secondClickedIndex;

	/* SOUND VARIABLES */
	
	private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
	public final static int SOUND_GOOD_SCORE = 1;
	public final static int SOUND_BAD_SCORE = 2;
	public final static int SOUND_ZERO_SCORE = 3;
	public final static int SOUND_PERFECT_SCORE = 4;
	public final static int SOUND_WELL_DONE_SCORE = 5;
	public final static int SOUND_AVERAGE_SCORE = 6;	
	
	/* NOTE: If you change MAX_BUTTONS, you will have to go through the
	 * entire code and look in lots of places for hard-coded 8s and add
	 * in a few more target variables, animations, and setText calls */

	private CountDownTimer countdowntimer;
	private Random rgen;
	private Random rgen2;
	private Random rgen3;

	private ArrayList<Phrase> list;
	private ArrayList<Phrase> mainlist;
	private final String TAG = "SlideGameActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animation_3);

		currentScore = (TextView) findViewById(R.id.textViewScore);
		countdownView = (TextView) findViewById(R.id.textViewCountdown);

		// get the targets from the view
		target1 = (TextView) findViewById(R.id.target1);
		target2 = (TextView) findViewById(R.id.target2);
		target3 = (TextView) findViewById(R.id.target3);
		target4 = (TextView) findViewById(R.id.target4);
		target5 = (TextView) findViewById(R.id.target5);
		target6 = (TextView) findViewById(R.id.target6);
		target7 = (TextView) findViewById(R.id.target7);
		target8 = (TextView) findViewById(R.id.target8);

		targetParent = (View) target1.getParent();

		target1.setOnClickListener(this);
		target2.setOnClickListener(this);
		target3.setOnClickListener(this);
		target4.setOnClickListener(this);
		target5.setOnClickListener(this);
		target6.setOnClickListener(this);
		target7.setOnClickListener(this);
		target8.setOnClickListener(this);

		// initialize sound settings
		initSounds();
		
		textFirstClicked = null;
		textSecondClicked = null;
		
		countdownView.setText("Verbleibenden Sekunden: " + MAX_SEC);

		countdowntimer = new CountDownTimer(1000*MAX_SEC, 1000) {

			public void onTick(long millisUntilFinished) {

				// The cast binds before the division, so the long is narrowed to int first and
				// then divided; 29500 ms shows as 29.
				num_sec_remaining = ((int) millisUntilFinished / 1000);
				countdownView.setText("Verbleibenden Sekunden: "
						+ num_sec_remaining);
			}

			public void onFinish() {

				num_sec_remaining = 0;
				countdownView.setText("Verbleibenden Sekunden: "
						+ num_sec_remaining);
				gameOver();

			}
		};

		rgen = new Random(); // Random number generator
		rgen2 = new Random(); // Random number generator
		rgen3 = new Random();

		list = new ArrayList<Phrase>();

		mainlist = new ArrayList<Phrase>();

		String SUBJECT = getIntent().getExtras().getString("subject");
		String subject_file = SUBJECT + ".txt";

		Log.d(TAG, "read file: " + "UTF-8" + subject_file);

		try {

			Resources resources = getResources();
			AssetManager assetManager = resources.getAssets();
			InputStream inputStream = assetManager.open(subject_file);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"), 8192);

			String line;
			while ((line = br.readLine()) != null) {
				Phrase field = parseLine(line);

				// Each valid line yields two entries, one showing the main phrase and one showing
				// the second phrase, so mainlist.size() is always even.
				if (field != null) {
					field.isMainDisplayed = true;

					mainlist.add(field);
					Phrase field2 = new Phrase(field.mainPhrase,
							field.secondPhrase, false);
					mainlist.add(field2);
				}
			}
			br.close();

		} catch (IOException e) {
			System.err.println("Error: " + e);
		}

		// Below MAX_BUTTONS entries (fewer than 4 valid lines) getRandomList is skipped, so list
		// stays empty and onWindowFocusChanged starts nothing.
		if (mainlist.size() < MAX_BUTTONS) {
			currentScore.setText("Error File. Found " + mainlist.size());
		} else {
			getRandomList();
		}

		num_buttons = MAX_BUTTONS;
	}

	public void getRandomList() {

		// The bound is size - 8 + 1, so start_pos falls in 0..size-8 and the 8-entry window always
		// fits; mainlist must hold at least 8 entries, which onCreate checks before calling this.
		int start_pos = rgen.nextInt(mainlist.size() - MAX_BUTTONS + 1);
		Log.d(TAG, "getRandomList: before start_pos: " + start_pos);
		// mainlist stores each phrase as a pair (main shown, then second shown), so pairs start at
		// even indexes. Rounding an odd start down keeps the window on pair boundaries, so the 8
		// chosen entries form exactly 4 complete pairs. Example: start 5 becomes 4, taking indexes
		// 4..11, which are pairs 2 through 5.
		if (start_pos % 2 != 0) {

			start_pos--;
		}

		Log.d(TAG, "getRandomList: after start_pos: " + start_pos);
		list.clear();
		for (int i = start_pos; i < start_pos + MAX_BUTTONS; i++) {
			list.add(mainlist.get(i));
		}

		// Shuffling breaks up the pair order, so partners do not sit on neighbouring targets; list
		// index i is the phrase shown on target i+1.
		Collections.shuffle(list, new Random());
	}

	/**
	 * Parses each line of the file
	 * 
	 * @param line
	 * @return null if the line is not valid, else a Phrase
	 */
	public Phrase parseLine(String line) {
		Phrase field = null;
		String mainPhrase = null;
		String secondPhrase = null;
		String delims = ";";
		// A line without ';' gives a one-element array, so secondPhrase stays null. split never
		// returns an empty array for a non-empty line, and an empty line yields [""], so
		// mainPhrase is null only in edge cases like a line of just ";".
		String[] temp = line.split(delims);

		for (int i = 0; i < temp.length; i++) {

			if (i == 0) {
				mainPhrase = temp[i];
			} else if (i == 1) {
				secondPhrase = temp[i];
			}
		}

		if (mainPhrase == null) {

			return field;
		}

		field = new Phrase(mainPhrase, secondPhrase);

		return field;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (list.isEmpty()) {
			return;
		}
		// Focus is gained on start and again after any dialog closes. Every gain builds fresh
		// animations for the words still in play; the timer starts from full time for a new round
		// and goes on with the seconds left when focus comes back mid-round.
		if (hasFocus == true) {
			Log.d(TAG, "Gained focus");
			
			// create the movement animation
			a1 = moveWordAnimation();
			a2 = moveWordAnimation();
			a3 = moveWordAnimation();
			a4 = moveWordAnimation();
			a5 = moveWordAnimation();
			a6 = moveWordAnimation();
			a7 = moveWordAnimation();
			a8 = moveWordAnimation();
			
			target1.setText(list.get(0).getDisplay());
			target2.setText(list.get(1).getDisplay());
			target3.setText(list.get(2).getDisplay());
			target4.setText(list.get(3).getDisplay());
			target5.setText(list.get(4).getDisplay());
			target6.setText(list.get(5).getDisplay());
			target7.setText(list.get(6).getDisplay());
			target8.setText(list.get(7).getDisplay());

			// now start the targets going (this has to happen after the text view
			// has been laid out); matched words are no longer clickable and stay faded
			if (target1.isClickable()) {
				target1.startAnimation(a1);
			}
			target1.setTextColor(Color.CYAN);
			if (target2.isClickable()) {
				target2.startAnimation(a2);
			}
			target2.setTextColor(Color.LTGRAY);
			if (target3.isClickable()) {
				target3.startAnimation(a3);
			}
			target3.setTextColor(Color.MAGENTA);
			if (target4.isClickable()) {
				target4.startAnimation(a4);
			}
			target4.setTextColor(Color.YELLOW);
			if (target5.isClickable()) {
				target5.startAnimation(a5);
			}
			target5.setTextColor(Color.GREEN);
			if (target6.isClickable()) {
				target6.startAnimation(a6);
			}
			target6.setTextColor(Color.WHITE);
			if (target7.isClickable()) {
				target7.startAnimation(a7);
			}
			target7.setTextColor(Color.BLUE);
			if (target8.isClickable()) {
				target8.startAnimation(a8);
			}
			target8.setTextColor(Color.YELLOW);
			
			// count down; isFirstClickDone marks a round whose timer has started, and
			// restartGame clears it
			if (isFirstClickDone) {
				countdowntimer = new CountDownTimer(1000 * num_sec_remaining, 1000) {

					public void onTick(long millisUntilFinished) {

						num_sec_remaining = ((int) millisUntilFinished / 1000);
						countdownView.setText("Verbleibenden Sekunden: "
								+ num_sec_remaining);
					}

					public void onFinish() {

						num_sec_remaining = 0;
						countdownView.setText("Verbleibenden Sekunden: "
								+ num_sec_remaining);
						gameOver();

					}
				};
			}
			countdowntimer.start();
			isFirstClickDone = true;
		} else {

			Log.d(TAG, "Lost focus");
			// On focus loss the timer and the movement stop; the a1..a8 fields must already be set
			// by an earlier focus gain.
			countdowntimer.cancel();
			a1.cancel();
			a2.cancel();
			a3.cancel();
			a4.cancel();
			a5.cancel();
			a6.cancel();
			a7.cancel();
			a8.cancel();
		}
	}

	// our uber click-listener for all the targets
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.target1:

			stopit(target1, a1, 0);
			Log.d(TAG, "clicked target1");

			break;
		case R.id.target2:

			stopit(target2, a2, 1);
			Log.d(TAG, "clicked target2");

			break;
		case R.id.target3:

			stopit(target3, a3, 2);
			Log.d(TAG, "clicked target3");

			break;
		case R.id.target4:

			stopit(target4, a4, 3);
			Log.d(TAG, "clicked target4");

			break;
		case R.id.target5:

			stopit(target5, a5, 4);
			Log.d(TAG, "clicked target5");

			break;
		case R.id.target6:

			stopit(target6, a6, 5);
			Log.d(TAG, "clicked target6");

			break;
		case R.id.target7:

			stopit(target7, a7, 6);
			Log.d(TAG, "clicked target7");

			break;
		case R.id.target8:

			stopit(target8, a8, 7);
			Log.d(TAG, "clicked target8");

			break;
		}
	}

	/**
	 * Handles the logic for the different states of the game
	 * 
	 * @param textView
	 *            the View the user clicked
	 * @param an
	 *            the Animation the user clicked
	 * @param clickedIndex
	 *            the index of the View that was clicked
	 */
	public void stopit(TextView textView, Animation an, int clickedIndex) {
		
		// No first clicked yet
		if (textFirstClicked == null) {
			Log.d(TAG, "textFirstClicked == null");
			
			// reset the target colours
			target1.setTextColor(Color.CYAN);
			target2.setTextColor(Color.LTGRAY);
			target3.setTextColor(Color.MAGENTA);
			target4.setTextColor(Color.YELLOW);
			target5.setTextColor(Color.GREEN);
			target6.setTextColor(Color.WHITE);
			target7.setTextColor(Color.BLUE);
			target8.setTextColor(Color.YELLOW);

			// Make this our first clicked
			textFirstClicked = textView;
			textFirstClicked.setTextColor(Color.RED);
			firstClickedIndex = clickedIndex;
		}

		// First is already clicked and the second is not; and they chose
		// differing buttons
		else if (textSecondClicked == null && textFirstClicked != textView) {
			Log.d(TAG, "textSecondClicked == null");
			
			// Make this our second clicked
			textSecondClicked = textView;
			textSecondClicked.setTextColor(Color.RED);
			secondClickedIndex = clickedIndex;

			// get phrase corresponding to first answer
			String answer1 = list.get(firstClickedIndex).mainPhrase;

			// this has to be a neutral variable in case the user
			// clicks on the non-matching word
			String answer2 = list.get(secondClickedIndex).mainPhrase;

			// they are the same
			if (answer1.equals(answer2)) {
				Log.d(TAG, "answer1 = answer2");
				
				goodScoreSound();		

				AlphaAnimation alpha1 = new AlphaAnimation(1.0F, 0.0F);
				alpha1.setDuration(1000);
				alpha1.setFillAfter(true);

				AlphaAnimation alpha2 = new AlphaAnimation(1.0F, 0.0F);
				alpha2.setDuration(1000);
				alpha2.setFillAfter(true);

				// Matched targets are made unclickable so a faded word cannot be picked again;
				// restartGame re-enables all eight.
				textFirstClicked.setClickable(false);
				textSecondClicked.setClickable(false);

				// The fade with fill-after replaces the movement animation, leaving the word
				// invisible where it stopped.
				textFirstClicked.setAnimation(alpha1);
				textSecondClicked.setAnimation(alpha2);
				
				textFirstClicked.startAnimation(alpha1);
				textSecondClicked.startAnimation(alpha2);
				
				// reset for the next set of clicks
				textFirstClicked = null;
				textSecondClicked = null;
				
				firstClickedIndex = -1;
				secondClickedIndex = -1;

				// decrement the number of remaining buttons
				num_buttons -= 2;
				if (num_buttons == 0) {
					gameOver();
				}
			}
			// they are NOT equal
			else {
				Log.d(TAG, "answer1 != answer 2");

				// reset the target colours
				target1.setTextColor(Color.CYAN);
				target2.setTextColor(Color.LTGRAY);
				target3.setTextColor(Color.MAGENTA);
				target4.setTextColor(Color.YELLOW);
				target5.setTextColor(Color.GREEN);
				target6.setTextColor(Color.WHITE);
				target7.setTextColor(Color.BLUE);
				target8.setTextColor(Color.YELLOW);
				
				badScoreSound();		
				textFirstClicked.setTextColor(Color.RED);
				textSecondClicked.setTextColor(Color.RED);
				
				// On a mismatch the movement animations are restarted from their start offset, so
				// both chosen words jump back to the left edge.
				Animation an1 = textFirstClicked.getAnimation();
				Animation an2 = textSecondClicked.getAnimation();
				an1.reset();
				an1.start();
				an2.reset();
				an2.start();
				textFirstClicked = null;
				textSecondClicked = null;

				firstClickedIndex = -1;
				secondClickedIndex = -1;
			
			}
		// one clicked already and you clicked it again
		} else {
			
			Log.d(TAG, "stopit unknown state");
		}
	}


	// creates the moving word animation for each target
	public Animation moveWordAnimation()
	{
		// create the movement animation
		int duration = (rgen.nextInt(5)+2)*1000;
		// Start delay is 0 to 400 ms in steps of 100.
		int delay = (rgen2.nextInt(5) * 100);
		boolean direction=false;

	     // nextInt(2) is 0 or 1, so direction is true about half the time and that target travels
	     // right to left.
	     if  (rgen3.nextInt(2)%2==0) {
	    	 direction = true;
	     }
		
		Log.d(TAG,"duration "+duration+", delay: "+delay+", direction: "+direction);
		
		// Reading the width here only gives a real value after layout, which is why animations are
		// built on focus gain rather than in onCreate; before layout the width is 0 and the word
		// would not move.
		Animation a = new TranslateAnimation(0, targetParent.getWidth(), 0, 0);

		if (direction) {
            a.setInterpolator(new ReverseInterpolator());
		}
		
		a.setDuration(duration);
		a.setStartOffset(delay);
		// Infinite restart keeps the words crossing until cancel() is called on focus loss or game
		// over.
		a.setRepeatMode(Animation.RESTART);
		a.setRepeatCount(Animation.INFINITE);
		
		Log.d(TAG, "moveWordAnimation()");
		return a;
	}
	
	public int calculateScore()
	{
		// 10 points per matched button plus the remaining seconds
		int score = (MAX_BUTTONS - num_buttons) * 10 + num_sec_remaining; 

		Log.d(TAG, "MAX_BUTTONS: " + MAX_BUTTONS+", num_buttons "+num_buttons);
		Log.d(TAG, "num_sec_remaining " + num_sec_remaining);
		
		return score;
	}
	
	public void gameOver()
	{
		// The timer is cancelled first so onFinish cannot call gameOver a second time after the
		// last pair is matched.
		countdowntimer.cancel();
    	
	    // If the activity is already finishing, no dialog is shown, because showing one then would
	    // leak its window.
	    if(this.isFinishing()){
	    	// Activity is being finished;
	    }else{
	       // Activity is NOT being finished;
	    	
			a1.cancel();
			a2.cancel();
			a3.cancel();
			a4.cancel();
			a5.cancel();
			a6.cancel();
			a7.cancel();
			a8.cancel();
			
			int score = calculateScore();
			// The score is computed after the animations stop but before the dialog, so
			// num_sec_remaining still holds the last tick value.
			currentScore.setText("Punktzahl: " + score);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String comment = "Fantastisches Ergebnis. Ausgezeichnete Arbeit!";

			// A full clear alone scores 80, so 80 or more means every target was matched.
			if (score >= 80) {
				comment = "Fantastisches Ergebnis. Ausgezeichnete Arbeit!";
				perfectScoreSound();
			} else if (score > 40) {
				comment = "Gute Note. Gut gemacht!";
				wellDoneScoreSound();
			} else if (score > 20) {
				comment = "Durchschnittliche Punktzahl. Nicht schlecht!";
				averageScoreSound();
			} else {
				comment = "Armen der Gäste. Mehr zu studieren.";
				zeroScoreSound();
			}


			builder.setTitle("Game Over");
			builder.setMessage(comment + "\n" + "Wollen Sie wieder spielen?")
					.setCancelable(false)
					.setPositiveButton("Ja",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.cancel();
									restartGame();
								}
							})
					.setNegativeButton("Nein",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									finish();

								}
							});

			AlertDialog alert = builder.create();
			alert.show();	    	
	    }
	}
	
	// reset the targets to their initial state
	public void restartGame()
	{   
		// clear the list and reload it with a new set
		getRandomList();
				
		isFirstClickDone = false;

		AlphaAnimation alpha2 = new AlphaAnimation(0.0F, 1.0F);
		alpha2.setDuration(1000);
		alpha2.setFillAfter(true);

    	// create the movement animation;
		// reset each time to get a new randomly generated animation
		a1 	= moveWordAnimation();
		a2 	= moveWordAnimation();
		a3 	= moveWordAnimation();
		a4 	= moveWordAnimation();
		a5 	= moveWordAnimation();
		a6 	= moveWordAnimation();
		a7 	= moveWordAnimation();
		a8 	= moveWordAnimation();
		
		target1.setText(list.get(0).getDisplay());
		target2.setText(list.get(1).getDisplay());
		target3.setText(list.get(2).getDisplay());
		target4.setText(list.get(3).getDisplay());
		target5.setText(list.get(4).getDisplay());
		target6.setText(list.get(5).getDisplay());
		target7.setText(list.get(6).getDisplay());
		target8.setText(list.get(7).getDisplay());

		// now start the targets going (this has to happen after the text view
		// has been laid out)
		target1.startAnimation(a1);
		target1.setTextColor(Color.CYAN);
		target2.startAnimation(a2);
		target2.setTextColor(Color.LTGRAY);
		target3.startAnimation(a3);
		target3.setTextColor(Color.MAGENTA);
		target4.startAnimation(a4);
		target4.setTextColor(Color.YELLOW);
		target5.startAnimation(a5);
		target5.setTextColor(Color.GREEN);
		target6.startAnimation(a6);
		target6.setTextColor(Color.WHITE);
		target7.startAnimation(a7);
		target7.setTextColor(Color.BLUE);
		target8.startAnimation(a8);
		target8.setTextColor(Color.YELLOW);
		
		currentScore.setText("");
    	target1.setClickable(true);
    	target2.setClickable(true);
       	target3.setClickable(true);
    	target4.setClickable(true);
    	target5.setClickable(true);
    	target6.setClickable(true);
       	target7.setClickable(true);
    	target8.setClickable(true);

		countdownView.setText("Verbleibenden Sekunden: " + MAX_SEC);

		// The count is reset together with the clickable flags so the num_buttons == 0 check lines
		// up with the new round.
		num_buttons = MAX_BUTTONS;
		textFirstClicked = null;
		textSecondClicked = null;
   	
		// create a new CountDownTimer and immediately start it
		countdowntimer = new CountDownTimer(1000*MAX_SEC, 1000) {

			public void onTick(long millisUntilFinished) {

				num_sec_remaining = ((int) millisUntilFinished / 1000);
				countdownView.setText("Verbleibenden Sekunden: "
						+ num_sec_remaining);
			}

			public void onFinish() {

				num_sec_remaining = 0;
				countdownView.setText("Verbleibenden Sekunden: "
						+ num_sec_remaining);
				gameOver();

			}
		};
		
		countdowntimer.start();
	}
	
	/* Sound methods */
	
	/**
	 * Initializes the SoundPool.  Called in onCreate
	 */
	private void initSounds() {
		 	
            // Up to 4 sounds can play at once on the music stream.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100); 
            
            /*
			 * Keys are the integers we will use to play the sounds
			 * Values are the different sound resources (from the raw resource folder)
			 */
            soundPoolMap = new HashMap<Integer, Integer>();
            soundPoolMap.put( SOUND_GOOD_SCORE, soundPool.load(this, R.raw.magic_chime, 1) ); 
            soundPoolMap.put( SOUND_BAD_SCORE, soundPool.load(this, R.raw.buzzer, 1) ); 	
            soundPoolMap.put( SOUND_ZERO_SCORE, soundPool.load(this, R.raw.fail_trombone, 1) ); 
			soundPoolMap.put( SOUND_PERFECT_SCORE, soundPool.load(this, R.raw.applause, 1) );	
			soundPoolMap.put( SOUND_WELL_DONE_SCORE, soundPool.load(this, R.raw.trumpet_ta_da, 1) );	
			soundPoolMap.put( SOUND_AVERAGE_SCORE, soundPool.load(this, R.raw.bell, 1) );	
			
	}
	
	@Override
	protected void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}

	/**
	 * Plays the sound using the SoundPool.
	 * 
	 * @param sound the sound key we want to use
	 */
	public void playSound(int sound){
		AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Playback volume follows the media volume as a 0..1 fraction, e.g. 5 of 15 gives about
		// 0.33.
		float volume = streamVolumeCurrent / streamVolumeMax;      	
		// soundPoolMap.get must find the key; only the six SOUND_ constants loaded in initSounds
		// are present.
		soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
	}

	/** 
	 * Played when the two clicked words match
	 */
	public void goodScoreSound(){
		playSound(SOUND_GOOD_SCORE);
	}

	/** 
	 * Played when the two clicked words do not match
	 */
	public void badScoreSound(){
		playSound(SOUND_BAD_SCORE);
	}
	
	public void zeroScoreSound() {
		playSound(SOUND_ZERO_SCORE);
	}
	
	public void perfectScoreSound() {
		playSound(SOUND_PERFECT_SCORE);
	}
	
	public void wellDoneScoreSound() {
		playSound(SOUND_WELL_DONE_SCORE);
	}
	
	public void averageScoreSound() {
		playSound(SOUND_AVERAGE_SCORE);
	}
}
