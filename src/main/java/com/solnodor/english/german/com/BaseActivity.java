package com.solnodor.english.german.com;

import android.app.Activity;
import android.os.Bundle;

/**
 * Superclass of the flashcard, test and game screens: app gives them the application's scores
 * data, and errors are shown in the same dialog as on the subject list.
 */
public class BaseActivity extends Activity {
	AppLearnLang app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (AppLearnLang) getApplication();
	}

	public void showException(Exception e) {
		SubjectListActivity.showException(this, e);
	}
}
