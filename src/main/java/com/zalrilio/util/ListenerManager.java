package com.zalrilio.util;

import java.util.ArrayList;

import com.zalrilio.trade.listener.EventLogListener;

/**
 * Holds a list of listeners and delivers an event to each of them through a Visitor.
 *
 * Listeners may be added and removed from any thread, also while an event is delivered: each
 * delivery goes over a copy of the list taken when it starts. An exception thrown by a listener
 * is reported to the log listener and the remaining listeners still receive the event.
 */
public class ListenerManager<L>
{
	/**
	 * Delivers one event to one listener.
	 */
	public static interface Visitor<L>
	{
		public void visit(L listener);
	}

	private ArrayList<L> listeners = new ArrayList<L>();

	private volatile EventLogListener logListener;

	public synchronized void add(L listener)
	{
		listeners.add(listener);
	}

	public synchronized void remove(L listener)
	{
		listeners.remove(listener);
	}

	public void setLogListener(EventLogListener logListener)
	{
		this.logListener = logListener;
	}

	public void accept(Visitor<L> visitor)
	{
		ArrayList<L> copy;
		synchronized (this)
		{
			// Copy under the lock and deliver outside it, so a listener may add or remove
			// listeners, or block, without holding other threads.
			copy = new ArrayList<L>(listeners);
		}

		for (L listener : copy)
		{
			try
			{
				visitor.visit(listener);
			}
			catch (Exception e)
			{
				// Read the volatile field once, so a concurrent setLogListener(null) cannot clear
				// it between the check and the call.
				EventLogListener log = logListener;
				if (log != null)
					log.onError("Error in listener " + listener, e);
				else
					e.printStackTrace();
			}
		}
	}
}
