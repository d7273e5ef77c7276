/*
 * Wraps an on-device SQLite database with a logo table and a score table, and returns Cursors for
 * quiz questions and high-score lists. The nested helper creates both tables when the database is
 * first opened and fills the logo table from the logos.xml asset, one row per logo element. An
 * upgrade drops both tables and rebuilds them, so stored scores are lost. Callers construct the
 * wrapper, call open() before any query or insert, because every data method uses the database
 * handle set only there, and call close() when finished.
 */
package com.brineria.logos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.brineria.logos.obj.LogoObj;
import com.brineria.logos.util.Trace;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LogosDatabase {
	
	private static final String TAG = "LogosDatabase.java";

	// Database Name and Version
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "LogoDb.db";

	// Tables
	public static final String LOGO_TABLE = "logo";
	public static final String SCORE_TABLE = "score";
	// Logo Table - Keys
	public static final String LOGO_KEY_ID = "_id";
	/**
	 * These column indexes follow the column order in the create statements. They are valid for
	 * cursors from queries that pass a null projection, as every query here does.
	 */
	public static final int LOGO_KEY_ID_COLUMN = 0;
	public static final String LOGO_KEY_NAME = "name";
	public static final int LOGO_KEY_NAME_COLUMN = 1;
	public static final String LOGO_KEY_FILENAME = "filename";
	public static final int LOGO_KEY_FILENAME_COLUMN = 2;
	// Score Table - keys 
	public static final String SCORE_KEY_ID = "_id";
	public static final int SCORE_KEY_ID_COLUMN = 0;
	public static final String SCORE_KEY_GAME = "game";
	public static final int SCORE_KEY_GAME_COLUMN = 1;
	public static final String SCORE_KEY_SCORE = "score";
	public static final int SCORE_KEY_SCORE_COLUMN = 2;
	public static final String SCORE_KEY_POINTS = "points";
	public static final int SCORE_KEY_POINTS_COLUMN = 3;
	public static final String SCORE_KEY_NAME = "name";
	public static final int SCORE_KEY_NAME_COLUMN = 4;
	
	public static final Uri CONTENT_URI = 
		Uri.parse("content://com.brineria.logos.database.LogoDb");
	
	private DatabaseHelper mDatabaseHelper;
	private SQLiteDatabase mLogoDb;
	private final Context mContext;
	
	/**
	 * The framework calls onCreate once when the database file has no schema, and onUpgrade when
	 * the stored version is below DATABASE_VERSION.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		private static final String DATABASE_LOGO_TABLE_CREATE = 
			"create table logo (_id integer primary key autoincrement, "
			+ "name TEXT, filename TEXT);";
		private static final String DATABASE_SCORE_TABLE_CREATE = 
			"create table score (_id integer primary key autoincrement, "
			+ "game TEXT, score integer, points integer, name TEXT);";
		
		/**
		 * Kept so that buildLogoArrayList can read the app's assets during onCreate.
		 */
		private Context context;
		
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}
		
		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
			this.context = context;
        }
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			Trace.d(TAG, "Start Creating Tables");
			
			db.execSQL(DATABASE_LOGO_TABLE_CREATE);
			db.execSQL(DATABASE_SCORE_TABLE_CREATE);
			
			Trace.d(TAG, "End Creating Tables");
			Trace.d(TAG, "Start Populating Logos");
			// Filling runs inside onCreate, so a newly created database already holds its logo
			// rows before the first open returns.
			this.populateLogos(db);
			Trace.d(TAG, "End Populating Logos");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrade database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Both tables are dropped, so onCreate can create them again.
			db.execSQL("DROP TABLE IF EXISTS " + LOGO_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + SCORE_TABLE);
			onCreate(db);
		}
		
		/**
		 * Inserts one row per parsed logo with bound parameters, and autoincrement assigns the
		 * ids. If parsing returned nothing, the logo table stays empty.
		 */
		private void populateLogos(SQLiteDatabase db) {
			ArrayList<LogoObj> logoArrayList = buildLogoArrayList();
			for (int logoCount = 0; logoCount < logoArrayList.size(); logoCount++) {
				String insertStmt = "INSERT INTO " + LOGO_TABLE + " (name, filename) VALUES (?, ?);";
			
				db.execSQL(insertStmt, new Object[] {
						logoArrayList.get(logoCount).getName(),
						logoArrayList.get(logoCount).getFilename() });
			}
		}
		
		/**
		 * Parses the asset with DOM. Each logo element becomes a LogoObj built from the text of
		 * its logo_name and logo_filename children, matched case-insensitively, and a missing
		 * child leaves that field null. Any exception is printed and stops parsing, which returns
		 * the logos collected so far.
		 */
		private ArrayList<LogoObj> buildLogoArrayList() {
			ArrayList<LogoObj> logoArrayList = new ArrayList<LogoObj>();

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document dom;
				// try-with-resources closes the asset stream once parsing ends, including when
				// parse throws.
				try (InputStream is = context.getAssets().open("logos.xml")) {
					dom = builder.parse(is);
				}
				Element root = dom.getDocumentElement();
				NodeList logoItems = root.getElementsByTagName("logo");
				Trace.d(TAG, "XML Length: " + logoItems.getLength());
				for (int i = 0; i < logoItems.getLength(); i++) {
					String logoName = null;
					String logoFilename = null;
					Node item = logoItems.item(i);
					// The child list includes whitespace text nodes named #text, which match
					// neither tag and are skipped.
					NodeList children = item.getChildNodes();
					for (int j = 0; j < children.getLength(); j++) {
						Node child = children.item(j);
						String name = child.getNodeName();
						if (name.equalsIgnoreCase("logo_name")) {
							logoName = child.getFirstChild().getNodeValue();
						} else if (name.equalsIgnoreCase("logo_filename")){
							logoFilename = child.getFirstChild().getNodeValue();
						}
					}
					Trace.d(TAG, logoName);
					logoArrayList.add(new LogoObj(logoName, logoFilename));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return logoArrayList;
		}
		
	}
	
	/**
	 * Tries a writable database first and falls back to a read-only one if that throws, in which
	 * case inserts and deletes cannot succeed. It returns this so that construction and opening
	 * can be chained.
	 */
	public LogosDatabase open() throws SQLiteException {
		mDatabaseHelper = new DatabaseHelper(mContext);
		try {
			mLogoDb = mDatabaseHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			mLogoDb = mDatabaseHelper.getReadableDatabase();
		}
		
		return this;
	}
	
	public LogosDatabase(Context context) {
		mContext = context;
	}
	
	/**
	 * Does nothing if open() was never called.
	 */
	public void close() {
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
		}
	}
	
	/**
	 * Returns logos in random order, at most questionCount of them, while zero or a negative count
	 * returns every logo. For example, 10 yields up to 10 distinct rows, or fewer if the table is
	 * smaller.
	 */
	public Cursor getAnswerSet(int questionCount) {
		String where = null;
		String groupBy = null;
		String having = null;
		String order = "Random()";
		String limit = null;
		if (questionCount > 0) {
			limit = "" + questionCount;
		}
		
		return mLogoDb.query(LOGO_TABLE, null, where, null, groupBy, having, order, limit);
	}
	
	/**
	 * Returns up to three random logos other than the correct one.
	 */
	public Cursor getThreeWrongAnswers(int correctLogoId) {
		String where = LOGO_KEY_ID + " <> " + correctLogoId;
		String groupBy = null;
		String having = null;
		String order = "Random()";
		String limit = "3";
		
		return mLogoDb.query(LOGO_TABLE, null, where, null, groupBy, having, order, limit);
	}
	
	/**
	 * Because _id is the primary key, the cursor has one row for an existing id and none
	 * otherwise.
	 */
	public Cursor getLogo(int logoId) {
		String where = LOGO_KEY_ID + " = " + logoId;
		String groupBy = null;
		String having = null;
		String order = null;
		String limit = null;
		
		return mLogoDb.query(LOGO_TABLE, null, where, null, groupBy, having, order, limit);
	}
	
	public Cursor getTop5Scores(int game) {
		// game is a TEXT column, so SQLite stores the integer as text on insert and applies text
		// affinity to this literal. For example, game 2 is stored as '2' and still matches.
		String where = SCORE_KEY_GAME + " = " + game;
		String groupBy = null;
		String having = null;
		String order = SCORE_KEY_POINTS + " DESC";
		String limit = "5";
		
		return mLogoDb.query(SCORE_TABLE, null, where, null, groupBy, having, order, limit);
	}

	/**
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public long insertScore(int game, String name, int points, int score) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(SCORE_KEY_GAME, game);
		contentValues.put(SCORE_KEY_NAME, name);
		contentValues.put(SCORE_KEY_POINTS, points);
		contentValues.put(SCORE_KEY_SCORE, score);

		return mLogoDb.insert(SCORE_TABLE, null, contentValues);
	}

	/**
	 * Removes every score row for the game and reports whether any row existed.
	 */
	public boolean deleteHighScores(int game) {
		String where = LogosDatabase.SCORE_KEY_GAME + "=" + game;
		
		return mLogoDb.delete(LogosDatabase.SCORE_TABLE, where, null) > 0;
	}

}
