/*
 * Stand-in for the Scoreloop SDK and its online score service, which no registry serves. It keeps
 * the terms status and the submitted scores in memory for the app's run; it is not the real service.
 */
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

public class RankingController extends RequestController {

	private Ranking ranking;

	public RankingController(RequestControllerObserver observer) {
		super(observer);
	}

	/**
	 * Ranks the score among those submitted: 1 plus the number of higher scores. As from the online
	 * service, the answer comes on the main thread after this returns; until then getRanking() is
	 * null.
	 */
	public void loadRankingForScore(final Score score) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				int higher = 0;
				for (Double submitted : Session.getCurrentSession().getScores()) {
					if (submitted > score.getResult()) {
						higher++;
					}
				}
				ranking = new Ranking(higher + 1);
				observer.requestControllerDidReceiveResponse(RankingController.this);
			}
		});
	}

	public Ranking getRanking() {
		return ranking;
	}

}
