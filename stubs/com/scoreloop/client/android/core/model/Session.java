/*
 * Stand-in for the Scoreloop SDK and its online score service, which no registry serves. It keeps
 * the terms status and the submitted scores in memory for the app's run; it is not the real service.
 */
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private static final Session currentSession = new Session();

	private final TermsOfService usersTermsOfService = new TermsOfService();

	/** Every score submitted in this run, in the order submitted. */
	private final List<Double> scores = new ArrayList<Double>();

	public static Session getCurrentSession() {
		return currentSession;
	}

	public TermsOfService getUsersTermsOfService() {
		return usersTermsOfService;
	}

	public List<Double> getScores() {
		return scores;
	}

}
