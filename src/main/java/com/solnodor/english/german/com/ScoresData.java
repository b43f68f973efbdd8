/*
 * Stores and reads subject scores in the scores table of a local SQLite database managed by
 * DbHelper. insert and delete each open a writable database and close it afterwards. query hands
 * back an open cursor of a subject's rows, newest first, and queryLastSubjectScore turns the
 * newest row into a SubjectScore with an empty score or date where values are missing. close
 * releases the helper when the caller is done.
 */
package com.solnodor.english.german.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateUtils;

public class ScoresData  {
		private static final String TAG = "ScoresData";
		Context context;
		DbHelper dbHelper;

		public ScoresData(Context context) {
			this.context = context;
			dbHelper = new DbHelper(context);
		}
		
		/**
		 * Returns the new row ID, or -1 when insertOrThrow throws an SQLException, which is
		 * swallowed here.
		 */
		public long insert(ContentValues values) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			long ret = -1;
			try {
				ret = db.insertOrThrow("scores", null, values);
			} catch (SQLException e){
			}
			db.close();
			return ret;
		}
		
		public void delete() {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// A null where clause removes every row in scores.
			db.delete("scores", null, null);
			db.close();
		}
		
		public Cursor query(String subject) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = "select * from scores where y_subject = ? order by y_created_date DESC";
			String []args = {subject};
			// The cursor and its database stay open, so the caller must close the cursor after
			// reading.
			Cursor c = db.rawQuery(sql,args);
			return c;
		}
		
		public SubjectScore queryLastSubjectScore(String subject) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Only the first row is read, so the newest score for the subject wins.
			String sql = "select y_score_percent,  y_created_date from scores where y_subject = ? order by y_created_date DESC";
			String []args = {subject};
			Cursor c = db.rawQuery(sql,args);
			
			SubjectScore s;
			
			if (c.getCount() == 0) {
				// With no rows, the SubjectScore is built from the subject alone.
				s = new SubjectScore(subject);
			} else {
				c.moveToFirst();
				
				String score_procent = "";
				// A NULL column leaves its text empty, as it does for the date below.
				if (! c.isNull(0)) {
					int score_procent_int = c.getInt(0);
					score_procent = new Integer(score_procent_int).toString();
				}
				
				String create_date ="";
				if (! c.isNull(1)) {
					long createdAt = c.getLong(1);
					 // The stored value is read as milliseconds since the epoch and shown relative
					 // to now, as in a phrase like "5 minutes ago".
					 CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(
					    createdAt);
					 create_date = relativeTime.toString();
				}
			
				s = new SubjectScore(subject,score_procent, create_date);
			}
			c.close();
			return s;
		}
		
		public void close() {
			dbHelper.close();
		}
		
		private class DbHelper extends SQLiteOpenHelper {
			public static final int DB_VERSION = 1;
			public static final String DB_NAME = "learnlang.db";
			private static final String TAG = "DbHelper";
			
			public DbHelper(Context context) {
				super (context, DB_NAME, null, DB_VERSION);
			}
			
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Runs only when the database has no schema yet, on its first open.
				String sql = "CREATE TABLE scores(" +
						"_id int primary key," +
						"y_created_date varchar(20)," +
						"y_subject varchar(70)," +
						"y_score_percent int)";
						
		       db.execSQL(sql);
			}
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
				// Raising DB_VERSION drops and recreates the table, so all stored scores are lost.
				db.execSQL("drop table if exists scores");
				onCreate(db);
			}
		}
}
