package com.brineria.logos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.brineria.logos.util.Trace;

/**
 * Start screen: the player chooses a game and a number of questions, and Start opens that game
 * with the count as NUM_CODE.
 */
public class MainActivity extends Activity {

	/** Activity Tag */
	private static final String TAG = "MainActivity.java";

	/** Screen Elements */
	Spinner numOfQuesSpinner;
	Spinner gameTypeSpinner;
	Button startButton;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// Instantiate screen elements
		numOfQuesSpinner = (Spinner)findViewById(R.id.num_of_ques_spinner);
		gameTypeSpinner = (Spinner)findViewById(R.id.game_type_spinner);
		startButton = (Button)findViewById(R.id.start_button);

		// startButtonListener is set by a field initializer, which runs when the activity is
		// constructed, so it is never null here.
		startButton.setOnClickListener(startButtonListener);
	}

	private View.OnClickListener startButtonListener = new View.OnClickListener() {

		public void onClick(View v) {

			Trace.d(TAG, "startButtonListener.onClick" );
			// The codes array holds the question count for each entry of the count spinner.
			int numCd = getResources().getIntArray(R.array.num_of_ques_codes)[numOfQuesSpinner.getSelectedItemPosition()];

			// Game positions follow game_type_array_options: Find the Logo, Name the Logo, Flashcards.
			Class<?> game;
			// Position 1 opens Name the Logo and 2 opens Flashcards; any other position opens Find
			// the Logo.
			switch (gameTypeSpinner.getSelectedItemPosition()) {
			case 1:
				game = NameLogoActivity.class;
				break;
			case 2:
				game = FlashcardActivity.class;
				break;
			default:
				game = FindLogoActivity.class;
			}

			Trace.d(TAG, "game: " + game.getSimpleName() + ", numCd: " + numCd);
			Intent i = new Intent(MainActivity.this, game);
			// The games read the count from this extra, and the tests start them with the same
			// NUM_CODE key.
			i.putExtra("NUM_CODE", numCd);
			startActivity(i);

		}

	};

}
