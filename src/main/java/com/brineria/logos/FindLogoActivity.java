/*
 * Runs a multiple-choice logo quiz: the player sees a logo name and taps which of four images
 * matches it. onCreate reads the question count from the intent, sizes the answers array, opens
 * the database and starts the clock. startQuiz then loads every correct logo id once and shows the
 * first question. getQuestion builds each question from three wrong logos plus the correct one,
 * shuffled so list index i is shown in frame i+1, and the shared frameClickListener checks taps
 * against answers[currentQues]. A correct tap advances currentQues and, after half a second,
 * either shows the next question or computes the scores and hands them to ScoreActivity.
 */
package com.brineria.logos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brineria.logos.database.LogosDatabase;
import com.brineria.logos.obj.LogoObj;
import com.brineria.logos.util.FontUtil;
import com.brineria.logos.util.ScoreUtil;
import com.brineria.logos.util.Trace;

import java.util.ArrayList;
import java.util.Collections;

public class FindLogoActivity extends Activity {

	/** Activity Tag */
	private static final String TAG = "FindLogoActivity.java";

	/** Activity Codes*/
	private static final int SCORE_ACTIVITY = 1;

	/** Game Code */
	private static final int GAME_CD = 1;

	/** SQLite Database Object */
	private LogosDatabase mDbHelper;

	/** Logo Counters */
	private int currentQues = 0;
	/**
	 * Counts questions answered wrongly at least once, not wrong taps; firstTry limits it to one
	 * per question, so with 10 questions it ranges from 0 to 10.
	 */
	private int numIncorrect = 0;
	private int scoreRaw = 0;

	/** Game and Number of Questions in Game */
	private int numCd;
	/**
	 * True until the first wrong tap on the current question; resetFrames sets it back for each
	 * new question.
	 */
	boolean firstTry = true;

	/** Screen Elements */
	FrameLayout choice1Frame;
	FrameLayout choice2Frame;
	FrameLayout choice3Frame;
	FrameLayout choice4Frame;
	ImageView choice1Image;
	ImageView choice2Image;
	ImageView choice3Image;
	ImageView choice4Image;
	ImageView choice1Overlay;
	ImageView choice2Overlay;
	ImageView choice3Overlay;
	ImageView choice4Overlay;
	TextView logoName;
	TextView numOfQuesText;
	TextView currentQuesNumText;
	TextView quesTitleText;
	TextView separatorText;

	/** Context */
	private Context context;

	/** Correct Answers Map */
	private int[] answers;

	/** Choice Array List */
	private ArrayList<LogoObj> choiceArrayList = new ArrayList<LogoObj>();

	/** Timer variables */
	private long startTime;
	/**
	 * endTime is taken only inside the runnable that follows the last correct answer, so the
	 * elapsed time passed to ScoreUtil runs from onCreate to that moment, including the
	 * half-second delays.
	 */
	private long endTime;
	private int scoreCalc;

	/**
	 * Created with the activity on the main thread, so the runnable posted after a correct answer
	 * runs on the UI thread and may touch views.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept for the anonymous runnable, where this refers to the runnable rather than the
		// activity.
		context = this;
		setContentView(R.layout.layout_find_logos);

		mDbHelper = new LogosDatabase(this);
		mDbHelper.open();

		// Instantiate screen elements
		choice1Frame = (FrameLayout)findViewById(R.id.choice_1_frame);
		choice2Frame = (FrameLayout)findViewById(R.id.choice_2_frame);
		choice3Frame = (FrameLayout)findViewById(R.id.choice_3_frame);
		choice4Frame = (FrameLayout)findViewById(R.id.choice_4_frame);

		choice1Image = (ImageView)findViewById(R.id.choice_1_image);
		choice2Image = (ImageView)findViewById(R.id.choice_2_image);
		choice3Image = (ImageView)findViewById(R.id.choice_3_image);
		choice4Image = (ImageView)findViewById(R.id.choice_4_image);

		choice1Overlay = (ImageView)findViewById(R.id.choice_1_overlay);
		choice2Overlay = (ImageView)findViewById(R.id.choice_2_overlay);
		choice3Overlay = (ImageView)findViewById(R.id.choice_3_overlay);
		choice4Overlay = (ImageView)findViewById(R.id.choice_4_overlay);

		logoName = (TextView)findViewById(R.id.logo_name_text);
		currentQuesNumText = (TextView)findViewById(R.id.current_ques_num_text);
		numOfQuesText = (TextView)findViewById(R.id.num_of_ques_text);
		quesTitleText = (TextView)findViewById(R.id.ques_title_text);
		separatorText = (TextView)findViewById(R.id.ques_separator_text);

		// All four frames share one listener, which tells them apart by view id.
		choice1Frame.setOnClickListener(frameClickListener);
		choice2Frame.setOnClickListener(frameClickListener);
		choice3Frame.setOnClickListener(frameClickListener);
		choice4Frame.setOnClickListener(frameClickListener);

		setTheme();

		// Get Intent Bundle
		Bundle params = getIntent().getExtras();

		if (params != null) {
			numCd = params.getInt("NUM_CODE");
		}

		Trace.d(TAG, "numCd: " + numCd);
		numOfQuesText.setText( "" + numCd);

		// One slot per question; getAnswerSet fills it, and its length is what ends the quiz in
		// the click listener.
		answers = new int[numCd];

		// Start Timer
		startTime = System.currentTimeMillis();

		// The timer starts before the first question is loaded, so the database work for that
		// question counts toward the time.
		startQuiz();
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
	 * Back is consumed and replaced by a confirmation dialog. setCancelable(false) stops Back or
	 * an outside touch from closing it, so only Yes (finish) or No (dismiss and keep playing) ends
	 * it.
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

	/**
	 * resetFrames runs before the first question so all overlays start hidden and all frames
	 * clickable.
	 */
	private void startQuiz() {
		resetFrames();
		getAnswerSet();
		getQuestion(currentQues);
	}

