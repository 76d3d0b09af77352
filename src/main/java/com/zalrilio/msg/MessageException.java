package com.zalrilio.msg;

/**
 * Thrown when a message or record cannot be built, parsed or read.
 */
public class MessageException extends Exception {

	public MessageException() {
		super();
	}

	public MessageException(String msg) {
		super(msg);
	}

	public MessageException(String msg, Throwable e) {
		super(msg, e);
	}

	/**
	 * The message becomes the cause's toString(), as Exception(Throwable) sets it.
	 */
	public MessageException(Throwable e) {
		super(e);
	}
}
