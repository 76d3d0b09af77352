/*
 * Callbacks from GParser: onMessage returning false discards buffered input.
 */
package com.zalrilio.msg;

public interface GParserListener
{
	public boolean onMessage(GMessage msg);
	public void onParseError(MessageException e);
}