	/**
	 * Copies column 0 of each row into answers in cursor order. The array has numCd slots, so the
	 * cursor must yield at most numCd rows, and any slots it does not reach stay 0.
	 */
	private void getAnswerSet() {
		Cursor c = mDbHelper.getAnswerSet(numCd);
		int size = c.getCount();
		if (c.moveToFirst()) {
			for (int i = 0; i < size; i++) {
				int id = c.getInt(0);
				answers[i] = id;
				c.moveToNext();
			}
		}
		c.close();
	}

	/**
	 * Builds the four choices for question i: the rows of getThreeWrongAnswers, then the correct
	 * logo, whose name becomes the prompt. Clearing the list first keeps earlier choices out.
	 * After the shuffle the list must hold at least four logos; if the correct one lands at index
	 * 2, it appears in frame 3.
	 */
	private void getQuestion(int i) {
		Trace.d(TAG, "getQuestion(" + i + ")");
		int id;
		String name;
		String filename;

		LogoObj logo;
		choiceArrayList.clear();

		Cursor c = mDbHelper.getThreeWrongAnswers(answers[i]);
		if (c.moveToFirst()) {
			do {
				id = c.getInt(0);
				name = c.getString(1);
				filename = c.getString(2);
				logo = new LogoObj(id, name, filename);
				choiceArrayList.add(logo);
			} while (c.moveToNext());
		}

		c.close();

		c = mDbHelper.getLogo(answers[i]);
		if (c.moveToFirst()) {
			id = c.getInt(0);
			name = c.getString(1);
			filename = c.getString(2);
			logo = new LogoObj(id, name, filename);
			logoName.setText(logo.getName());
			choiceArrayList.add(logo);
		}

		c.close();

		Collections.shuffle(choiceArrayList);

		choice1Image.setImageResource(choiceArrayList.get(0).getResourceId(this));
		choice2Image.setImageResource(choiceArrayList.get(1).getResourceId(this));
		choice3Image.setImageResource(choiceArrayList.get(2).getResourceId(this));
		choice4Image.setImageResource(choiceArrayList.get(3).getResourceId(this));

		currentQuesNumText.setText("" + (currentQues + 1));

	}

	/**
	 * The tapped frame's position matches its index in choiceArrayList, so comparing that logo's
	 * id with answers[currentQues] decides right or wrong. Either way the tapped frame shows its
	 * overlay and stops taking clicks. A wrong frame therefore cannot be tapped twice, while the
	 * other frames stay open.
	 */
	private View.OnClickListener frameClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			Trace.d(TAG, "frameClickListener.onClick" );
			boolean correct = false;
			int overlay_correct = R.drawable.overlay_correct;
			int overlay_wrong = R.drawable.overlay_wrong;

