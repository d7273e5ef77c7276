/*
 * Checks LogosDatabase against a fresh Robolectric database: the logo catalogue and its drawables,
 * the answer-set and wrong-answer queries, the per-game top-five score list and its deletion, and
 * an upgrade that rebuilds both tables. setUp opens the database for each test and tearDown closes
 * it; the upgrade test closes it early so it can reopen the same file through the inner helper.
 */
package com.brineria.logos.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brineria.logos.obj.LogoObj;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogosDatabaseTest {

	private Context context;
	private LogosDatabase db;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		db = new LogosDatabase(context).open();
	}

	@After
	public void tearDown() {
		db.close();
	}

	@Test
	public void catalogueIsSeededFromLogosXmlWithADrawableForEachLogo() {
		// A size of 0 yields the whole catalogue rather than no rows.
		Cursor c = db.getAnswerSet(0);
		assertEquals(146, c.getCount());
		Set<String> names = new HashSet<String>();
		while (c.moveToNext()) {
			LogoObj logo = new LogoObj(c.getInt(0), c.getString(1), c.getString(2));
			names.add(logo.getName());
			int resId = logo.getResourceId(context);
			// A zero id means no drawable matched the filename; the filename is the failure
			// message, so a broken entry is named.
			assertNotEquals(logo.getFilename(), 0, resId);
			assertNotNull(context.getResources().getDrawable(resId, null));
		}
		c.close();
		// Equal counts of rows and distinct names show that no name repeats; AT&T checks that a
		// name with an ampersand survives loading.
		assertEquals(146, names.size());
		assertTrue(names.contains("AT&T"));
	}

	@Test
	public void answerSetWrongAnswersAndLogoQueries() {
		Cursor c = db.getAnswerSet(10);
		assertEquals(10, c.getCount());
		c.moveToFirst();
		int id = c.getInt(0);
		String name = c.getString(1);
		c.close();

		// All three wrong answers must differ from the given logo, so a question built from them
		// has exactly one right choice.
		c = db.getThreeWrongAnswers(id);
		assertEquals(3, c.getCount());
		while (c.moveToNext()) {
			assertNotEquals(id, c.getInt(0));
		}
		c.close();

		c = db.getLogo(id);
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getCount());
		assertEquals(name, c.getString(1));
		c.close();
	}

	@Test
	public void topFiveScoresAreAGamesBestByPointsAndDeleteTellsIfAnyMatched() {
		int[] points = {300, 100, 600, 500, 200, 400};
		for (int p : points) {
			// Points go in out of order so that the descending sort is tested, and the game-2 row
			// below tests the filter by game.
			db.insertScore(1, "player", p, p / 10);
		}
		db.insertScore(2, "other", 900, 90);

		Cursor c = db.getTop5Scores(1);
		// Six game-1 scores give five rows, from 600 down to 200; 100 falls off.
		assertEquals(5, c.getCount());
		int expected = 600;
		while (c.moveToNext()) {
			assertEquals("1", c.getString(LogosDatabase.SCORE_KEY_GAME_COLUMN));
			assertEquals(expected, c.getInt(LogosDatabase.SCORE_KEY_POINTS_COLUMN));
			expected -= 100;
		}
		c.close();

		// The first delete matches rows and returns true; the second finds none and returns false,
		// and game 2's row survives both.
		assertTrue(db.deleteHighScores(1));
		assertFalse(db.deleteHighScores(1));
		c = db.getTop5Scores(2);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void anUpgradeStartsBothTablesAfresh() throws Exception {
		db.insertScore(1, "player", 500, 50);
		db.close();
		// The helper is not public, so reflection builds it with version 2 on the same file;
		// SQLiteOpenHelper runs onUpgrade when the stored version is lower.
		Constructor<?> helper = Class.forName(LogosDatabase.class.getName() + "$DatabaseHelper")
				.getDeclaredConstructor(Context.class, String.class, SQLiteDatabase.CursorFactory.class, int.class);
		helper.setAccessible(true);
		SQLiteDatabase upgraded = ((SQLiteOpenHelper) helper.newInstance(context, "LogoDb.db", null, 2))
				.getWritableDatabase();
		assertEquals(146, DatabaseUtils.queryNumEntries(upgraded, LogosDatabase.LOGO_TABLE));
		assertEquals(0, DatabaseUtils.queryNumEntries(upgraded, LogosDatabase.SCORE_TABLE));
		upgraded.close();
	}

}
