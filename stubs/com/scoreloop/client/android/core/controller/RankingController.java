/*
 * Stand-in for the Scoreloop SDK and its online score service, which no registry serves. It keeps
 * the terms status and the submitted scores in memory for the app's run; it is not the real service.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

public class RankingController extends RequestController {

	private Ranking ranking;

	public RankingController(RequestControllerObserver observer) {
		super(observer);
	}

	/**
	 * Ranks the score among those submitted: 1 plus the number of higher scores. The observer is
	 * told before this returns.
	 */
	public void loadRankingForScore(Score score) {
		int higher = 0;
		for (Double submitted : Session.getCurrentSession().getScores()) {
			if (submitted > score.getResult()) {
				higher++;
			}
		}
		ranking = new Ranking(higher + 1);
		observer.requestControllerDidReceiveResponse(this);
	}

	public Ranking getRanking() {
		return ranking;
	}

}
