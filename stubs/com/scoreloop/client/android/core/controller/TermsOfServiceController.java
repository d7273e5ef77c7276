/*
 * Stand-in for the Scoreloop SDK and its online score service, which no registry serves. It keeps
 * the terms status and the submitted scores in memory for the app's run; it is not the real service.
 */
package com.scoreloop.client.android.core.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

public class TermsOfServiceController {

	private final TermsOfServiceControllerObserver observer;

	public TermsOfServiceController(TermsOfServiceControllerObserver observer) {
		this.observer = observer;
	}

	/** Shows the terms; the answer sets the terms status and is passed to the observer. */
	public void query(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Terms of Service");
		builder.setMessage("Accept the terms of the score service to submit your scores and see the leaderboard.");
		builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				answer(true);
			}
		});
		builder.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				answer(false);
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	private void answer(boolean accepted) {
		Session.getCurrentSession().getUsersTermsOfService().setStatus(
				accepted ? TermsOfService.Status.ACCEPTED : TermsOfService.Status.REJECTED);
		observer.termsOfServiceControllerDidFinish(this, accepted);
	}

}
