/*
 * Shows a deck of logo flashcards in which each card displays a logo image and reveals the name
 * only when the player taps. onCreate reads the card count from the intent, sizes allCards, opens
 * the database and calls startFlashcards, which loads every card id once and shows the first card.
 * The logo field holds the card on screen: updateCard sets it and answerClickListener reads its
 * name. The previous and next buttons move currentCard and redraw through updateCard, and stepping
 * past the last card finishes the activity.
 */
package com.brineria.logos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brineria.logos.database.LogosDatabase;
import com.brineria.logos.obj.LogoObj;
import com.brineria.logos.util.FontUtil;
import com.brineria.logos.util.Trace;

public class FlashcardActivity extends Activity {

	/** Activity Tag */
	private static final String TAG = "FlashcardActivity.java";

	/** SQLite Database Object */
	private LogosDatabase mDbHelper;

	/** Logo Counter */
	private int currentCard = 0;

	/** Game and Number of Questions on Screen */
	private int numCd;

	/** Screen Elements */
	ImageView flashcardLogoImage;
	TextView flashcardLogoName;
	TextView flashcardLogoNameHidden;
	TextView currentCardNumText;
	TextView numOfCardsText;
	TextView flashcardTitleText;
	TextView separatorText;
	ImageButton prevCard;
	ImageButton nextCard;
	LinearLayout flashcardLogoInfoLayout;

	/** Card Logo Ids */
	private int[] allCards;

