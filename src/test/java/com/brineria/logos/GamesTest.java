/*
 * Plays each game screen under Robolectric as a user would: it reads the shown logo or name, taps
 * answers, and checks overlays, colours, card steps and the handoff to the score screen.
 * namesByDrawable reads the whole logo catalogue into a map from drawable resource id to name. A
 * test finds the right choice by matching what is on screen against that map, not by reading the
 * game's own state. The game tests tap wrong choices on question one only, idle the main looper so
 * the next question appears, and end in assertScoreScreen. The back-key test repeats one dialog
 * flow for all three games.
 */
package com.brineria.logos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brineria.logos.database.LogosDatabase;
import com.brineria.logos.obj.LogoObj;
import com.brineria.logos.util.ScoreUtil;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/**
	 * Index i of FRAMES, IMAGES and OVERLAYS, and of CHOICES and CHOICE_LAYOUTS, must name the
	 * same on-screen choice, because a test finds the answer in one array and taps it through
	 * another.
	 */
	private static final int[] FRAMES = {R.id.choice_1_frame, R.id.choice_2_frame, R.id.choice_3_frame, R.id.choice_4_frame};
	private static final int[] IMAGES = {R.id.choice_1_image, R.id.choice_2_image, R.id.choice_3_image, R.id.choice_4_image};
	private static final int[] OVERLAYS = {R.id.choice_1_overlay, R.id.choice_2_overlay, R.id.choice_3_overlay, R.id.choice_4_overlay};
	private static final int[] CHOICES = {R.id.logo_name_choice_1, R.id.logo_name_choice_2, R.id.logo_name_choice_3, R.id.logo_name_choice_4};
	private static final int[] CHOICE_LAYOUTS = {R.id.logo_name_choice_1_layout, R.id.logo_name_choice_2_layout,
			R.id.logo_name_choice_3_layout, R.id.logo_name_choice_4_layout};

	/** The logo names of the catalogue by the drawable each one shows. */
	private static Map<Integer, String> namesByDrawable() {
		Map<Integer, String> names = new HashMap<Integer, String>();
		LogosDatabase db = new LogosDatabase(RuntimeEnvironment.getApplication()).open();
		// An answer set of size 0 returns every logo, 146 rows as LogosDatabaseTest checks, so the
		// map covers any logo a game can show.
		Cursor c = db.getAnswerSet(0);
		while (c.moveToNext()) {
			LogoObj logo = new LogoObj(c.getInt(0), c.getString(1), c.getString(2));
			// Keyed by resource id so that a drawableOf result from any image can be looked up
			// directly.
			names.put(logo.getResourceId(RuntimeEnvironment.getApplication()), logo.getName());
		}
		c.close();
		db.close();
		return names;
	}

	private static <T extends Activity> T start(Class<T> game, int numCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), game).putExtra("NUM_CODE", numCode);
		// setup() takes the activity through create, start and resume, so its first question is on
		// screen when this returns.
		return Robolectric.buildActivity(game, intent).setup().get();
	}

	private static int drawableOf(ImageView image) {
		// Robolectric's shadow drawable records the resource it was loaded from, which lets the
		// tests compare images without comparing pixels.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle() {
		// Runs main-looper work due within 500 ms; a game delay before its next question longer
		// than that would leave the question counter unchanged and fail the next loop's check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void assertScoreScreen(Activity game, int gameCd) {
		// The game must have started the score screen itself; if it never did, this is null and
		// the next line fails.
		Intent score = shadowOf(game).getNextStartedActivity();
		assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
		assertEquals(gameCd, score.getIntExtra("GAME_CD", 0));
		// One question of two missed once, however many wrong taps it had.
		assertEquals(ScoreUtil.RawScore(2, 1), score.getIntExtra("RAW_SCORE", 0));
		// Casting an infinite or too large double to int saturates at Integer.MAX_VALUE, so the
		// upper bound catches a saturated score as well as a zero or negative one.
		int calcScore = score.getIntExtra("CALC_SCORE", 0);
		assertTrue(calcScore > 0 && calcScore < Integer.MAX_VALUE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void findTheLogoPlaysToTheScoreScreen() {
		Map<Integer, String> names = namesByDrawable();
		FindLogoActivity game = start(FindLogoActivity.class, 2);
		assertEquals("2", text(game, R.id.num_of_ques_text));
		for (int question = 1; question <= 2; question++) {
			// The counter must read 1 and then 2; if the game skipped or repeated a question, this
			// fails before any tap.
			assertEquals("" + question, text(game, R.id.current_ques_num_text));
			String name = text(game, R.id.logo_name_text);
			// right becomes the choice whose image maps to the shown name; -1 means none of the
			// four is correct.
			int right = -1;
			for (int i = 0; i < 4; i++) {
				if (name.equals(names.get(drawableOf((ImageView) game.findViewById(IMAGES[i]))))) {
					right = i;
				}
			}
			assertNotEquals(-1, right);
			if (question == 1) {
				// For right = 3 the wrong taps are 0 and 1, and (3 + 3) % 4 = 2 is left untouched;
				// the modulo keeps each index within 0 to 3 and apart from right.
				for (int wrong : new int[] {(right + 1) % 4, (right + 2) % 4}) {
					game.findViewById(FRAMES[wrong]).performClick();
					ImageView overlay = game.findViewById(OVERLAYS[wrong]);
					assertEquals(View.VISIBLE, overlay.getVisibility());
					assertEquals(R.drawable.overlay_wrong, drawableOf(overlay));
				}
			}
			// After the right answer the board locks, so the one choice never tapped must stop
			// taking clicks.
			game.findViewById(FRAMES[right]).performClick();
			assertEquals(R.drawable.overlay_correct, drawableOf((ImageView) game.findViewById(OVERLAYS[right])));
			assertFalse(game.findViewById(FRAMES[(right + 3) % 4]).isClickable());
			idle();
		}
		// GAME_CD 1 identifies Find the Logo here, and 2 identifies Name the Logo below.
		assertScoreScreen(game, 1);
	}

	@Test
	public void nameTheLogoPlaysToTheScoreScreen() {
		Map<Integer, String> names = namesByDrawable();
		NameLogoActivity game = start(NameLogoActivity.class, 2);
		for (int question = 1; question <= 2; question++) {
			assertEquals("" + question, text(game, R.id.current_ques_num_text));
			// Here the image is the question and the four texts are the choices, the reverse of
			// Find the Logo.
			String name = names.get(drawableOf((ImageView) game.findViewById(R.id.logo_image)));
			int right = -1;
			for (int i = 0; i < 4; i++) {
				if (text(game, CHOICES[i]).equals(name)) {
					right = i;
				}
			}
			assertNotEquals(-1, right);
			if (question == 1) {
				for (int wrong : new int[] {(right + 1) % 4, (right + 2) % 4}) {
					game.findViewById(CHOICE_LAYOUTS[wrong]).performClick();
					// Opaque red in ARGB marks a wrong choice, and opaque green below marks the
					// right one.
					assertEquals(0xffff0000, ((TextView) game.findViewById(CHOICES[wrong])).getCurrentTextColor());
				}
			}
			game.findViewById(CHOICE_LAYOUTS[right]).performClick();
			assertEquals(0xff00ff00, ((TextView) game.findViewById(CHOICES[right])).getCurrentTextColor());
			idle();
		}
		assertScoreScreen(game, 2);
	}

	@Test
	public void flashcardsRevealNamesAndStepThroughTheCards() {
		Map<Integer, String> names = namesByDrawable();
		FlashcardActivity game = start(FlashcardActivity.class, 2);
		// The hint toast appears at startup without any tap; the first card has no earlier card,
		// so Prev starts disabled.
		assertEquals(game.getString(R.string.flashcard_toast), ShadowToast.getTextOfLatestToast());
		View prev = game.findViewById(R.id.flashcard_logo_prev_button);
		View next = game.findViewById(R.id.flashcard_logo_next_button);
		ImageView image = game.findViewById(R.id.flashcard_logo_image);
		assertFalse(prev.isEnabled());

		String hidden = game.getString(R.string.flashcard_name_string);
		// The name stays masked by the placeholder string until the image is tapped.
		assertEquals(hidden, text(game, R.id.flashcard_logo_name_hidden));
		image.performClick();
		assertEquals(names.get(drawableOf(image)), text(game, R.id.flashcard_logo_name));
		int firstCard = drawableOf(image);

		next.performClick();
		assertEquals("2", text(game, R.id.current_card_num_text));
		assertTrue(prev.isEnabled());
		// Moving to a new card resets the name to the placeholder and swaps back to the tappable
		// hidden view, so the earlier card's name never shows on the next one.
		assertEquals(hidden, text(game, R.id.flashcard_logo_name));
		View nameArea = game.findViewById(R.id.flashcard_logo_name_hidden);
		assertTrue(nameArea.isShown() && nameArea.isClickable());
		assertFalse(game.findViewById(R.id.flashcard_logo_name).isShown());
		// Tapping the hidden area reveals the name just as tapping the image does.
		nameArea.performClick();
		assertEquals(names.get(drawableOf(image)), text(game, R.id.flashcard_logo_name));

		prev.performClick();
		assertEquals("1", text(game, R.id.current_card_num_text));
		assertEquals(firstCard, drawableOf(image));

		next.performClick();
		assertFalse(game.isFinishing());
		// With a count of 2, Next on card 2 is the last step: it finishes the screen instead of
		// moving on.
		next.performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void backAsksBeforeLeavingEachGame() {
		// Each game gets a fresh activity and runs the same cancel-then-confirm flow.
		for (Class<? extends Activity> gameClass : new Class[] {FindLogoActivity.class, NameLogoActivity.class, FlashcardActivity.class}) {
			Activity game = start(gameClass, 2);
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

			game.dispatchKeyEvent(back);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("Are you sure you want to exit?", shadowOf(dialog).getTitle().toString());
			// Cancel must only dismiss the dialog; the game keeps running.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			assertFalse(dialog.isShowing());
			assertFalse(game.isFinishing());

			game.dispatchKeyEvent(back);
			// The second back press opens a new dialog, so it is fetched again; confirming it
			// finishes the game.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertTrue(game.isFinishing());
		}
	}

}