			if(choice1Frame.getId() == v.getId()){

				if ( answers[currentQues] == choiceArrayList.get(0).getId() ){
					correct = true;
					choice1Overlay.setImageResource(overlay_correct); 
				} else {
					choice1Overlay.setImageResource(overlay_wrong); 
				}

				choice1Overlay.setVisibility(View.VISIBLE);
				choice1Frame.setClickable(false);

			} else if(choice2Frame.getId() == v.getId()){

				if ( answers[currentQues] == choiceArrayList.get(1).getId() ){
					correct = true;
					choice2Overlay.setImageResource(overlay_correct); 
				} else {
					choice2Overlay.setImageResource(overlay_wrong); 
				}

				choice2Overlay.setVisibility(View.VISIBLE);
				choice2Frame.setClickable(false);

			} else if(choice3Frame.getId() == v.getId()){

				if ( answers[currentQues] == choiceArrayList.get(2).getId() ){
					correct = true;
					choice3Overlay.setImageResource(overlay_correct); 
				} else {
					choice3Overlay.setImageResource(overlay_wrong); 
				}

				choice3Overlay.setVisibility(View.VISIBLE);
				choice3Frame.setClickable(false);

			} else if(choice4Frame.getId() == v.getId()){

				if ( answers[currentQues] == choiceArrayList.get(3).getId() ){
					correct = true;
					choice4Overlay.setImageResource(overlay_correct); 
				} else {
					choice4Overlay.setImageResource(overlay_wrong); 
				}

				choice4Overlay.setVisibility(View.VISIBLE);
				choice4Frame.setClickable(false);

			} else {
				Trace.d(TAG, "id mismatch");
			}

			// On a correct tap every frame is locked, so no tap can land during the half-second
			// delay before the screen changes.
			if ( correct ) {

				choice1Frame.setClickable(false);
				choice2Frame.setClickable(false);
				choice3Frame.setClickable(false);
				choice4Frame.setClickable(false);

				// Advanced before posting, so the runnable sees the next index. With 10 questions,
				// the tenth correct tap sets it to 10, which fails the check below and ends the
				// quiz.
				currentQues++;
				//Delay the screen change a half second
				mHandler.postDelayed(new Runnable() {
					public void run() {
						if (currentQues < answers.length) {
							resetFrames();
							getQuestion(currentQues);
						} else {


							// End Timer
							endTime = System.currentTimeMillis();

							// Both scores use numIncorrect, which counts each missed question
							// once; for example, 10 questions with 3 missed pass 10 and 3.
							scoreCalc = ScoreUtil.CalculateScore(startTime, endTime, numCd, numIncorrect);
							scoreRaw = ScoreUtil.RawScore(numCd, numIncorrect);

							Trace.d(TAG, "Calculated Score: " + scoreCalc);
							Trace.d(TAG, "Raw Score: " + scoreRaw);

							// The database is closed at the end of the quiz, before leaving for
							// the score screen; onDestroy closes it if the quiz is left early.
							mDbHelper.close();

							// The game code and both scores go to ScoreActivity as int extras, and
							// this activity then finishes.
							Intent i = new Intent(context, ScoreActivity.class);
							Bundle params = new Bundle();
							params.putInt("GAME_CD", GAME_CD);
							params.putInt("RAW_SCORE", scoreRaw);
							params.putInt("CALC_SCORE", scoreCalc);
							i.putExtras(params);
							startActivityForResult(i, SCORE_ACTIVITY);
							finish();							

						}

					}
				}, 500); 

			} else if ( firstTry ) {
				// Later wrong taps on the same question change nothing here, since firstTry stays
				// false until resetFrames.
				firstTry = false;
				numIncorrect++;
			}

		}

	};

	/**
	 * Returns every frame to its starting state for a new question: overlays hidden, frames
	 * clickable and firstTry set again.
	 */
	private void resetFrames() {

		choice1Overlay.setVisibility(View.INVISIBLE);
		choice1Frame.setClickable(true);
		choice2Overlay.setVisibility(View.INVISIBLE);
		choice2Frame.setClickable(true);
		choice3Overlay.setVisibility(View.INVISIBLE);
		choice3Frame.setClickable(true);
		choice4Overlay.setVisibility(View.INVISIBLE);
		choice4Frame.setClickable(true);
		firstTry = true;

	}

	/**
	 * Applies the shared typeface and text color from FontUtil to the five text views. It must run
	 * after findViewById has filled those fields in onCreate.
	 */
	private void setTheme() {
		Typeface tf = FontUtil.getTypeFace(this);
		logoName.setTypeface(tf);
		currentQuesNumText.setTypeface(tf);
		numOfQuesText.setTypeface(tf);
		quesTitleText.setTypeface(tf);
		separatorText.setTypeface(tf);

		int color = FontUtil.getTextColor();
		logoName.setTextColor(color);
		currentQuesNumText.setTextColor(color);
		numOfQuesText.setTextColor(color);
		quesTitleText.setTextColor(color);
		separatorText.setTextColor(color);
	}

}
