/*
 * Starts MainActivity with the app's launch intent, then checks for three spinner positions which
 * game Start opens and which count it passes as NUM_CODE.
 */
package com.brineria.logos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: runs the launcher activity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startOpensTheChosenGameWithTheChosenCount() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brineria.logos");
		MainActivity start = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

		Class<?>[] games = {FindLogoActivity.class, NameLogoActivity.class, FlashcardActivity.class};
		int[] counts = {10, 20, 30};
		// Both spinners take position i, so game i pairs with the i-th count code: Find the Logo
		// with 10, Name the Logo with 20, Flashcards with 30.
		for (int i = 0; i < games.length; i++) {
			((Spinner) start.findViewById(R.id.game_type_spinner)).setSelection(i);
			((Spinner) start.findViewById(R.id.num_of_ques_spinner)).setSelection(i);
			start.findViewById(R.id.start_button).performClick();

			// Reading the started intent consumes it, so each pass sees only the intent from its
			// own tap.
			Intent game = shadowOf(start).getNextStartedActivity();
			assertEquals(games[i].getName(), game.getComponent().getClassName());
			assertEquals(counts[i], game.getIntExtra("NUM_CODE", 0));
		}
	}

}
