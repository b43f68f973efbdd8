/*
 * Shows one row per .txt file in the assets root, each with that subject's last recorded score,
 * plus a progress bar, a star rating and a summary line. onCreate reads the asset names once into
 * filenames. Both onCreate and onResume rebuild the list through createList, so scores saved while
 * another screen was open appear on return. createList depends on getAllLastSubjectScore adding
 * into the totalTested and averageScorePercent fields. Tapping a row turns the display name back
 * into its file base name and opens FlashcardActivity with it.
 */
package com.solnodor.english.german.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.KukXWlKd.BadIAoMj122340.Airpush;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SubjectListActivity extends ListActivity {
	private AppLearnLang app;
	private String[] filenames;
	SimpleCursorAdapter adapter;
	Cursor cursor;
	private Random rgen;
	private int totalTested = 0;
	private int averageScorePercent=0;
	private boolean loadedFirstTime=true;
	private Airpush airpush;
	
	
	private final String TAG="SubjectListActivity";
	
	public void createList(){
		// Reset before the query, because getAllLastSubjectScore adds into these fields rather
		// than assigning them; without this each onResume would stack on the previous totals.
		totalTested = 0;
		averageScorePercent=0;
    	
    	List<SubjectScore> values  = getAllLastSubjectScore(filenames);
		
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Share of subjects that have a score, e.g. 3 tested of 12 subjects gives 0.25 * 100 = 25.
		// With no subjects the double division yields NaN, which the int cast turns into 0.
		int progress= (int)((double)totalTested/(double)values.size()*100);				
		progressBar.setProgress(progress);
		progressBar.setMax(100);
		
		RatingBar ratingBarAverageScore = (RatingBar)findViewById(R.id.ratingBarAverageScore);
		// Integer division maps the 0–100 average onto whole stars from 0 to 5, e.g. 87 / 20 = 4.
		ratingBarAverageScore.setRating(averageScorePercent/20);
		
		TextView textViewProgress = (TextView) findViewById(R.id.textViewProgress);
		textViewProgress.setText("Fortschritt: "+totalTested+" von "+values.size()+", Punktzahl "+averageScorePercent+"%");
	    

	    MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(this, values);
	    
	    ListView myList = getListView();
	    
	      
	  	// keep the scroll position while replacing the adapter
	  	Parcelable state = myList.onSaveInstanceState();
	  	
	  	setListAdapter(adapter);
	  	myList.onRestoreInstanceState(state);
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);  
        

	    setContentView(R.layout.subjectlist);
	    
	    app = (AppLearnLang)getApplication();
	    
    	
    	// Asset names are read only once; onResume reuses this array and only re-queries the
    	// scores.
    	filenames= getFilenameAssets();
    	
    	createList();    	    	    
	    
    	//Airpush ad
        airpush = new Airpush( getApplicationContext() );
        airpush.startSmartWallAd();
        airpush.startPushNotification(false);
        airpush.startIconAd(); 
        
        
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        
        // Only the first key-down of a back press triggers the ad, not auto-repeats of a held key;
        // passing on to super still lets the default back handling close the screen.
        if ( (keyCode == KeyEvent.KEYCODE_BACK )
        		&& event.getRepeatCount() == 0) {
        	
        	//show ad on back key
        	airpush.startSmartWallAd();  
        }
        
        return super.onKeyDown(keyCode, event);   
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list whenever the screen comes back to the front, so scores saved by a test
        // show up; on first launch this runs right after the call in onCreate.
        createList();    
    }
    
    private String[] getFilenameAssets() {
		final Resources res = this.getResources();
	    final AssetManager assets = res.getAssets();
	    String[] result = null;
	        
	    try {
	    	// Lists the asset root; names without a .txt suffix are skipped below.
	    	result = assets.list("");
	    
	    } catch (IOException io) {
	        System.err.println("Error: " + io);
	    }
	    
	    // The first pass only counts .txt names, so the result array can be sized exactly and
	    // holds no null slots for the list.
	    int count=0;
	    //count only txt file
	    for (String name : result) {
	    	if(name.endsWith(".txt"))
	    		count++;		
	    }
	    String[] arrayFiles= new String[count];
	    int i = 0;
	    
	    for (String name : result) {
			//remove .txt extension
	    	if(name.endsWith(".txt")){
		    	// Drops the four characters of ".txt", e.g. "Gemuse.txt" becomes "Gemuse". The
		    	// ASCII file spellings are then mapped to display names with umlauts and ß.
		    	// getAssetName holds the reverse table, so an entry added here must be added
		    	// there too, or the chosen subject is passed on under a name with no matching
		    	// asset file.
		    	name=name.substring(0, name.length()-4);
		    	
		    	//for special chars:
		    	if (name.equals("Gemuse")) {
		    		name = "Gemüse";
				} else if(name.equals("Verb konnen")) {
					name = "Verb können";
				} else if(name.equals("Verb heiBen")) {
					name = "Verb heißen";
				} else if(name.equals("Verb mussen")) {
					name = "Verb müssen";
				} else if(name.equals("Burobedarf")) {
					name = "Bürobedarf";
				}
				
	    		arrayFiles[i]=name;
	    		
	    		i++;
	    	}
		}
	    
	    
	    
	    return arrayFiles;
    }
    
    
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	
    	// The adapter items are the SubjectScore objects built in getAllLastSubjectScore, so the
    	// position maps straight to one subject.
    	SubjectScore s = (SubjectScore)getListAdapter().getItem(position);
    	Intent i = new Intent(SubjectListActivity.this, FlashcardActivity.class);
        
    	String subject = getAssetName(s.getSubject());
    	
    	i.putExtra("subject", subject);
    	
    	
    	//Opening Flashcard activity
    	i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // REORDER_TO_FRONT brings an already running FlashcardActivity forward instead of stacking
        // a new one.
        startActivity(i);
	    
    }
    
   
    
    /**
     * Turns a display name back into its asset file's base name, e.g. "Gemüse" into "Gemuse".
     */
    static String getAssetName(String subject) {
    	//special chars to normal
    	if (subject.equals("Gemüse")) {
    		subject = "Gemuse";
		} else if(subject.equals("Verb können")) {
			subject = "Verb konnen";
		} else if(subject.equals("Verb heißen")) {
			subject = "Verb heiBen";
		} else if(subject.equals("Verb müssen")) {
			subject = "Verb mussen";
		} else if(subject.equals("Bürobedarf")) {
			subject = "Burobedarf";
		}
    	return subject;
    }
    
    /**
     * Collects the last score of each subject and computes the progress and average score.
     * 
     * @param filenames
     * @return
     */
    public List<SubjectScore> getAllLastSubjectScore(String[] filenames) {
    	List<SubjectScore> subjectList = new ArrayList<SubjectScore>();
        SubjectScore subjectScore;
        
        for (String subject : filenames) {
			// TestcardActivity stores a score under the asset name, while the row shows the
			// display name.
			subjectScore = app.scoresData.queryLastSubjectScore(getAssetName(subject));
			subjectScore = new SubjectScore(subject, subjectScore.getScorePercent(), subjectScore.getCreatedDate());
			subjectList.add(subjectScore);
			
			String score_percent = subjectScore.getScorePercent();
			// A null or empty percentage means the subject has no stored score; it counts neither
			// towards progress nor towards the average.
			if(score_percent!=null && !"".equals(score_percent)){
				totalTested++;
				// Parses the stored text as an int; non-numeric text would throw
				// NumberFormatException out through createList.
				averageScorePercent +=new Integer(score_percent);
			}	
		}
        // Turns the running sum into an integer mean, e.g. 80 and 95 give 175 / 2 = 87; the zero
        // check avoids dividing by zero while nothing has been tested.
        if(totalTested!=0)
        	averageScorePercent = averageScorePercent / totalTested;
        else
        	averageScorePercent=0;

        
        Log.d(TAG, "getAllMaxSubjectScore size: "+subjectList.size());
        return subjectList;
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater mi = getMenuInflater();
	    // The ids handled in onOptionsItemSelected come from this menu resource.
	    mi.inflate(R.menu.menu, menu);	    
		
		return true;
	}
	
	
    
	@Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        
        switch (mi.getItemId()) {
            case  R.id.itemPrefs:
            				
        	{
            	Intent i = new Intent(SubjectListActivity.this, PrefsActivity.class);
            	//to prevent multiple PrefsActivity instance
            	i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            startActivity(i);
	            
            
            }
            
            break;
            case  R.id.itemSubject:
       				
        	{
            	// Targets this same class; with REORDER_TO_FRONT and SINGLE_TOP the running
            	// instance is reused rather than a second list being pushed.
            	Intent i = new Intent(SubjectListActivity.this, SubjectListActivity.class);
            	//to prevent multiple SubjectListActivity instance
            	i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            startActivity(i);
	            
            
            }
            
            
            break;
            
            case  R.id.itemClose:       				
        	{
            	finish();
            
            }
            
            
            break;
            
            
            
            case  R.id.itemAbout:       				
        	{
            	showAbout();            	
            }  
            break;
        } 
    
    	// Returns true for every id, including unknown ones, so no selection falls through to
    	// default handling.
    	return true;
    }
    
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Always lets the menu open, without calling the superclass.
        return true;
    }
    
    public void showAbout(){
    	 Log.d("BaseActivity", "Show About");
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle("Über diese App");
         builder.setIcon(R.drawable.puppy);
         builder.setMessage("Englisch lernen Von Sample Studio\nAlle Rechte vorbehalten. Haften nicht für Schäden aus\n"
                 + "der Nutzung dieser Software entstehen, einschließlich aber nicht beschränkt auf: finanzielle Verluste, wunde Finger, etc.\nVersion " + "8.0\n"
                 + "Copyright 2013")
                 .setCancelable(false)
                 .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int id) {
                         dialog.cancel();
                     }
                 });
         AlertDialog alert = builder.create();
         alert.show();        
    }
    
    
    public static void showException(Activity activity, Exception e) {
        final String msg = "error: " + e.getMessage();
        
        Log.d("BaseActivity", msg);
        
        // Captures the full stack trace as text by printing it into an in-memory stream, so the
        // dialog can show it.
        final ByteArrayOutputStream bs = new ByteArrayOutputStream();
        final PrintStream ps = new PrintStream(bs);
        e.printStackTrace(ps);
        ps.flush();
        final String stacktrace = bs.toString();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Error Occurred");
        builder.setMessage(e.getClass().getName() + " " + e.getMessage() + " " + stacktrace)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
}
