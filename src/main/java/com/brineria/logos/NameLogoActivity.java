package com.brineria.logos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.logos.database.LogosDatabase;
import com.brineria.logos.obj.LogoObj;
import com.brineria.logos.util.FontUtil;
import com.brineria.logos.util.ScoreUtil;
import com.brineria.logos.util.Trace;

import java.util.ArrayList;
import java.util.Collections;

/**
 * NameLogoActivity runs the quiz in which a logo is shown and the
 * user picks the matching name out of four choices. When all
 * questions are answered the score screen is launched.
 */
public class NameLogoActivity extends Activity {
	private static final String TAG = "NameLogoActivity.java";
	
	LinearLayout logoImageLayout;
    LinearLayout choice1Layout, choice2Layout, choice3Layout, choice4Layout;
    TextView logoNameChoice1, logoNameChoice2, logoNameChoice3, logoNameChoice4;
    TextView logoNameChoiceA, logoNameChoiceB, logoNameChoiceC, logoNameChoiceD;
    TextView quesTitleText, separatorText;
    TextView currentQuesNumText, numOfQuesText;
    ImageView logoImage;
    
    private Context context;
    private int[] answers;
    private int currentQues = 0;
    private int numCd;
    private int numIncorrect = 0;
    private int scoreRaw = 0;
    private long startTime;
    private long endTime;
    private int scoreCalc;
    
    ColorStateList defaultTextColor;
    
    private LogosDatabase mDbHelper;
    
    private static final int GAME_CD = 2;
    
    private static final int SCORE_ACTIVITY = 1;
    
    boolean firstTry = true;
    private ArrayList<LogoObj> choiceArrayList = new ArrayList<LogoObj>(); 
    
    private Handler mHandler = new Handler();
	
