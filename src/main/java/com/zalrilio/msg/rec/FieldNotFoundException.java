/*
 * Another MessageException subtype; each constructor forwards its arguments unchanged, letting
 * callers catch this case apart from other errors.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.MessageException;

public class FieldNotFoundException extends MessageException {

	public FieldNotFoundException() {
		super();
	}

	public FieldNotFoundException(String msg) {
		super(msg);
	}

	public FieldNotFoundException(String msg, Throwable e) {
		super(msg, e);
	}

	public FieldNotFoundException(Throwable e) {
		super(e);
	}
}
