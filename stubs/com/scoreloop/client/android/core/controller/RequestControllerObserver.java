/*
 * Stand-in for the Scoreloop SDK and its online score service, which no registry serves. It keeps
 * the terms status and the submitted scores in memory for the app's run; it is not the real service.
 */
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {

	void requestControllerDidFail(RequestController controller, Exception exception);

	void requestControllerDidReceiveResponse(RequestController controller);

}
