/*
 * Stand-in for the Scoreloop SDK and its online score service, which no registry serves. It keeps
 * the terms status and the submitted scores in memory for the app's run; it is not the real service.
 */
package com.scoreloop.client.android.core.controller;

public interface TermsOfServiceControllerObserver {

	void termsOfServiceControllerDidFinish(TermsOfServiceController controller, Boolean accepted);

}
