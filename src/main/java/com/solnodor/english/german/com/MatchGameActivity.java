/*
 * Runs a memory-matching game built from one subject's phrase file. onCreate reads the asset file
 * into mainlist as adjacent pairs of entries, and getRandomList copies five whole pairs into list
 * and shuffles them, one entry per button. Clicks go through onClick to flipit, which reveals an
 * entry and compares two picks by mainPhrase. A match fades both buttons out, and a mismatch hands
 * off to Updater, which hides them again after a pause. The countdown starts on the first click,
 * gameOver runs when all buttons are matched or time runs out, and restartGame resets the board
 * for another round.
 */
package com.solnodor.english.german.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

public class MatchGameActivity extends BaseActivity implements View.OnClickListener {
	private Button buttonLeft1,buttonRight1, buttonLeft2,buttonRight2,buttonLeft3,buttonRight3,buttonLeft4,buttonRight4,buttonLeft5,buttonRight5, buttonFirstClicked, buttonSecondClicked;
	private TextView currentScore, countdownView;
	private CountDownTimer countdowntimer;
	/**
	 * list holds the ten entries in play, where index i belongs to the button flipit receives with
	 * index i (Left1 is 0, Right1 is 1, Left2 is 2, and so on up to Right5 at 9); mainlist holds
	 * every entry read from the file, two per line.
	 */
	private ArrayList<Phrase> list, mainlist;
	
	private Random rgen;
	
	private final int MAX_SEC = 30;
	/**
	 * Seconds left as of the timer's latest tick, or 0 once it finishes; calculateScore adds it to
	 * the score.
	 */
	private int num_sec_remaining;
	private final int MAX_BUTTONS = 10;
	/**
	 * Buttons not yet matched: starts at MAX_BUTTONS, drops by two per match, and reaching 0 ends
	 * the game.
	 */
	private int num_buttons;
	
	/**
	 * Set on the first click of a game, which is what starts the countdown; restartGame clears it
	 * so the next timer also waits for a click.
	 */
	private boolean isFirstClickDone = false;
	
	/**
	 * Index into list of the first revealed button, reset to -1 after a match.
	 */
	private int firstClickedIndex;
	private int secondClickedIndex;
	private Updater updater;
	private Animation shake;
	
	private final String TAG = "MatchGameActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.matchgame);
		
		currentScore = (TextView) findViewById(R.id.textViewScore);
		countdownView = (TextView)findViewById(R.id.textViewCountdown);
		buttonLeft1 = (Button)findViewById(R.id.buttonLeft1);
		buttonRight1 = (Button)findViewById(R.id.buttonRight1);
		
		buttonLeft2 = (Button)findViewById(R.id.buttonLeft2);
		buttonRight2 = (Button)findViewById(R.id.buttonRight2);
				
		buttonLeft3 = (Button)findViewById(R.id.buttonLeft3);
		buttonRight3 = (Button)findViewById(R.id.buttonRight3);
				
		buttonLeft4 = (Button)findViewById(R.id.buttonLeft4);
		buttonRight4 = (Button)findViewById(R.id.buttonRight4);
				
		buttonLeft5 = (Button)findViewById(R.id.buttonLeft5);
		buttonRight5 = (Button)findViewById(R.id.buttonRight5);
		
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		
		initSounds();
		
		buttonLeft1.setOnClickListener(this);
		buttonRight1.setOnClickListener(this);
		
		buttonLeft2.setOnClickListener(this);
		buttonRight2.setOnClickListener(this);
		
		buttonLeft3.setOnClickListener(this);
		buttonRight3.setOnClickListener(this);
		
		buttonLeft4.setOnClickListener(this);
		buttonRight4.setOnClickListener(this);
		
		buttonLeft5.setOnClickListener(this);
		buttonRight5.setOnClickListener(this);
			
