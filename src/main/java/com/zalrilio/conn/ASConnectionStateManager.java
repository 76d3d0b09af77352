package com.zalrilio.conn;

import com.zalrilio.model.FXUserInfo;
import com.zalrilio.util.ListenerManager;

/**
 * Class for managing connection state.
 *
 */
public class ASConnectionStateManager
{
	/**
	 * Guarded by this object's lock; every transition checks and writes it inside a synchronized
	 * method.
	 */
	private ASConnectionState state = ASConnectionState.NotStarted;

	/**
	 * Listeners are called while the lock is held, so a listener that starts a transition from
	 * another thread and waits for it would deadlock; a re-entrant call from the same thread sees
	 * the new state.
	 */
	private ListenerManager<ASConnectionStateListener> listenerManager = new ListenerManager<ASConnectionStateListener>();

	/**
	 * Get current state.
	 *
	 * @return Current state
	 */
	public synchronized ASConnectionState getState()
	{
		return state;
	}

	/**
	 * Get the ListenerManager object containing listeners for connection state events.
	 *
	 * @return ListenerManager containing listeners for connection state events
	 */
	public ListenerManager<ASConnectionStateListener> getListenerManager()
	{
		return listenerManager;
	}

	/**
	 * Change state to LoggedIn. This is expected to be called only from NotStarted state.
	 *
	 * @throws IllegalStateException if current state is not NotStarted
	 */
    public synchronized void enterLoggedIn()
    {
		// Every transition first checks its allowed source states and throws without changing
		// anything or notifying listeners if the current state is not among them.
		if (state != ASConnectionState.NotStarted)
			throw new IllegalStateException("Unexpected state: " + state);

		state = ASConnectionState.LoggedIn;

		// The state is set before listeners are notified, so a listener calling getState sees the
		// new state.
		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onLoggedIn();
			}
		});
    }

	/**
	 * Change state to Authenticated. This is expected to be called only from LoggedIn or RetryingToConnect states.
	 *
	 * @throws IllegalStateException if current state is not LoggedIn nor RetryingToConnect
	 */
    public synchronized void enterAuthenticated(final FXUserInfo userInfo)
    {
		// Authentication is also allowed from RetryingToConnect, so a reconnect can go back to
		// Authenticated without passing through LoggedIn.
		if (state != ASConnectionState.LoggedIn  &&  state != ASConnectionState.RetryingToConnect)
			throw new IllegalStateException("Unexpected state: " + state);

		state = ASConnectionState.Authenticated;

		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onAuthenticated(userInfo);
			}
		});
    }

	/**
	 * Change state to WaitingForRequest. This is expected to be called only from Authenticated, RequestSucceeded or RequestFailed states.
	 *
	 * @param afterSystemRequest Indicate whether this is after system request, instead of application request
	 * @throws IllegalStateException if current state is not Authenticated, RequestSucceeded nor RequestFailed
	 */
    public synchronized void enterWaitingForRequest(final boolean afterSystemRequest)
    {
		if (state != ASConnectionState.Authenticated
				&&  state != ASConnectionState.RequestSucceeded
				&&  state != ASConnectionState.RequestFailed)
			throw new IllegalStateException("Unexpected state: " + state);

		state = ASConnectionState.WaitingForRequest;

		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onWaitingForRequest(afterSystemRequest);
			}
		});
    }

	/**
	 * Change state to SendingRequest. This is expected to be called only from WaitingForRequest state.
	 *
	 * @param isSystemRequest Indicate whether this is system request, instead of application request
	 * @throws IllegalStateException if current state is not WaitingForRequest
	 */
    public synchronized void enterSendingRequest(final boolean isSystemRequest)
    {
		if (state != ASConnectionState.WaitingForRequest)
			throw new IllegalStateException("Unexpected state: " + state);

		state = ASConnectionState.SendingRequest;

		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onSendingRequest(isSystemRequest);
			}
		});
    }

	/**
	 * Change state to RequestSucceeded. This is expected to be called only from SendingRequest state.
	 *
	 * @param isSystemRequest Indicate whether last request is system request, instead of application request
	 * @throws IllegalStateException if current state is not SendingRequest
	 */
	public synchronized void enterRequestSucceeded(final boolean isSystemRequest)
	{
		if (state != ASConnectionState.SendingRequest)
			throw new IllegalStateException("Unexpected state: " + state);

		state = ASConnectionState.RequestSucceeded;

		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onRequestSucceeded(isSystemRequest);
			}
		});
	}

	/**
	 * Change state to RequestFailed. This is expected to be called only from SendingRequest state.
	 *
	 * @param exception Exception for the failure
	 * @param isSystemRequest Indicate whether this is system request, instead of application request
	 * @throws IllegalStateException if current state is not SendingRequest
	 */
	public synchronized void enterRequestFailed(final Exception exception, final boolean isSystemRequest)
	{
		if (state != ASConnectionState.SendingRequest)
			throw new IllegalStateException("Unexpected state: " + state);

		state = ASConnectionState.RequestFailed;

		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onRequestFailed(exception, isSystemRequest);
			}
		});
	}

	/**
	 * Change state to Suspended. This is expected to be called only from WaitingForRequest, SendingRequest or ConnectionLost states.
	 *
	 * @throws IllegalStateException if current state is not WaitingForRequest, SendingRequest nor ConnectionLost
	 */
	public synchronized void enterSuspended()
    {
		// Suspension is only accepted while a session is idle, busy or lost, never before
		// authentication.
		if (state != ASConnectionState.WaitingForRequest
		&&  state != ASConnectionState.SendingRequest
		&&  state != ASConnectionState.ConnectionLost)
			throw new IllegalStateException("Unexpected state: " + state);

		state = ASConnectionState.Suspended;

		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onSuspended();
			}
		});
    }

	/**
	 * Change state to Resumed. This is expected to be called only from Suspended state.
	 *
	 * @param endingSession Indicate whether this is to end current session
	 * @throws IllegalStateException if current state is not Suspended
	 */
	public synchronized void enterResumed(final boolean endingSession)
    {
		if (state != ASConnectionState.Suspended)
			throw new IllegalStateException("Unexpected state: " + state);

		state = ASConnectionState.Resumed;

		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onResumed(endingSession);
			}
		});
    }

	/**
	 * Change state to ConnectionLost. This is expected to be called only from RequestFailed or RetryingToConnect states.
	 *
	 * @param numOfRetriesDone Number of retries already done
	 * @throws IllegalStateException if current state is not RequestFailed nor RetryingToConnect
	 */
    public synchronized void enterConnectionLost(final int numOfRetriesDone)
    {
		if (state != ASConnectionState.RequestFailed  &&  state != ASConnectionState.RetryingToConnect)
			throw new IllegalStateException("Unexpected state: " + state);

		state = ASConnectionState.ConnectionLost;

		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onConnectionLost(numOfRetriesDone);
			}
		});
    }

	/**
	 * Change state to RetryingToConnect. This is expected to be called only from RequestFailed, ConnectionLost or Resumed states.
	 *
	 * @param numOfRetries number of retries currently in progress
	 * @throws IllegalStateException if current state is not RequestFailed, ConnectionLost nor Resumed
	 */
    public synchronized void enterRetryingToConnect(final int numOfRetries)
    {
		// Resumed goes on to RetryingToConnect to re-establish the session, or to NotStarted
		// through enterTerminated.
		if (state != ASConnectionState.RequestFailed  &&  state != ASConnectionState.ConnectionLost  &&  state != ASConnectionState.Resumed)
			throw new IllegalStateException("Unexpected state: " + state);

		state = ASConnectionState.RetryingToConnect;

		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onRetryingToConnect(numOfRetries);
			}
		});
    }

	/**
	 * Change state to Overrided. This is expected to be called only from WaitingForRequest, RequestFailed or RetryingToConnect states.
	 *
	 * @throws IllegalStateException if current state is not WaitingForRequest, RequestFailed nor RetryingToConnect
	 */
	public synchronized void enterOverrided()
    {
		if (state != ASConnectionState.WaitingForRequest  &&  state != ASConnectionState.RequestFailed  &&  state != ASConnectionState.RetryingToConnect)
			throw new IllegalStateException("Unexpected state: " + state);

		state = ASConnectionState.Overrided;

		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onOverrided();
			}
		});
    }

	/**
	 * Change state to LoggedOut. This is expected to be called only from WaitingForRequest or ConnectionLost states.
	 *
	 * @throws IllegalStateException if current state is not WaitingForRequest nor ConnectionLost
	 */
	public synchronized void enterLoggedOut()
    {
		if (state != ASConnectionState.WaitingForRequest  &&  state != ASConnectionState.ConnectionLost)
			throw new IllegalStateException("Unexpected state: " + state);

		state = ASConnectionState.LoggedOut;

		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onLoggedOut();
			}
		});
    }

	/**
	 * Change state from NotStarted, LoggedIn, LoggedOut, Overrided or Resumed to NotStarted.
	 *
	 * @param exception Exception reason of termination
	 */
	public synchronized void enterTerminated(final Exception exception)
    {
		// NotStarted is accepted here, so terminating twice only notifies listeners again and
		// never throws.
		if (state != ASConnectionState.NotStarted
				&&  state != ASConnectionState.LoggedIn
				&&  state != ASConnectionState.LoggedOut
				&&  state != ASConnectionState.Overrided
				&&  state != ASConnectionState.Resumed)
			throw new IllegalStateException("Unexpected state: " + state);

		// The previous state is captured before the reset, since listeners receive it and the
		// field already reads NotStarted.
		final ASConnectionState prevState = state;
		state = ASConnectionState.NotStarted;

		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onTerminated(prevState, exception);
			}
		});
    }

	//////////////////////////////////////////////////////////////
	// Handle other client terminated exception
	//////////////////////////////////////////////////////////////
	public synchronized void enterClientOverrided(final String[] sClientCode)
    {
		listenerManager.accept(new ListenerManager.Visitor<ASConnectionStateListener>()
		{
			public void visit(ASConnectionStateListener listener)
			{
				listener.onClientTerminated(sClientCode);
			}
		});
    }
}
