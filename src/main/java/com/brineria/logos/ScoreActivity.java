package com.brineria.logos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.logos.database.LogosDatabase;
import com.brineria.logos.util.FontUtil;
import com.brineria.logos.util.Trace;
import com.scoreloop.client.android.core.controller.RankingController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.TermsOfServiceController;
import com.scoreloop.client.android.core.controller.TermsOfServiceControllerObserver;
import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

/**
 * ScoreActivity handles displaying the score for the current quiz
 * and options on whether to start a new game or view scores.
 * Scores and game ranking are handled by Scoreloop
 */
public class ScoreActivity extends Activity implements OnScoreSubmitObserver {
	
	private static final String TAG = "ScoreActivity.java";
	
	
	TextView rawScoreTextview, calcScoreTextview;
	TextView gameRankTextview, scoreCongratsText, gameRankTitleText;
    Button newGameButton, viewScoresButton;
    RelativeLayout scoreRankLayout;
    
    private int rawScore;
    private String rawScoreStr;
    
    private int calcScore;
    private String calcScoreStr = null;
    
    private LogosDatabase mDbHelper;
	
    /**
     * Method called when Activity is first launched
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_score);
        
        // Open database
        mDbHelper = new LogosDatabase(this);
        mDbHelper.open();
        
        // Layout reference
        scoreRankLayout = (RelativeLayout) findViewById(R.id.score_rank_layout);
        // The rank stays hidden until a ranking response arrives; if none comes, it is never
        // shown.
        scoreRankLayout.setVisibility(View.INVISIBLE);
        
        rawScoreTextview = (TextView) findViewById(R.id.raw_score_text);
        calcScoreTextview = (TextView) findViewById(R.id.calc_score_text);
        
        gameRankTitleText = (TextView) findViewById(R.id.score_game_rank_text);
        
        gameRankTextview = (TextView) findViewById(R.id.score_game_rank_text_value);
                
        scoreCongratsText = (TextView) findViewById(R.id.score_congrats);
        
        viewScoresButton = (Button) findViewById(R.id.score_button);
        newGameButton = (Button) findViewById(R.id.new_game_button);
        
        setTheme();
        
        // Get parameters from previous activity
        Bundle params = getIntent().getExtras();
        if(params != null)
        {
        	rawScore = params.getInt("RAW_SCORE");
        	calcScore = params.getInt("CALC_SCORE");
        }
        Trace.d(TAG, "rawScore: " + rawScore);
        Trace.d(TAG, "calcScore: " + calcScore);
        
        // The layout text holds the literal tokens rawScore and calcScore, which are replaced by
        // the values received; the cast expects the text to be a plain String.
        rawScoreStr = (String)rawScoreTextview.getText();
        calcScoreStr = (String)calcScoreTextview.getText();
        
        rawScoreStr = rawScoreStr.replace("rawScore", rawScore + "");
        calcScoreStr = calcScoreStr.replace("calcScore", calcScore + "");
        
        rawScoreTextview.setText(rawScoreStr);
        calcScoreTextview.setText(calcScoreStr);
        
        newGameButton.setOnClickListener(newGameButtonListener);
        
        // Check whether the user rejected the Scoreloop terms of service
        boolean bTOSRejected = ScoreloopManagerSingleton.get().userRejectedTermsOfService(null);
        Trace.d(TAG, "Scoreloop TOS Rejected:" + bTOSRejected);
        
        viewScoresButton.setOnClickListener(viewScoresButtonListener);
        
        SubmitScore();
    }
	
	/**
     * OnClickListener for the new game button
     */
    private View.OnClickListener newGameButtonListener = new View.OnClickListener() {
    	// onClick method
    	public void onClick(View v) {
    		Trace.d(TAG, "newGameButtonListener.onClick");
    	
    		// Finish the game and return to the main menu
    		ScoreActivity.this.finish();
        }
    };
	
