/*
 * Runs a two-choice vocabulary test for one subject, reading its phrases from the asset file named
 * after the "subject" extra. Each question shows one side of a phrase and offers its other side
 * plus that of one random other phrase. Phrases are asked in file order through pos, with pos2 as
 * the wrong choice, and isRightAnswerButton1 tells onClick which button was correct. After the
 * last phrase handleTestEnd computes the percentage, stores it, refreshes the score history and
 * turns the buttons into restart (Ja) and close (Nein).
 */
package com.solnodor.english.german.com;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class TestcardActivity extends BaseActivity implements View.OnClickListener {

	
	private TextView question;
	private TextView feedback;
	private Button buttonAnswer1,buttonAnswer2;
	private TextView instruction;
	private TextView currentScore;
	private CheckBox checkBoxSecondLang;
	private RatingBar ratingScoreBar;
	
	SimpleCursorAdapter adapter;
	Cursor cursor;
	ListView listScores;
	
	/**
	 * Counters for the current run; reset on restart and turned into a percentage at the end.
	 */
	private int rightScore=0, wrongScore=0;
	/**
	 * Set by setQuestion to record which button holds the correct answer; read by onClick.
	 */
	private boolean isRightAnswerButton1=false;
	/**
	 * Once true, the two answer buttons act as restart and close instead of answers.
	 */
	private boolean isTestDone=false;
	
	private Random rgen;
	private Random rgen2;
	/**
	 * pos is the index of the phrase being asked; pos2 is the index of the phrase whose other side
	 * serves as the wrong answer.
	 */
	private int pos, pos2;
	private String subject;

	private ArrayList<Phrase> list;
	
	
	private final String TAG="TestcardActivity";
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
       
        setContentView(R.layout.testcard);
	    
	    question = (TextView) findViewById(R.id.textViewQuestion);
	    instruction = (TextView) findViewById(R.id.textViewInstruction);  
	    feedback = (TextView) findViewById(R.id.textViewFeedback);  
		currentScore = (TextView) findViewById(R.id.textViewCurrentScore); 
	    buttonAnswer1 = (Button) findViewById(R.id.buttonAnswer1);
	    buttonAnswer2 = (Button) findViewById(R.id.buttonAnswer2);
	    checkBoxSecondLang = (CheckBox) findViewById(R.id.checkBoxSecondLang);  
	    listScores = (ListView) findViewById(R.id.listScores);
	    ratingScoreBar = (RatingBar)findViewById(R.id.ratingScoreBar);
	    
	    buttonAnswer1.setOnClickListener(this);
	    buttonAnswer2.setOnClickListener(this);	    
	    checkBoxSecondLang.setOnClickListener(this);
	    
	    
	    feedback.setText("");
	    
	    currentScore .setText("Richtige: "+rightScore+", Falsche: "+wrongScore);
	    
	    //sounds
	    initSounds();
	    
	    list  = new ArrayList<Phrase>();
	    
	    Bundle extras = getIntent().getExtras();
	    // The subject string serves both as the asset base name and as the key for stored scores.
	    subject = extras.getString("subject");

		String subject_file = subject+".txt";
	    
		
        // Built before the phrases are read, so the score history shows even when the file is
        // empty or missing.
        setupList(subject);
		
	    	
    	//read the phrases of the subject from the assets
        try {
		  final Resources res = this.getResources();
		  final AssetManager assets = res.getAssets();
		  final InputStream stream = assets.open(subject_file);
		
		  // Decodes as UTF-8 so umlauts in the phrases survive; lines that parseLine rejects are
		  // skipped.
		  final BufferedReader br = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 8192);
		  String line = null;
		  while ((line = br.readLine()) != null) {
		        Phrase p = this.parseLine(line);
		        if (p != null) {
		        	list.add(p);
		        }
		  }
		  br.close();
		  
		  Log.d(TAG, "read file: "+"UTF-8" + subject_file);
		  
		} catch (IOException io) {
		    // A missing or unreadable file just leaves list empty, which the branch below reports
		    // on screen.
		    System.err.println("Error: " + io);
		}
			
		rgen = new Random();
		rgen2 = new Random();
		
		if(list.size() >0) {
			// Starts one before the first phrase because handleButtonNext increments before
			// asking.
			pos=-1;
			
			// Default direction: the second phrase is shown and the main phrases are the answer
			// choices.
			checkBoxSecondLang.setChecked(true);			
			handleButtonNext();
		}else{
			question.setText("Error empty file");
			buttonAnswer1.setText("");
		    buttonAnswer2.setText("");
		}
		
    }
    
    
    //create data to score list
    private void setupList(String subject) {

	    // Columns bound in order to the two row TextViews; VIEW_BINDER formats both.
	    String[] from = { "y_score_percent", "y_created_date" };
	    cursor = app.scoresData.query(subject);
	    startManagingCursor(cursor);
	    adapter = new SimpleCursorAdapter(this, 
				R.layout.row,
				cursor,
	            from,
	            new int[] {
	                    R.id.textUser,                     
	                    R.id.textCreatedAt
	            }
	    );
	    
	    adapter.setViewBinder(VIEW_BINDER);
	    listScores.setAdapter(adapter);
	}   
    /**
     * Formats score rows: the stored epoch-millisecond date becomes relative text such as "5
     * minutes ago", and the percentage gets a label. Returning false for any other column leaves
     * the adapter's default binding in place.
     */
    static final SimpleCursorAdapter.ViewBinder VIEW_BINDER = new SimpleCursorAdapter.ViewBinder() {

        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                boolean result = false;
                if (cursor.getColumnIndex("y_created_date") == columnIndex) {
                        long dateTime = cursor.getLong(columnIndex);
                        CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(dateTime);
                        ((TextView) view).setText(relativeTime);
                        result = true;
                } else if(cursor.getColumnIndex("y_score_percent") == columnIndex) {
                	long scorePercent = cursor.getLong(columnIndex);
                	((TextView) view).setText("Punktzahl: "+scorePercent+"%");
                	result = true;
                }
                	
                
                return result;
        }
    };	    
 
    
	
	@Override
	public void onClick(View v) {
		// Without phrases there is nothing to ask or answer.
		if (list.isEmpty()) {
			return;
		}

		switch(v.getId()) {
		case R.id.buttonAnswer1:
			if(!isTestDone) {
				if(isRightAnswerButton1){
					handlerRightScore();	
				}else{
					handleWrongScore();					
				}
				// Always advances after scoring; on the last phrase this ends the test instead.
				handleButtonNext();
			}else{
				//restart the test
				buttonAnswer1.setTextColor(Color.BLACK);
				buttonAnswer2.setTextColor(Color.BLACK);
				
				// Restart clears counters and rating and sets pos back to -1, so handleButtonNext
				// asks the first phrase again; the phrase list is not re-read.
				ratingScoreBar.setRating(0);
				isTestDone=false;
				rightScore=0;
				wrongScore=0;
				instruction.setText("was ist?");
				feedback.setText("");
				currentScore .setText("Richtige: "+rightScore+", Falsche: "+wrongScore);
				pos=-1;
				handleButtonNext();	
				
			}
			break;
			
		case R.id.buttonAnswer2:
			if(!isTestDone) {
				// Button 2 is right exactly when button 1 is not.
				if(!isRightAnswerButton1){
					handlerRightScore();	
				}else{
					handleWrongScore();					
				}
				
				handleButtonNext();
			}else{
				//finish to close to main menu
				finish();
			}
			break;
			
	    case R.id.checkBoxSecondLang:
	    	{
	    		// Toggling the direction redraws the current pos and pos2 without advancing or
	    		// scoring; after the test it does nothing, so the end screen stays.
	    		if(!isTestDone){
	    			setQuestion();
	    		}
	    	}
	    	break;
	    	
		}		
	}

	/**
	 * Both branches use the same pair of indices and differ only in which side of the phrases is
	 * the question and which side the answers.
	 */
	public void setQuestion() {
		
		
    	if (checkBoxSecondLang.isChecked()) {
    		Phrase p = list.get(pos);
    		Phrase p2 = list.get(pos2);
    		question.setText(p.secondPhrase);
        	
    		
        	String rightString=p.mainPhrase;
        	String wrongString=p2.mainPhrase;
        	
        	// nextInt(2) yields 0 or 1, so the correct answer lands on either button with equal
        	// chance.
        	if(rgen2.nextInt(2)%2==0){
	        	isRightAnswerButton1=true;
	        	buttonAnswer1.setText(rightString);
	        	buttonAnswer2.setText(wrongString);
        	}else{
        		isRightAnswerButton1=false;
        		buttonAnswer1.setText(wrongString);
	        	buttonAnswer2.setText(rightString);
        	}
		} else {
			Phrase p = list.get(pos);
    		Phrase p2= list.get(pos2);
    		question.setText(p.mainPhrase);
    		
        	String rightString=p.secondPhrase;
        	String wrongString=p2.secondPhrase;
        	
        	if(rgen2.nextInt(2)%2==0){
	        	isRightAnswerButton1=true;
	        	buttonAnswer1.setText(rightString);
	        	buttonAnswer2.setText(wrongString);
        	}else{
        		isRightAnswerButton1=false;
        		buttonAnswer1.setText(wrongString);
	        	buttonAnswer2.setText(rightString);
        	}
		}
    	
	
	}

	/**
	 * Splits a line at semicolons; the first field becomes the main phrase, the second the second
	 * phrase, and later fields do not reach the Phrase. A line without a semicolon yields a phrase
	 * with a null second side, and an empty line yields one with an empty main side. Null comes
	 * back only when split returns no fields, e.g. for a line of only semicolons, since split
	 * drops trailing empty strings.
	 */
	public Phrase parseLine(String line) {
		  String delims = ";";
		  String[] details = line.split(delims);
		  String mainPhrase = null;
		  String secondPhrase = null;
		  Phrase p=null;
		  
		  int i=0;
		  for(String item : details) {
		      if(i==0) {
		    	  mainPhrase = item;
		      } else if (i==1) {
		    	  secondPhrase = item;
		      }
		      i++;
		  }
		  if(mainPhrase!=null) {
			  p = new Phrase(mainPhrase,secondPhrase);
		  }
		  return p;
		
	} 
	
	
    /**
     * Advances to the next phrase in file order and picks a random wrong-answer index. If the pick
     * equals the question it moves one further, wrapping past the end to 0, e.g. with 5 phrases,
     * pos 4 and pick 4 gives 5 and then 0. With a single phrase both choices come from the same
     * phrase. Once pos is at the last index the call ends the test instead.
     */
    public void handleButtonNext() {		
    	if(pos<list.size()-1) {
    		pos ++;
    		pos2 = rgen.nextInt(list.size());
        	if(pos2==pos) {
        		pos2=pos+1;
        	}
        	if(pos2>list.size()-1) {
        		pos2=0;
        	}
    		
    		setQuestion();
    		
    	}else{
    		handleTestEnd();
    	}
		
		
	}
    
    public void handleTestEnd(){

		question.setText("Test erfolgt.");
		// Truncating integer percentage, e.g. 7 right and 3 wrong gives 700 / 10 = 70. The sum is
		// at least one here because the test only ends after the last phrase has been answered.
		int scorePercent = (rightScore*100)/(rightScore+wrongScore);
    	
		currentScore .setText("Richtige: "+rightScore+", Falsche: "+wrongScore+", Punktzahl: "+scorePercent+"%");
		// Whole stars by integer division, e.g. 70 / 20 = 3.
		ratingScoreBar.setRating(scorePercent/20);
		
		buttonAnswer1.setText("Ja");
		buttonAnswer1.setTextColor(Color.BLUE);
		buttonAnswer2.setText("Nein");
		buttonAnswer2.setTextColor(Color.RED);
		isTestDone=true;
		// Filled by the thresholds below: 85 and above is top, 71 to 84 good, 51 to 70 average, 50
		// and below poor; the 70 from the example above lands in the average branch.
		String strInstruction="";
        
        // Stored before the sound and message are chosen, so the history list already holds this
        // run.
        updateScores(scorePercent);
        

        //play sounds

        if(scorePercent>=85){
        	strInstruction="Traumnote! Wiederholen Sie den Test?";
        	perfectScoreSound();
        }else if(scorePercent>70){
        	strInstruction="Gutes Ergebnis!  Wiederholen Sie den Test?";
        	wellDoneScoreSound();
        }else if(scorePercent>50){
        	strInstruction="Durchschnittliche Punktzahl. Wiederholen?";
        	averageScoreSound();
        }else{
        	strInstruction="Schlechte Punktzahl. Versuchen Sie erneut testen?";
        	zeroScoreSound();
        }
        instruction.setText(strInstruction);

		
	}

    
    
    /**
     * The message is chosen from the count before it is incremented, and the first matching
     * divisor wins: 0, 2 and 4 give "Richtige!", 3 and 9 "Wahr!", 5 "Gut!", 7 "Perfekte!", and 1
     * or 11 "Korrekt!"; 15 is caught by the divisor 3 first.
     */
    public void handlerRightScore(){
    	
    	goodAnswerSound();
    	
		if(rightScore%2==0){
			feedback.setText("Richtige!");
		}else if(rightScore%3==0){
			feedback.setText("Wahr!");
		}else if(rightScore%5==0){
			feedback.setText("Gut!");
		}else if(rightScore%7==0){
			feedback.setText("Perfekte!");
		}else{
			feedback.setText("Korrekt!");
		}
		
		feedback.setTextColor(Color.GREEN);
		
		//animate it
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(2000); //You can manage the time of the blink with this parameter
        // FillAfter keeps the text invisible once the fade ends; the next startAnimation begins
        // again at full opacity, so each answer's message flashes and then vanishes.
        fadeOut.setFillAfter(true);
        feedback.startAnimation(fadeOut);
        
    	rightScore++;
    	
    	currentScore .setText("Richtige: "+rightScore+", Falsche: "+wrongScore);
    	
    }
    
    public void handleWrongScore(){
    	
    	badAnswerSound();
    	
		// Same divisor scheme as handlerRightScore, driven by wrongScore before it is incremented.
		if(wrongScore%2==0){
			feedback.setText("Falsch!");
		}else if(wrongScore%3==0){
			feedback.setText("Fehlerhaft!");
		}else if(wrongScore%5==0){
			feedback.setText("Fehler!");
		}else if(wrongScore%7==0){
			feedback.setText("Verkehrt!");
		}else{
			feedback.setText("Inkorrekt!");
		} 		
		
		feedback.setTextColor(Color.RED);
		
		//animate it
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(2000); //You can manage the time of the blink with this parameter
        fadeOut.setFillAfter(true);
        feedback.startAnimation(fadeOut);
        
    	wrongScore++;
    	
    	currentScore .setText("Richtige: "+rightScore+", Falsche: "+wrongScore);
    	
    }
    
 // These constants specify the type of sound we load and play
 	public static final int SOUND_GOOD_SCORE    = 1;
     public static final int SOUND_BAD_SCORE    = 2;
     public static final int SOUND_ZERO_SCORE    = 3;
     public static final int SOUND_PERFECT_SCORE    = 4;
     public static final int SOUND_WELL_DONE_SCORE    = 5;
     public static final int SOUND_AVERAGE_SCORE    = 6;
     public static final int SOUND_GOOD_ANSWER    = 7;
     public static final int SOUND_BAD_ANSWER    = 8;
 	
    
    
    // SoundPool is used to load and play multiple sounds
    private SoundPool soundPool;
    // HashMap is used to store a collection of sound IDs that are
    // used to index into SoundPool
    private HashMap<Integer, Integer> soundPoolMap;

 // Populate the SoundPool and SoundPoolMap
    private void initSounds() {
        // Initialize the SoundPool to play up to 4 sounds
        // at one time
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        // Every constant passed to playSound needs an entry here, since get on a missing key
        // returns null and unboxing it throws. SoundPool loads in the background, so a sound
        // played before its load completes may stay silent.
        soundPoolMap = new HashMap<Integer, Integer>();
        
        // Load the sounds
        soundPoolMap.put(SOUND_GOOD_SCORE, 
                soundPool.load(this, R.raw.magic_chime, 1));
        soundPoolMap.put(SOUND_BAD_SCORE, 
                soundPool.load(this, R.raw.pill_bottle, 1));
        soundPoolMap.put(SOUND_ZERO_SCORE, 
                soundPool.load(this, R.raw.fail_trombone, 1));
        soundPoolMap.put(SOUND_PERFECT_SCORE, 
                soundPool.load(this, R.raw.applause, 1));
        soundPoolMap.put(SOUND_WELL_DONE_SCORE, 
                soundPool.load(this, R.raw.trumpet_ta_da, 1));
        soundPoolMap.put(SOUND_AVERAGE_SCORE, 
                soundPool.load(this, R.raw.bell, 1));
        soundPoolMap.put(SOUND_GOOD_ANSWER, 
                soundPool.load(this, R.raw.good_click, 1));
        soundPoolMap.put(SOUND_BAD_ANSWER, 
                soundPool.load(this, R.raw.bad_click, 1));
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    public void playSound(int sound) {
        AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scales playback to the music stream's current setting, e.g. level 7 of 15 gives about
        // 0.47 on both channels.
        float volume =  streamVolumeCurrent / streamVolumeMax;
        // Priority 1, no looping (0) and normal rate 1.0.
        soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1.0f);
    }
    
    public void goodScoreSound(){
    	playSound(SOUND_GOOD_SCORE);  
    }
    
    public void badScoreSound(){
    	playSound(SOUND_BAD_SCORE);  
    }
    
    public void zeroScoreSound(){
    	playSound(SOUND_ZERO_SCORE);  
    }
    
    public void perfectScoreSound(){
    	playSound(SOUND_PERFECT_SCORE);   
    }
    
    public void wellDoneScoreSound(){
    	playSound(SOUND_WELL_DONE_SCORE);  
    }
    
    public void averageScoreSound(){
    	playSound(SOUND_AVERAGE_SCORE);  
    }
    
    public void badAnswerSound(){
    	playSound(SOUND_BAD_ANSWER);
    	
    }
    
    public void goodAnswerSound(){
    	playSound(SOUND_GOOD_ANSWER); 
    	
    }
    
    
    /**
     * Inserts one row with the current time in epoch milliseconds, the subject and the percentage,
     * then re-queries the subject's history.
     */
    public void updateScores(int scorePercent) {
    	//first, update to database
        ContentValues values = new ContentValues();
        values.put("y_created_date", (new Date()).getTime());
        values.put("y_subject", this.subject);       
        values.put("y_score_percent", scorePercent);
        app.scoresData.insert(values);    	
    	
    	//second, refresh list view
        // The previous cursor leaves the activity's management first, since changeCursor below
        // closes it and a closed managed cursor cannot be requeried when the activity returns.
        stopManagingCursor(cursor);
        cursor = app.scoresData.query(subject);
        //update the adapter
        adapter.changeCursor(cursor);
	    // The new cursor goes under the activity's cursor management like the first one in
	    // setupList.
	    startManagingCursor(cursor);
    }
    
    
}