    /**
     * Method called when Activity is first launched
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
        setContentView(R.layout.layout_name_logo);
        
        // Open database
        mDbHelper = new LogosDatabase(this);
        mDbHelper.open();
        
        // Layout reference
        choice1Layout = (LinearLayout) findViewById(R.id.logo_name_choice_1_layout);
        choice2Layout = (LinearLayout) findViewById(R.id.logo_name_choice_2_layout);
        choice3Layout = (LinearLayout) findViewById(R.id.logo_name_choice_3_layout);
        choice4Layout = (LinearLayout) findViewById(R.id.logo_name_choice_4_layout);
        
        logoImage = (ImageView) findViewById(R.id.logo_image);
        
        logoNameChoice1 = (TextView) findViewById(R.id.logo_name_choice_1);
        logoNameChoice2 = (TextView) findViewById(R.id.logo_name_choice_2);
        logoNameChoice3 = (TextView) findViewById(R.id.logo_name_choice_3);
        logoNameChoice4 = (TextView) findViewById(R.id.logo_name_choice_4);
        
        logoNameChoiceA = (TextView) findViewById(R.id.logo_name_choice_a);
        logoNameChoiceB = (TextView) findViewById(R.id.logo_name_choice_b);
        logoNameChoiceC = (TextView) findViewById(R.id.logo_name_choice_c);
        logoNameChoiceD = (TextView) findViewById(R.id.logo_name_choice_d);
        
        quesTitleText = (TextView) findViewById(R.id.ques_title_text);
        separatorText = (TextView) findViewById(R.id.ques_separator_text);
        
        currentQuesNumText = (TextView) findViewById(R.id.current_ques_num_text);
        numOfQuesText = (TextView) findViewById(R.id.num_of_ques_text);
        
        choice1Layout.setOnClickListener(layoutClickListener);
        choice2Layout.setOnClickListener(layoutClickListener);
        choice3Layout.setOnClickListener(layoutClickListener);
        choice4Layout.setOnClickListener(layoutClickListener);
        
        setTheme();
        
        // Captured after setTheme, so resetLayouts restores the themed colour rather than the
        // colour from the layout file.
        defaultTextColor = logoNameChoice1.getTextColors();
        
        // Get parameters from previous activity
        Bundle params = getIntent().getExtras();
        if(params != null)
        {
        	numCd = params.getInt("NUM_CODE");
        }
        Trace.d(TAG, "numCd: " + numCd);
        numOfQuesText.setText(numCd + "");
        // One answer slot per question, so numCd sets both the quiz length and how many answers
        // getAnswerSet can store.
        answers = new int[numCd];
        
        // Start time of the game
        startTime = System.currentTimeMillis();
        
        // Starts the timer before the first question so the elapsed time passed to ScoreUtil
        // covers the whole quiz.
        startQuiz();
    }
	
	/**
     * OnClickListener for the layout
     */
    private View.OnClickListener layoutClickListener = new View.OnClickListener() {
    	// onClick method
    	public void onClick(View v) {
    		Trace.d(TAG, "layoutClickListener.onClick");
    		boolean isCorrect = false;
    		
    		// Opaque ARGB colours: green marks the correct pick and red a wrong one.
    		int correctAnswer = 0xff00ff00;
    		int wrongAnswer = 0xffff0000;
    		
    		// Compare which layout was selected with the answer, change
    		// textcolor based on correct or wrong answer, change clickable
    		// flag, increment current question number, and repost after
    		// certain amount of time
    		if(choice1Layout.getId()==v.getId()){
    			// The list index matches the layout position because getQuestion writes
    			// choiceArrayList.get(0..3) into choices 1..4 in that order.
    			if(answers[currentQues]==choiceArrayList.get(0).getId()){
					logoNameChoiceA.setTextColor(correctAnswer);
    				logoNameChoice1.setTextColor(correctAnswer);
					isCorrect = true;
				}
				else{
					logoNameChoiceA.setTextColor(wrongAnswer);
    				logoNameChoice1.setTextColor(wrongAnswer);
				}
				// Only the tapped choice is disabled after a wrong pick, so the user can keep
				// trying the other choices.
				choice1Layout.setClickable(false);
			}
			else if(choice2Layout.getId()==v.getId()){
				if(answers[currentQues]==choiceArrayList.get(1).getId()){
					logoNameChoiceB.setTextColor(correctAnswer);
    				logoNameChoice2.setTextColor(correctAnswer);
					isCorrect = true;
				}
				else{
					logoNameChoiceB.setTextColor(wrongAnswer);
    				logoNameChoice2.setTextColor(wrongAnswer);
				}
				choice2Layout.setClickable(false);
			}
			else if(choice3Layout.getId()==v.getId()){
				if(answers[currentQues]==choiceArrayList.get(2).getId()){
					logoNameChoiceC.setTextColor(correctAnswer);
    				logoNameChoice3.setTextColor(correctAnswer);
					isCorrect = true;
				}
				else{
					logoNameChoiceC.setTextColor(wrongAnswer);
    				logoNameChoice3.setTextColor(wrongAnswer);
				}
				choice3Layout.setClickable(false);
			}
			else if(choice4Layout.getId()==v.getId()){
				if(answers[currentQues]==choiceArrayList.get(3).getId()){
					logoNameChoiceD.setTextColor(correctAnswer);
    				logoNameChoice4.setTextColor(correctAnswer);
					isCorrect = true;
				}
				else{
					logoNameChoiceD.setTextColor(wrongAnswer);
    				logoNameChoice4.setTextColor(wrongAnswer);
				}
				choice4Layout.setClickable(false);
			}
			else{
				Trace.d(TAG, "id mismatch");
			}
    		
    		// If isCorrect is true, set all layouts as not clickable, 
    		// increment currentQues, and launch the next question or score activity
    		if(isCorrect){
    			// After a correct pick every choice is locked, so taps during the delay cannot
    			// count again or advance twice.
    			choice1Layout.setClickable(false);
				choice2Layout.setClickable(false);
				choice3Layout.setClickable(false);
				choice4Layout.setClickable(false);
				// Incremented before the delayed runnable, so the runnable sees the next question
				// index and compares it to answers.length.
				currentQues++;
				// The 500 ms delay keeps the green highlight visible before the layouts are reset
				// or the score screen opens.
				mHandler.postDelayed(new Runnable() {
        			   public void run() {
        				   if(currentQues < answers.length)
        				   {
        					   resetLayouts();
        					   getQuestion(currentQues);
        				   }		
        				   else
        				   {
        					   // Get end time and calculate score
        					   endTime = System.currentTimeMillis();
        					   // Scoring runs only after the last question is answered correctly,
        					   // so numIncorrect is final here.
        					   scoreCalc = ScoreUtil.CalculateScore(startTime, endTime, numCd, numIncorrect);
        					   scoreRaw = ScoreUtil.RawScore(numCd, numIncorrect);
        					   Trace.d(TAG, "Calculated Score: " + scoreCalc);
        					   Trace.d(TAG, "Raw Score: " + scoreRaw);
        					   // close the database
        					   mDbHelper.close();
        					   
        					   // Start score screen
        					   Intent i = new Intent(context, ScoreActivity.class);
        					   Bundle outParams = new Bundle();
        					   outParams.putInt("GAME_CD", GAME_CD);
        					   outParams.putInt("RAW_SCORE", scoreRaw);
        					   outParams.putInt("CALC_SCORE", scoreCalc);

        					   i.putExtras(outParams);

        					   // The result code is not used because this activity finishes right
        					   // after launching the score screen.
        					   startActivityForResult(i, SCORE_ACTIVITY);
        					   
        					   // Finish the game
        					   finish();
        				   }
        			   }
        		   }, 500);	
    		}
    		// Increment number of incorrect answers for score calculation
    		else{
    			// Only the first wrong pick on a question is counted, however many wrong choices
    			// are tapped; resetLayouts re-arms firstTry for the next question.
    			if(firstTry){
    				firstTry = false;
    				numIncorrect++;
    			}
    		}
        }
    };
    
