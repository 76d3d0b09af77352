/*
 * Timestamped text ordered by time, then text, and equal on both fields; hashCode uses only the
 * text, so equal messages hash alike, but a null text throws there.
 */
package com.zalrilio.market.common;

public class Message implements Comparable {
	private long msgTime;
	private String msg;

	public Message(long lTime, String szMsg) {
		msgTime = lTime;
		msg = szMsg;
	}

	public String getMessage() {
		return msg;
	}

	public long getMessageTime() {
		return msgTime;
	}

	public boolean equals(Object o) {
		if (o instanceof Message) {
			Message s = (Message) o;
			return s.msgTime == msgTime && (msg == null ? s.msg == null : msg.equals(s.msg)) ? true : false;
		} else
			return false;
	}

	public int hashCode() {
		return msg.hashCode();
	}

	public int compareTo(Object o) {
		return msgTime == ((Message) o).msgTime ? msg
				.compareTo(((Message) o).msg) : (msgTime < ((Message) o).msgTime ? -1
				: 1);
	}
}
