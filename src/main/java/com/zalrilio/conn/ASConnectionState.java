package com.zalrilio.conn;

/**
 * Enums representing connection state.
 *
 */
public enum ASConnectionState
{
	/** Connection not started yet, or terminated for some reason. */
	NotStarted,

	/** Logged in. */
	LoggedIn,

	/** Login completed, now authenticated. */
	Authenticated,

	/** Waiting for a request to send from application. */
	WaitingForRequest,

	/** Sending request to server. */
	SendingRequest,

	/** Last request succeeded. */
	RequestSucceeded,

	/** Last request failed. */
	RequestFailed,
	
	/** Connection suspended. */
	Suspended,

	/** Connection resumed. */
	Resumed,

	/** Connection lost (session dead). */
	ConnectionLost,

	/** System is in process of retrying to connect. */
	RetryingToConnect,

	/** Session overrided by another session. */
	Overrided,

	/** Session logged out. */
	LoggedOut,
}