		buttonFirstClicked = null;
		buttonSecondClicked = null;
		countdownView.setText("Verbleibenden Sekunden: "+MAX_SEC);
		// Built here but not started, so time spent before the first click is not counted.
		// Example: a tick with 12400 ms left shows 12, because the integer division drops the
		// fraction.
		countdowntimer = new CountDownTimer(MAX_SEC*1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				num_sec_remaining = (int)millisUntilFinished / 1000;
				countdownView.setText("Verbleibenden Sekunden: " + num_sec_remaining);
			}

			@Override
			public void onFinish() {
				num_sec_remaining = 0;
				countdownView.setText("Verbleibenden Sekunden: " + num_sec_remaining);
				gameOver();
			}
			
		};
		
		rgen = new Random();
		list  = new ArrayList<Phrase>();
		mainlist = new ArrayList<Phrase>();
		
		// populate the subinformation from the starting activity
		Bundle bundle = getIntent().getExtras();
		String subject = bundle.getString("subject");
		
		String subject_file = subject + ".txt";
		Log.d(TAG, "read file: UTF-8" + subject_file );
		
        try {
            Resources r = getResources();
            AssetManager assetManager = r.getAssets();
            InputStream inputStream = assetManager.open(subject_file);

            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"),
                    8192);
            String line;
            while ((line = br.readLine()) != null) {
               // Each parsed line gives two adjacent entries sharing mainPhrase and secondPhrase,
               // the first flagged isMainDisplayed true and a copy built with false, so an even
               // index always starts a pair, which getRandomList relies on.
               Phrase phrase = parseLine(line);
               if (phrase != null) {
            	   phrase.isMainDisplayed = true;
            	   mainlist.add(phrase);
            	   Phrase phrase2 = new Phrase(phrase.mainPhrase, phrase.secondPhrase, false);
            	   mainlist.add(phrase2);
               }
            }
            br.close();
        }
        catch (IOException e) {
            // On a read error the entries read so far stay in mainlist, and the size check below
            // reports when too few remain.
            System.err.println("Error: " + e);
        }

        // Fewer than MAX_BUTTONS phrases leaves list empty, so onClick ignores the buttons.
        if (mainlist.size() < MAX_BUTTONS) {
        	currentScore.setText("Error File. Found " + mainlist.size());
        } else {
        	getRandomList();
        }
        num_buttons = MAX_BUTTONS;

	}
	
	/**
	 * Returns null only when split yields no fields, as for an empty line. A missing second field
	 * leaves secondPhrase null, and any third field is ignored.
	 */
	public Phrase parseLine(String line) {
		Phrase phrase = null;
		String mainPhrase= null;
		String secondPhrase= null;
		
		String delimiter = ";";
		// String.split drops trailing empty strings, so "a;" gives one field, a line of only
		// semicolons gives none, and an empty line gives one empty field.
		String [] temp = line.split(delimiter);
        for(int i =0; i < temp.length ; i++) {
        	if (i == 0) {
        		mainPhrase =  temp[i];
        	} else if (i== 1) {
        		secondPhrase = temp[i];
        	}
        }
        if (mainPhrase != null) {
        	phrase = new Phrase(mainPhrase, secondPhrase);
        }
		return phrase;
	}

	
	@Override
	public void onClick(View v) {
		if (list.isEmpty()) {
			return;
		}
		// Only the first click of a game reaches this, so the timer starts once per game.
		if (!isFirstClickDone) {
			countdowntimer.start();
			isFirstClickDone = true;
		}
	    switch (v.getId()) {
	    case R.id.buttonLeft1:
	    	Log.d( TAG, "buttonLeft1: clicked");
	    	flipit(buttonLeft1, 0);
	    	break;
	    case R.id.buttonRight1:
	    	Log.d( TAG, "buttonRight1: clicked");
	    	flipit(buttonRight1, 1);
	    	break;
	    case R.id.buttonLeft2:
	    	Log.d( TAG, "buttonLeft2: clicked");
	    	flipit(buttonLeft2, 2);
	    	break;
	    case R.id.buttonRight2:
	    	Log.d( TAG, "buttonRight2: clicked");
	    	flipit(buttonRight2, 3);
	    	break;
	    case R.id.buttonLeft3:
	    	Log.d( TAG, "buttonLeft3: clicked");
	    	flipit(buttonLeft3, 4);
	    	break;
	    case R.id.buttonRight3:
	    	Log.d( TAG, "buttonRight3: clicked");
	    	flipit(buttonRight3, 5);
	    	break;
	    case R.id.buttonLeft4:
	    	Log.d( TAG, "buttonLeft4: clicked");
	    	flipit(buttonLeft4, 6);
	    	break;
	    case R.id.buttonRight4:
	    	Log.d( TAG, "buttonRight4: clicked");
	    	flipit(buttonRight4, 7);
	    	break;
	    case R.id.buttonLeft5:
	    	Log.d( TAG, "buttonLeft5: clicked");
	    	flipit(buttonLeft5, 8);
	    	break;
	    case R.id.buttonRight5:
	    	Log.d( TAG, "buttonRight5: clicked");
	    	flipit(buttonRight5, 9);
	    	break;
	    default:
	        Log.d( TAG, "unknown button clicked");
	        break;
	    }
    }
	
	public void flipit(Button button, int clickedIndex) {
		// The entry is shown before the state checks below, so every call reveals its text
		// whichever branch then runs.
		button.setText(list.get(clickedIndex).getDisplay());
		
		if (buttonFirstClicked == null) {
			Log.d(TAG,"buttonFirstClicked == null");
			buttonFirstClicked  = button;
			firstClickedIndex = clickedIndex;
		} else if((buttonSecondClicked == null) && (buttonFirstClicked != button)) {
			Log.d(TAG,"buttonSecondClicked == null");
			buttonSecondClicked = button;
			secondClickedIndex = clickedIndex;
			String answer1 = list.get(firstClickedIndex).mainPhrase;
			String answer2 = list.get(secondClickedIndex).mainPhrase;
			// Both entries from one line share mainPhrase, so equal strings mean the pair; entries
			// from different lines with the same mainPhrase would match as well.
			if (answer1.equals(answer2)) {
				Log.d(TAG,"answer1 = answer2");
				goodScoreSound();
				
				AlphaAnimation fadeOut1 = new AlphaAnimation(1, 0);
					fadeOut1.setDuration(1000);
				    fadeOut1.setFillAfter(true);
				AlphaAnimation fadeOut2 = new AlphaAnimation(1, 0);
					fadeOut2.setDuration(1000);
				    fadeOut2.setFillAfter(true);
				    
				// Matched buttons stop taking clicks, and fillAfter keeps them at zero alpha after
				// the one-second fade until restartGame brings them back.
				buttonFirstClicked.setClickable(false);
				buttonSecondClicked.setClickable(false);
				
			    buttonFirstClicked.setAnimation(fadeOut1);
			    buttonSecondClicked.setAnimation(fadeOut2);
			    
			    buttonFirstClicked.startAnimation(fadeOut1);
			    buttonSecondClicked.startAnimation(fadeOut2);
				buttonFirstClicked = null;
				buttonSecondClicked = null;
				firstClickedIndex = -1;
				secondClickedIndex = -1;
				// Example: after four matches num_buttons is 10 - 8 = 2, and the fifth brings it
				// to 0, ending the game without waiting for the timer.
				num_buttons -= 2;
				if (num_buttons == 0) {
					gameOver();
				}
			} else {
				Log.d(TAG,"answer1 != answer 2");
				updater = new Updater();
				// The picks are not cleared here; Updater clears them after its delay, so the
				// wrong pair stays visible and no new pair can start until then.
				updater.execute();
			}
		} else {
			Log.d(TAG,"flipit unknown state");
		}
	}
	
	// Waits briefly in the background, then shakes and clears the mismatched pair on the UI thread
	class Updater extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			try {
				Log.d(TAG,"Updater running");
				// The half-second sleep runs off the UI thread, and publishProgress then hands
				// control to onProgressUpdate on the UI thread, where views may be changed.
				Thread.sleep(500);
				publishProgress(null);
			} catch (InterruptedException e) {
				Log.d(TAG,"Updater InterruptedException");
			}
			return null;
			}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			badScoreSound();
			buttonFirstClicked.startAnimation(shake);
			buttonSecondClicked.startAnimation(shake);
			// Clearing the text hides both entries, and nulling both references lets the next
			// click start a new pair; the buttons stay clickable.
			buttonFirstClicked.setText("");
			buttonSecondClicked.setText("");
			buttonFirstClicked = null;
			buttonSecondClicked = null;
	    }
		
	}
	
	public int calculateScore() {
		// Each matched button is worth 10 and each remaining second 1. Example: 2 buttons
		// unmatched with 12 seconds left gives (10 - 2) * 10 + 12 = 92.
		int score = (MAX_BUTTONS - num_buttons) * 10 + num_sec_remaining;
		
		Log.d(TAG,"MAX_BUTTONS: "+ MAX_BUTTONS+ ", num_buttons "+ num_buttons);
		Log.d(TAG,"num_sec_remaining " + num_sec_remaining);
		return score;
	}

	public void gameOver() {
		// a game can be over by you get all the buttons matched out or the countdown times out
		countdowntimer.cancel();
			
		// Skips scoring and the dialog once the activity is finishing.
		if (! this.isFinishing()){
			int score = calculateScore();
			currentScore.setText("Punktzahl: "+ score);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			       
			String comment ;
			
			// Example: 92 lands in the over-50 band, and 80 points from matches with 20 or more
			// seconds left already reaches 100.
			if (score >= 100) {
				comment = "Fantastisches Ergebnis. Ausgezeichnete Arbeit!";
				perfectScoreSound();
				
			} else if (score > 50) {
				comment = "Gute Note. Gut gemacht!";
				wellDoneScoreSound();
			} else if (score > 20) {
				comment = "Durchschnittliche Punktzahl. Nicht schlecht!";
				averageScoreSound();
			} else {
				comment = "Armen der G\u00e4ste. Mehr zu studieren.";
				zeroScoreSound();
			}
			       
			 builder.setTitle("Spielende");
			 builder.setMessage(comment + "\n"+ "Wollen Sie wieder spielen?")
			        .setCancelable(false)
			        .setPositiveButton("Ja", 
			                     new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			                restartGame();
			           }
			        })
			        .setNegativeButton("Nien", 
			                     new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int id) {
			        	   MatchGameActivity.this.finish();
			           }
			        });
			 AlertDialog alert = builder.create();
			 alert.show();
		 }
	}
	
	// pick MAX_BUTTONS consecutive phrases (whole pairs) from mainlist and shuffle them
	public void getRandomList() {
		// nextInt(size - MAX_BUTTONS + 1) gives a start from 0 to size - MAX_BUTTONS, so ten
		// entries always fit; with 14 entries it draws 0 to 4.
		int start_pos = rgen.nextInt(mainlist.size() - MAX_BUTTONS + 1) ;
		Log.d(TAG,"getRandomList: before start_pos: "+ start_pos );
        if ((start_pos % 2) != 0) { // keep each phrase together with its pair
        	// Only odd values reach this, so the result never drops below 0. Example: a draw of 3
        	// becomes 2, taking entries 2 to 11, which are lines two to six as whole pairs.
        	start_pos--;
        }
        Log.d(TAG,"getRandomList: after start_pos: "+ start_pos );

        // Clearing first lets restartGame refill the same list for a new board.
        list.clear();
        
        for(int i = start_pos; i < start_pos + MAX_BUTTONS ; i++) {
        	list.add(mainlist.get(i));
        }
		// Shuffling breaks up the adjacent pairs, so partners land on random buttons.
		Collections.shuffle(list, new Random());
	}
	

	public void restartGame() {
		getRandomList();
		isFirstClickDone = false;
		// One fade-in animation object is shared by all ten buttons.
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
	    fadeIn.setDuration(1000);
	    fadeIn.setFillAfter(true);
	    
		buttonLeft1.setText("");
		buttonRight1.setText("");
		
		buttonLeft2.setText("");
		buttonRight2.setText("");
		
		buttonLeft3.setText("");
		buttonRight3.setText("");
		
		buttonLeft4.setText("");
		buttonRight4.setText("");
		
		buttonLeft5.setText("");
		buttonRight5.setText("");
		
		currentScore.setText("");
		
		// Re-enables the buttons that matches disabled in the previous game.
		buttonLeft1.setClickable(true);
		buttonRight1.setClickable(true);
		buttonLeft2.setClickable(true);
		buttonRight2.setClickable(true);
		buttonLeft3.setClickable(true);
		buttonRight3.setClickable(true);
		buttonLeft4.setClickable(true);
		buttonRight4.setClickable(true);
		buttonLeft5.setClickable(true);
		buttonRight5.setClickable(true);
		buttonLeft1.setAnimation(fadeIn);
        buttonRight1.setAnimation(fadeIn);
        buttonLeft2.setAnimation(fadeIn);
        buttonRight2.setAnimation(fadeIn);
        buttonLeft3.setAnimation(fadeIn);
        buttonRight3.setAnimation(fadeIn);
        buttonLeft4.setAnimation(fadeIn);
        buttonRight4.setAnimation(fadeIn);
        buttonLeft5.setAnimation(fadeIn);
        buttonRight5.setAnimation(fadeIn);
        
		countdownView.setText("Verbleibenden Sekunden: "+MAX_SEC);
		// num_sec_remaining is not reset here and keeps the last game's value until the new timer
		// ticks.
		num_buttons = MAX_BUTTONS;
		buttonFirstClicked = null;
		buttonSecondClicked = null;
		// The previous timer was cancelled in gameOver; this new one stays idle until onClick
		// starts it.
		countdowntimer = new CountDownTimer(MAX_SEC*1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				num_sec_remaining = (int)millisUntilFinished / 1000;
				countdownView.setText("Verbleibenden Sekunden: " + num_sec_remaining);
			}

			@Override
			public void onFinish() {
				num_sec_remaining = 0;
				countdownView.setText("Verbleibenden Sekunden: " + num_sec_remaining);
				gameOver();
			}
			
		};
	}

	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	
	public static final int SOUND_GOOD_SCORE=1;
	public static final int SOUND_BAD_SCORE=2;
	public static final int SOUND_ZERO_SCORE=3;
	public static final int SOUND_PERFECT_SCORE=4;
	public static final int SOUND_WELL_DONE_SCORE=5;
	public static final int SOUND_AVERAGE_SCORE=6;
	
    @Override
    protected void onDestroy() {
        // Releasing frees the loaded samples, and the pool cannot play after this.
        soundPool.release();
        super.onDestroy();
    }

    private void initSounds() {
        // At most four sounds play at once, on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();
        // soundPoolMap turns each SOUND_ constant into the sample ID that load returns; loading is
        // asynchronous, so a sound played before it finishes can be silent.
        soundPoolMap.put(SOUND_GOOD_SCORE, soundPool.load(this, R.raw.magic_chime, 1));
        soundPoolMap.put(SOUND_BAD_SCORE, soundPool.load(this, R.raw.pill_bottle, 1));
        soundPoolMap.put(SOUND_ZERO_SCORE, soundPool.load(this, R.raw.fail_trombone, 1));
        soundPoolMap.put(SOUND_PERFECT_SCORE, soundPool.load(this, R.raw.applause, 1));
        soundPoolMap.put(SOUND_WELL_DONE_SCORE, soundPool.load(this, R.raw.trumpet_ta_da, 1));
        soundPoolMap.put(SOUND_AVERAGE_SCORE, soundPool.load(this, R.raw.bell, 1));
    }
    
    public void playSound(int sound) {
    	 AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
         float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
         float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
         // Volume follows the music stream's level as a fraction, so level 5 of 15 plays at about
         // 0.33 on both channels.
         float volume = streamVolumeCurrent / streamVolumeMax;

         // Plays at priority 1, with no loop (0), at the normal rate of 1f.
         soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
    }
    
    public void goodScoreSound() {
    	 playSound(SOUND_GOOD_SCORE);
    }
    
    public void badScoreSound() {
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
