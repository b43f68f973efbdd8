/*
 * Application object that opens the default shared preferences on start, registers itself for
 * their changes, and creates one ScoresData bound to this context.
 */
package com.solnodor.english.german.com;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppLearnLang extends Application implements SharedPreferences.OnSharedPreferenceChangeListener{
	SharedPreferences prefs;
	ScoresData scoresData;

	@Override
	public void onCreate(){
		super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);
		scoresData = new ScoresData(this);
	}
	
	@Override
	public void onTerminate(){
		super.onTerminate();
		// Android calls onTerminate only in emulated processes, so this close is not reached on
		// real devices.
		scoresData.close();
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
	}
}
