/*
 * Stand-in for the Scoreloop SDK and its online score service, which no registry serves. It keeps
 * the terms status and the submitted scores in memory for the app's run; it is not the real service.
 */
package com.scoreloop.client.android.ui;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

public class ScoreloopManagerSingleton {

	/** The status passed to the submit observer when the score was recorded. */
	private static final int STATUS_SUBMITTED = 0;

	private static final ScoreloopManagerSingleton instance = new ScoreloopManagerSingleton();

	private OnScoreSubmitObserver onScoreSubmitObserver;

	public static ScoreloopManagerSingleton get() {
		return instance;
	}

	/** True once the user has declined the terms; the continuation is not used here. */
	public boolean userRejectedTermsOfService(Runnable continuation) {
		return Session.getCurrentSession().getUsersTermsOfService().getStatus()
				== TermsOfService.Status.REJECTED;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		onScoreSubmitObserver = observer;
	}

	/** Records the score, then tells the submit observer. The mode is not used here. */
	public void onGamePlayEnded(Double score, Integer mode) {
		Session.getCurrentSession().getScores().add(score);
		if (onScoreSubmitObserver != null) {
			onScoreSubmitObserver.onScoreSubmit(STATUS_SUBMITTED, null);
		}
	}

}
