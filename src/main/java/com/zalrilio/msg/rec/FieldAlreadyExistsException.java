/*
 * A MessageException subtype whose four constructors pass message and cause straight to
 * MessageException, so callers can catch it separately.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.MessageException;

public class FieldAlreadyExistsException extends MessageException {

	public FieldAlreadyExistsException() {
		super();
	}

	public FieldAlreadyExistsException(String msg) {
		super(msg);
	}

	public FieldAlreadyExistsException(String msg, Throwable e) {
		super(msg, e);
	}

	public FieldAlreadyExistsException(Throwable e) {
		super(e);
	}
}
