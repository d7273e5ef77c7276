/*
 * Stand-in for the Scoreloop SDK and its online score service, which no registry serves. It keeps
 * the terms status and the submitted scores in memory for the app's run; it is not the real service.
 */
package com.scoreloop.client.android.core.model;

public class TermsOfService {

	public enum Status {
		UNKNOWN, ACCEPTED, REJECTED
	}

	/** The terms start not accepted until the user answers them. */
	private Status status = Status.UNKNOWN;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

}