	/**
     * OnClickListener for the view scores button
     */
    private View.OnClickListener viewScoresButtonListener = new View.OnClickListener() {
    	// onClick method
    	public void onClick(View v) {
    		Trace.d(TAG, "viewScoresButtonListener.onClick");
    	
    		// Show the leaderboards once the terms of service are accepted
    		checkTOSStatus();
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
	 * Display the terms from Scoreloop
	 */
	private void showTOS() 
	{        
	    TermsOfServiceControllerObserver observer = new TermsOfServiceControllerObserver()
	    {

	        @Override
	        public void termsOfServiceControllerDidFinish(final TermsOfServiceController controller, final Boolean accepted)
	        {

	            // A null result counts as not accepted; on acceptance, the status is checked
	            // again, which opens the leaderboard.
	            if (accepted != null && accepted.booleanValue()) 
	            {
	            	checkTOSStatus();
	            }
	        }

	    };
	    final TermsOfServiceController controller = new TermsOfServiceController(observer);
	    controller.query(this);
	}
	
	/**
	 * Check if TOS is accepted before proceeding.
	 * if not, show the terms. If yes, show high score view
	 */
	private void checkTOSStatus()
	{
	    final TermsOfService.Status termsStatus = Session.getCurrentSession().getUsersTermsOfService().getStatus();
	    // The leaderboard opens only when the terms are accepted; in any other status the terms
	    // dialog is shown instead.
	    if (termsStatus == TermsOfService.Status.ACCEPTED) {
	    	Intent i= new Intent(this, LeaderboardsScreenActivity.class);
	    	startActivity(i);
	    }
	    else{
	    	showTOS();
	    }
	}
	
	/**
	 * Submit score to Scoreloop if the terms of service are accepted
	 */
	private void SubmitScore()
	{
		final TermsOfService.Status termsStatus = Session.getCurrentSession().getUsersTermsOfService().getStatus();
	    // A score is submitted only when the terms are already accepted; otherwise nothing is
	    // submitted and no rank is requested.
	    if (termsStatus == TermsOfService.Status.ACCEPTED) {
	    	ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
	    	// Scoreloop takes the score as a Double; only the calculated score is sent, never the
	    	// raw score.
	    	Double scoreResult = (double) calcScore;
	    	
	    	ScoreloopManagerSingleton.get().onGamePlayEnded(scoreResult, null);
	    }

	}
	
	/**
	 * Set the theme for the activity
	 */
	private void setTheme(){
		// get font from the helper class
		Typeface tf = FontUtil.getTypeFace(this);
		
		// set font and text color
		gameRankTitleText.setTypeface(tf);
		scoreCongratsText.setTypeface(tf);
		rawScoreTextview.setTypeface(tf);
		calcScoreTextview.setTypeface(tf);
		gameRankTextview.setTypeface(tf);
		
		int color = FontUtil.getTextColor();
		
		gameRankTitleText.setTextColor(color);
		scoreCongratsText.setTextColor(color);
		rawScoreTextview.setTextColor(color);
		calcScoreTextview.setTextColor(color);
		gameRankTextview.setTextColor(color);
	}
	
	public void onScoreSubmit(int status, Exception error) {
		Trace.d(TAG, "onScoreSubmit");
		// A rank is requested after every submit callback, whatever the status or error.
		getRankingForScore(calcScore);
	}
	
	/**
	 * 
	 * Get the ranking for the current users score
	 * 
	 * @param scoreValue The current user score value
	 */
	public void getRankingForScore(int scoreValue)
	{
		Score score = new Score(Double.valueOf(scoreValue), null);
		RankingController rankingController = new RankingController(new RankingRequestObserver());
		// The request is asynchronous; the rank arrives in
		// RankingRequestObserver.requestControllerDidReceiveResponse, and the ranking is null
		// until then.
		rankingController.loadRankingForScore(score);
		
		if (rankingController.getRanking() != null) {
			rankingController.getRanking().getRank();
		}
	}
	
	private class RankingRequestObserver implements RequestControllerObserver
	{
		/**
		 * A failure is ignored, so the rank layout simply stays invisible.
		 */
		public void requestControllerDidFail(RequestController rc, Exception e)
		{
		
		}
		
		public void requestControllerDidReceiveResponse(RequestController rc)
		{
			Ranking ranking = ((RankingController)rc).getRanking();
			
			int rank = ranking.getRank();
			
			Trace.d(TAG, "Rank: " + rank);
			// The rank and its layout are shown together only after a successful response.
			gameRankTextview.setText(rank + "");
			scoreRankLayout.setVisibility(View.VISIBLE);
			
		}
		
	}

}
