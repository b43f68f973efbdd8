/*
 * Turns a list of SubjectScore into rows of the subjectrow layout, each showing a subject, a
 * colored score percent and a created-date text. getView inflates a fresh row on every call
 * without reusing convertView, and reads the item at the given position from the same list passed
 * to the superclass.
 */
package com.solnodor.english.german.com;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MySimpleArrayAdapter extends ArrayAdapter<SubjectScore> {
	private final Context context;
	private final List<SubjectScore> values;
	private final String TAG = "MySimpleArrayAdapter" ;
	
	public MySimpleArrayAdapter(Context context, List<SubjectScore> values) {
		super(context, R.layout.subjectrow, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 1. Create inflater 
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 2. Get rowView from inflater

		View rowView = inflater.inflate(R.layout.subjectrow, parent, false);

		// 3. Fill subject, score and date fields of rowView
		
		SubjectScore s = values.get(position);
		
		TextView textSubject = (TextView) rowView.findViewById(R.id.textSubject);
		textSubject.setText(s.getSubject());
		TextView textScore= (TextView) rowView.findViewById(R.id.textScore);
		// An empty score, which ScoresData.queryLastSubjectScore returns when none is stored,
		// leaves the text empty, with the default color and no percent sign.
		String score_percent = s.getScorePercent();
		if (! score_percent.equals("")) {
			// Parsing throws NumberFormatException for text that is not a whole number.
			int score = new Integer(s.getScorePercent());		
			
			// Above 79 is green, 50 to 79 is cyan and below 50 is red, so 80 is green, 50 is cyan
			// and 49 is red.
			if (score > 79) {
				textScore.setTextColor(Color.GREEN);
			} else if (score > 49) {
				textScore.setTextColor(Color.CYAN);
			} else {
				textScore.setTextColor(Color.RED);
			}
			
			// The percent sign is added only after a number has been parsed.
			score_percent += "%";
		}
		textScore.setText(score_percent);
		
		TextView textCreatedAt = (TextView) rowView.findViewById(R.id.textCreatedAt);
		textCreatedAt.setText(s.getCreatedDate());
	
		// 4. return rowView
		return rowView;
	}
	
	
}
