package com.zalrilio.conn;

import com.zalrilio.model.FXUserInfo;

/**
 * This class represents listener objects that are to be invoked when connection state changes.
 *
 */
public class ASConnectionStateListener
{
	/**
	 * This method is to be called after enter LoggedIn state
	 */
	public void onLoggedIn()
	{
	}

	/**
	 * This method is to be called after enter Authenticated state
	 */
	public void onAuthenticated(FXUserInfo userInfo)
	{
	}

	/**
	 * This method is to be called after enter WaitingForRequest state
	 *
	 * @param afterSystemRequest Indicate whether this is after system request, instead of application request
	 */
	public void onWaitingForRequest(boolean afterSystemRequest)
	{
	}

	/**
	 * This method is to be called after enter SendingRequest state
	 *
	 * @param isSystemRequest Indicate whether this is system request, instead of application request
	 */
	public void onSendingRequest(boolean isSystemRequest)
	{
	}

	/**
	 * This method is to be called after enter RequestSucceeded state
	 *
	 * @param isSystemRequest isSystemRequest Indicate whether last request is system request, instead of application request
	 */
	public void onRequestSucceeded(boolean isSystemRequest)
	{
	}

	/**
	 * This method is to be called after enter RequestFailed state
	 *
	 * @param exception Exception for the failure
	 * @param isSystemRequest Indicate whether last request is system request, instead of application request
	 */
	public void onRequestFailed(Exception exception, boolean isSystemRequest)
	{
	}

	/**
	 * This method is to be called after enter Suspended state
	 */
	public void onSuspended()
	{
	}

	/**
	 * This method is to be called after enter Resumed state
	 *
	 * @param endingSession Indicate whether this is to end current session
	 */
	public void onResumed(boolean endingSession)
	{
	}

	/**
	 * This method is to be called after enter ConnectionLost state
	 *
	 * @param numOfRetriesDone Number of retries already done
	 */
	public void onConnectionLost(int numOfRetriesDone)
	{
	}

	/**
	 * This method is to be called after enter RetryingToConnect state
	 *
	 * @param numOfRetries number of retries currently in progress
	 */
	public void onRetryingToConnect(int numOfRetries)
	{
	}

	/**
	 * This method is to be called after enter Overrided state
	 */
	public void onOverrided()
	{
	}

	/**
	 * This method is to be called after enter LoggedOut state
	 */
	public void onLoggedOut()
	{
	}

	/**
	 * This method is to be called after enter NotStarted state.  This is called only from NotStarted, LoggedIn, LoggedOut, Overrided and Resumed states.
	 *
	 * @param prevState Previous state before entering NotStartedState
	 * @param exception Exception reason of termination
	 */
	public void onTerminated(ASConnectionState prevState, Exception exception)
	{
	}

	/**
	 * This method is to be called when other clients are overrided
	 *
	 * @param sClientCode List of client code
	 */
	public void onClientTerminated(String[] sClientCode)
	{
	}
}
