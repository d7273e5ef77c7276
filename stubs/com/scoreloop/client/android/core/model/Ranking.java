/*
 * Stand-in for the Scoreloop SDK and its online score service, which no registry serves. It keeps
 * the terms status and the submitted scores in memory for the app's run; it is not the real service.
 */
package com.scoreloop.client.android.core.model;

public class Ranking {

	private final Integer rank;

	public Ranking(Integer rank) {
		this.rank = rank;
	}

	public Integer getRank() {
		return rank;
	}

}