	/**
	 * Starts as an empty LogoObj and is replaced by updateCard for each card shown.
	 */
	private LogoObj logo = new LogoObj();

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_logo_flashcards);

		mDbHelper = new LogosDatabase(this);
		mDbHelper.open();

		// Instantiate screen elements
		flashcardLogoImage = (ImageView)findViewById(R.id.flashcard_logo_image);
		flashcardLogoName = (TextView)findViewById(R.id.flashcard_logo_name);
		flashcardLogoNameHidden = (TextView)findViewById(R.id.flashcard_logo_name_hidden);
		currentCardNumText = (TextView)findViewById(R.id.current_card_num_text);
		numOfCardsText = (TextView)findViewById(R.id.num_of_cards_text);
		flashcardTitleText = (TextView)findViewById(R.id.flashcard_title_text);
		separatorText = (TextView)findViewById(R.id.ques_separator_text);	
		prevCard = (ImageButton) findViewById(R.id.flashcard_logo_prev_button);
		nextCard = (ImageButton) findViewById(R.id.flashcard_logo_next_button);
		flashcardLogoInfoLayout = (LinearLayout) findViewById(R.id.flashcard_logo_info_layout);

		// Three views share the reveal listener, so tapping the image, the hidden-name label or
		// the info area reveals the name.
		flashcardLogoImage.setOnClickListener(answerClickListener);
		flashcardLogoNameHidden.setOnClickListener(answerClickListener);
		flashcardLogoInfoLayout.setOnClickListener(answerClickListener);
		prevCard.setOnClickListener(prevButtonClickListener);
		nextCard.setOnClickListener(nextButtonClickListener);

		setTheme();

		// Get Intent Bundle
		Bundle params = getIntent().getExtras();

		if (params != null) {
			numCd = params.getInt("NUM_CODE");
		}

		Trace.d(TAG, "numCd: " + numCd);
		numOfCardsText.setText( "" + numCd);

		// One slot per card; its length is the bound the next button checks.
		allCards = new int[numCd];

		Toast.makeText(getApplicationContext(), R.string.flashcard_toast, Toast.LENGTH_LONG).show();


		startFlashcards();


	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Closes the database opened in onCreate, however the activity ends.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	/**
	 * Back is consumed and replaced by a Yes/No dialog that cannot be cancelled, so the player
	 * must choose either to finish or to keep going.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Trace.d(TAG, "<Back Button>");

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			DialogInterface.OnClickListener quitDialog = new DialogInterface.OnClickListener() {	     
				public void onClick(DialogInterface dialog, int id) {
					Trace.d(TAG, "Exit Game");
					finish();
				}
			};

			builder.setPositiveButton("Yes", quitDialog);

			DialogInterface.OnClickListener cancelDialog = new DialogInterface.OnClickListener() {	     
				public void onClick(DialogInterface dialog, int id) {
					Trace.d(TAG, "Resume");
					dialog.dismiss();
				}
			};

			builder.setNegativeButton("No", cancelDialog);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.setTitle("Are you sure you want to exit?");
			alert.show();

			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	private void startFlashcards() {
		getCardSet();
		updateCard(currentCard);
	}

	/**
	 * Copies column 0 of each row into allCards in cursor order. With numCd slots the cursor must
	 * yield at most numCd rows, and any slots it does not reach stay 0.
	 */
	private void getCardSet() {
		Cursor c = mDbHelper.getAnswerSet(numCd);
		int size = c.getCount();
		if (c.moveToFirst()) {
			for (int i = 0; i < size; i++) {
				int id = c.getInt(0);
				allCards[i] = id;
				c.moveToNext();
			}
		}
		c.close();
	}

	/**
	 * resetLayout runs first so the new card starts with its name hidden and the previous button
	 * matches currentCard. The displayed position comes from currentCard rather than the argument
	 * i; every caller passes currentCard, so the two agree.
	 */
	private void updateCard(int i) {
		Trace.d(TAG, "updateCard(" + i + ")");
		resetLayout();
		int id;
		String name;
		String filename;

		Cursor c = mDbHelper.getLogo(allCards[i]);
		if (c.moveToFirst()) {
			id = c.getInt(0);
			name = c.getString(1);
			filename = c.getString(2);
			Trace.d(TAG, "Name:" + name);
			logo = new LogoObj(id, name , filename);
			flashcardLogoImage.setImageResource(logo.getResourceId(this));
		}

		c.close();
		
		currentCardNumText.setText("" + (currentCard + 1));

	}
	
	private void setTheme() {
		Typeface tf = FontUtil.getTypeFace(this);
		flashcardLogoName.setTypeface(tf);
		flashcardLogoNameHidden.setTypeface(tf);
		currentCardNumText.setTypeface(tf);
		numOfCardsText.setTypeface(tf);
		flashcardTitleText.setTypeface(tf);
		separatorText.setTypeface(tf);

		int color = FontUtil.getTextColor();
		flashcardLogoName.setTextColor(color);
		flashcardLogoNameHidden.setTextColor(color);
		currentCardNumText.setTextColor(color);
		numOfCardsText.setTextColor(color);
		flashcardTitleText.setTextColor(color);
		separatorText.setTextColor(color);
	}

	/**
	 * The previous button is disabled only on the first card, which keeps currentCard from going
	 * below 0.
	 */
	private void resetLayout() {
		if ( currentCard < 1 ) {
			prevCard.setEnabled(false);
		} else {
			prevCard.setEnabled(true);
		}
		// Each card starts with the placeholder text in place of the name, and the reveal targets
		// that answerClickListener turned off are turned back on.
		flashcardLogoName.setText(R.string.flashcard_name_string);
		flashcardLogoName.setClickable(true);
		flashcardLogoImage.setClickable(true);
		flashcardLogoNameHidden.setClickable(true);
		flashcardLogoInfoLayout.setClickable(true);
		flashcardLogoNameHidden.setVisibility(View.VISIBLE);
		flashcardLogoInfoLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Shows the current logo's name, swaps the hidden-name label for the info area and turns the
	 * reveal targets off. Further taps then do nothing until resetLayout turns them back on for
	 * the next card.
	 */
	private View.OnClickListener answerClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			Trace.d(TAG, "answerClickListener.onClick" );
			flashcardLogoName.setText(logo.getName());
			flashcardLogoNameHidden.setClickable(false);
			flashcardLogoInfoLayout.setClickable(false);
			flashcardLogoNameHidden.setVisibility(View.INVISIBLE);
			flashcardLogoInfoLayout.setVisibility(View.VISIBLE);
			flashcardLogoImage.setClickable(false);

		}

	};

	private View.OnClickListener prevButtonClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			Trace.d(TAG, "prevButtonClickListener.onClick" );
			// The button is disabled while currentCard is 0, so this runs only when currentCard is
			// at least 1.
			currentCard--;
			updateCard(currentCard);

		}

	};

	private View.OnClickListener nextButtonClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			Trace.d(TAG, "nextButtonClickListener.onClick" );
			currentCard++;
			// The next button is never disabled, so on the last card the increment runs past the
			// end. For example, with 5 cards the index moves from 4 to 5, which fails this check
			// and finishes the activity.
			if ( currentCard < allCards.length ) {
				updateCard(currentCard);
			} else {
				finish();
			}


		}

	};

}
