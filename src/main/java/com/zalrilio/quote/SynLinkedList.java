package com.zalrilio.quote;

import java.util.LinkedList;

/**
 * Blocking FIFO queue; callers that wait are woken by addLast.
 */
public class SynLinkedList {
	/**
	 * Direct access to this list skips the lock the methods rely on.
	 */
	public LinkedList list;
	
	public SynLinkedList() {
		list = new LinkedList();
	}

	public synchronized void addLast(Object obj) {
		list.addLast(obj);
		// Wakes every waiter, since one waiting in probeFirst takes nothing from the list.
		notifyAll();
	}

	/**
	 * Remove first element in this LinkedList, if size == 0 then will wait until an object is inserted.
	 * 
	 * @throws InterruptedException 
	 */
	public Object removeFirst() throws InterruptedException {
		synchronized(this) {
			while (size() == 0) 
				wait();
			return list.removeFirst();
		}
	}

	/**
	 * Will not wait indefinitely while the list is empty; if millis is reached then null will be returned.
	 * 
	 * @param millis time to wait in milliseconds
	 * @throws InterruptedException
	 */
	public Object removeFirst(long millis) throws InterruptedException {
		synchronized(this) {
			boolean timeOut = false;
			while(true) {
				if (size() != 0) {
					break;
				} else {
					// Waits at most once: a spurious or early wakeup to an empty list returns
					// null, even before millis elapse.
					if (millis <= 0 || timeOut) {
						return null;
					}
					
					wait(millis);
					timeOut = true;
				}
			}
			
			return list.removeFirst();
		}
	}

	/**
	 * Returns the first element without removing it; if the list is empty, waits at most millis
	 * and returns null if still empty.
	 * 
	 * @param millis time to wait in milliseconds
	 * @throws InterruptedException
	 */
	public Object probeFirst(long millis) throws InterruptedException {
		synchronized(this) {
			boolean timeOut = false;
			while(true) {
				if (size() != 0) {
					break;
				} else {
					if (millis <= 0 || timeOut) {
						return null;
					}
					wait(millis);
					timeOut = true;
				}
			}
		
			return list.getFirst();
		}
	}
	
	/**
	 * Reentrant under the same lock, so calls inside the synchronized blocks are safe.
	 */
	public synchronized int size() {
		return list.size();
	}
}
