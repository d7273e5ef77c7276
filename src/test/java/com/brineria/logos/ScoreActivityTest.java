/*
 * Drives ScoreActivity from an intent carrying game 1 and given raw and calculated scores, then
 * checks what it prints and how the terms dialog gates ranking, submission and the leaderboard.
 * The score session lives in static fields, so terms accepted and scores submitted on one screen
 * in a test carry over to screens started later in it.
 */
package com.brineria.logos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

	private static ScoreActivity start(int rawScore, int calcScore) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class)
				.putExtra("GAME_CD", 1).putExtra("RAW_SCORE", rawScore).putExtra("CALC_SCORE", calcScore);
		return Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
	}

	private static String rankShown(ScoreActivity screen) {
		// A hidden rank layout counts as no rank and is returned as null.
		if (screen.findViewById(R.id.score_rank_layout).getVisibility() != View.VISIBLE) {
			return null;
		}
		return ((TextView) screen.findViewById(R.id.score_game_rank_text_value)).getText().toString();
	}

	private static void answerTerms(ScoreActivity screen, int button) {
		screen.findViewById(R.id.score_button).performClick();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(terms.isShowing());
		terms.getButton(button).performClick();
		// Idling runs work posted to the main looper, such as the ranking answer, before the
		// caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheReceivedFiguresAndNewGameFinishes() {
		ScoreActivity screen = start(50, 552);
		// The raw score prints as a percent and the calculated one as points, each unchanged from
		// the intent.
		assertEquals("50% correct", ((TextView) screen.findViewById(R.id.raw_score_text)).getText().toString());
		assertEquals("552 points", ((TextView) screen.findViewById(R.id.calc_score_text)).getText().toString());
		screen.findViewById(R.id.new_game_button).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void termsGateTheSubmissionRankAndLeaderboard() {
		ScoreActivity unaccepted = start(80, 700);
		assertNull(rankShown(unaccepted));

		answerTerms(unaccepted, DialogInterface.BUTTON_NEGATIVE);
		// Declining the terms starts nothing.
		assertNull(shadowOf(unaccepted).getNextStartedActivity());

		answerTerms(unaccepted, DialogInterface.BUTTON_POSITIVE);
		assertEquals(LeaderboardsScreenActivity.class.getName(),
				shadowOf(unaccepted).getNextStartedActivity().getComponent().getClassName());

		// 700 was never submitted, so 650 tops the board.
		assertEquals("1", rankShown(start(60, 650)));
		// Rank is one plus the submitted scores strictly above it: 900 outranks 650 and takes rank
		// 1, and then 800 has only 900 above it and ranks 2.
		assertEquals("1", rankShown(start(90, 900)));
		assertEquals("2", rankShown(start(70, 800)));
	}

}