    /**
     * onResume method
     */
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
	 * OnKey Listener to determine if the back button has been pressed
	 * and then launches a confirmation dialog
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and replaced by a confirmation dialog; other keys go to the
		// default handling.
		boolean result = true;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Trace.d(TAG, "<Back Button>");
	    	// Exit the game
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) {
	    			Trace.d(TAG, "Exit Game");
					// Finish the game
					finish();
	    		}
	    	});
	    	builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) {
	    			Trace.d(TAG, "Resume");
	    			dialog.dismiss();
	    		}
	    	});

	    	AlertDialog alert = builder.create();
	    	// With cancel turned off, the dialog can only be closed by Yes, which ends the game,
	    	// or No, which resumes it.
	    	alert.setCancelable(false);
	    	alert.setTitle("Are you sure you want to exit?");
	    	alert.show();
	    	result = true;
	    } 
	    else {
	    	result = super.onKeyDown(keyCode, event);
	    }

	    return result;
	}
	
	/**
	 * Start quiz method
	 */
	private void startQuiz(){
		// The order matters: answers must be filled before getQuestion reads answers[currentQues].
		resetLayouts();
		getAnswerSet();
		getQuestion(currentQues);
	}
	
	/**
	 * Retrieve answer set from database and
	 * populate the answers array to be
	 * used for the corresponding questions.
	 */
	private void getAnswerSet(){
		// Get answer set from database
		Cursor c = mDbHelper.getAnswerSet(numCd);
		int size = c.getCount();
		
		// Verify that the cursor object contains data and set answers array
		if (c.moveToFirst()) {
			// Answer ids are stored in cursor order; if the cursor has fewer rows than numCd, the
			// remaining slots stay 0.
			for(int i=0; i<size; i++){
				int id = c.getInt(0);
				answers[i] = id;
				c.moveToNext();
			}
		}
		
		// close the cursor
		c.close();   
	}
	
	/**
	 * Retrieves the selected question from the database
	 * with the answer ID and 3 incorrect choices to display
	 * to the user. This method clears the choice array and
	 * rebuilds it from scratch for each question.
	 * 
	 * @param i The current question number
	 */
	private void getQuestion(int i){
		Trace.d(TAG, "getQuestion(" + i + ")");
		// The list is rebuilt for each question; without clearing, old choices would pile up and
		// shift the index-to-layout mapping.
		choiceArrayList.clear();
		
		// Get 3 incorrect answers from the database
		// based on the answer ID and add it to array
		Cursor c = mDbHelper.getThreeWrongAnswers(answers[i]);
		
	 	if (c.moveToFirst()) {
	 		do {
	 			// get the contents of the logo object
	 			// and add to array
				int id = c.getInt(0);
				String name = c.getString(1);
				String filename = c.getString(2);
				
				LogoObj logo = new LogoObj(id, name, filename);
				choiceArrayList.add(logo);
			} while (c.moveToNext());
		}
	 		 	
	 	// close cursor
	 	c.close();
	 	
	 	// Get logo and add to array
		c = mDbHelper.getLogo(answers[i]);

		// The image always comes from the correct answer, which is appended after the wrong ones;
		// the shuffle below then puts it at a random position.
		if (c.moveToFirst()) {
			int id = c.getInt(0);
			String name = c.getString(1);
			String filename = c.getString(2);

			LogoObj logo = new LogoObj(id, name, filename);
			logoImage.setImageResource(logo.getResourceId(this));
			
			// add the answer to array
			choiceArrayList.add(logo);
		}
	 		 	
	 	// close cursor
	 	c.close();
	 	
	 	// shuffle the order of the array 
	 	Collections.shuffle(choiceArrayList);
	 	
	 	// populate the choices to Textview from the contents
	 	// of the objects
	 	logoNameChoice1.setText(choiceArrayList.get(0).getName());
	 	logoNameChoice2.setText(choiceArrayList.get(1).getName());
	 	logoNameChoice3.setText(choiceArrayList.get(2).getName());
	 	logoNameChoice4.setText(choiceArrayList.get(3).getName());
	 	
	 	// show the current question number
	 	currentQuesNumText.setText((currentQues + 1) + "");
	}
	
	/**
	 * Reset the layout for the next question
	 */
	private void resetLayouts() {
		// set text color to default, which varies based on theme
		logoNameChoiceA.setTextColor(defaultTextColor);
		logoNameChoice1.setTextColor(defaultTextColor);
		logoNameChoiceB.setTextColor(defaultTextColor);
		logoNameChoice2.setTextColor(defaultTextColor);
		logoNameChoiceC.setTextColor(defaultTextColor);
		logoNameChoice3.setTextColor(defaultTextColor);
		logoNameChoiceD.setTextColor(defaultTextColor);
		logoNameChoice4.setTextColor(defaultTextColor);
		// set clickable flag
		choice1Layout.setClickable(true);
		choice2Layout.setClickable(true);
		choice3Layout.setClickable(true);
		choice4Layout.setClickable(true);
		// Re-arms the first-try check so the next question can count one incorrect answer.
		firstTry = true;
	}
	
	/**
	 * Set the theme for the activity
	 */
	private void setTheme(){
		// get font from the helper class
		Typeface tf = FontUtil.getTypeFace(this);
		
		// set font and text color
		logoNameChoice1.setTypeface(tf);
		logoNameChoice2.setTypeface(tf);
		logoNameChoice3.setTypeface(tf);
		logoNameChoice4.setTypeface(tf);
		logoNameChoiceA.setTypeface(tf);
		logoNameChoiceB.setTypeface(tf);
		logoNameChoiceC.setTypeface(tf);
		logoNameChoiceD.setTypeface(tf);
		
		currentQuesNumText.setTypeface(tf);
		numOfQuesText.setTypeface(tf);
		quesTitleText.setTypeface(tf);
		separatorText.setTypeface(tf);
		
		int color = FontUtil.getTextColor();
		
		logoNameChoice1.setTextColor(color);
		logoNameChoice2.setTextColor(color);
		logoNameChoice3.setTextColor(color);
		logoNameChoice4.setTextColor(color);
		logoNameChoiceA.setTextColor(color);
		logoNameChoiceB.setTextColor(color);
		logoNameChoiceC.setTextColor(color);
		logoNameChoiceD.setTextColor(color);
		currentQuesNumText.setTextColor(color);
		numOfQuesText.setTextColor(color);
		quesTitleText.setTextColor(color);
		separatorText.setTextColor(color);
	}

}
