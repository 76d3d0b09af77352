package com.zalrilio.msg;

import java.io.IOException;
import java.io.InputStream;

/**
 * An helper class to read GMessage from bytes input
 * 
 */
public class GParser
{
	private QuickByteBuffer readBuff;
	private int defaultSize;
	private int incrementSize;
	private int keepSize;
	private GParserListener listener;
	private boolean shareBuffOnEvent;
	
	/**
	 * Create a new parser instance
	 * 
	 * @param defaultSize
	 *            initial byte allocated to store the body, can be expanded when
	 *            needed
	 * @param incrementSize
	 *            expand size increased when needed
	 * @param keepSize
	 *            keep size as specified
	 * @param listener
	 *            event receiver
	 * @param shareBuffOnEvent
	 *            if true reuse the internal buffer on event, false allocate a
	 *            new on at every new event
	 */
	public GParser(int defaultSize, int incrementSize, int keepSize, GParserListener listener, boolean shareBuffOnEvent)
	{
		// The buffer is created before any field is assigned, so it is sized from the field's
		// initial value, not from the argument.
		readBuff = new QuickByteBuffer(this.defaultSize);
		this.defaultSize = defaultSize;
		this.incrementSize = incrementSize;
		this.keepSize = keepSize;
		this.listener = listener;
		this.shareBuffOnEvent = shareBuffOnEvent;
	}

	/**
	 * Process the input buffer, may trigger <b>n</b> events if the input stream
	 * contains <b>n</b> messages
	 * 
	 * @param buff
	 *            input buffer
	 * @param pos
	 *            start position of the buffer
	 * @param size
	 *            bytes to read
	 */
	public void transferToBuffer(byte[] buff, int pos, int size)
	{
		// Nothing to append, so no parse pass is run.
		if (size == 0) return;
		
		// Grows by exactly the incoming length when free space is not larger than it. For example,
		// capacity 100, size 90 and 10 new bytes give capacity 110.
		if (readBuff.capacity() - readBuff.size() <= size) {
			readBuff.ensureCapacity(readBuff.capacity() + size);
		}
		// Copies straight into the backing array after the buffered bytes. setSize below must
		// follow, or the bytes stay invisible.
		System.arraycopy(buff, pos, readBuff.toByteArrayShare(), readBuff.size(), size);
		readBuff.setSize(readBuff.size() + size);

		processNewBytes();
	}
	
	/**
	 * Process the input stream, may trigger <b>n</b> events if the input stream contains <b>n</b> messages
	 * 
	 * @param in
	 *            input stream
	 * 
	 * @return
	 *     <li> >0 the number of bytes read
	 *     <li>-1 if reached end of stream
	 * 
	 * @throws IOException
	 */
	public int transferToBuffer(InputStream in) throws IOException
	{
		int len;
		// Keeps at least incrementSize bytes free, so each read can fill a useful chunk.
		if (readBuff.capacity() - readBuff.size() <= incrementSize) {
			readBuff.ensureCapacity(readBuff.capacity() + incrementSize);
		}
		// Reads into the backing array directly. -1 means end of stream and leaves the buffer
		// untouched.
		len = in.read(readBuff.toByteArrayShare(), readBuff.size(), readBuff.capacity() - readBuff.size());
		if (len >= 0)
		{
			readBuff.setSize(readBuff.size() + len);
			processNewBytes();
		}
		return len;
	}
	
	private void processNewBytes()
	{
		// Parses from the start of the buffer. A false result means not enough bytes yet, so the
		// method waits for more input.
		GMessage msg = new GMessage(defaultSize, incrementSize, keepSize);
		
		try {
			if (msg.parse(readBuff.toByteArrayShare(), readBuff.size()) == false) return;
		} catch (MessageException e) {
			listener.onParseError(e);
			readBuff.reset();
			return;
		}
		
		// Loops while the buffer holds at least one whole message, so one call can deliver several
		// messages.
		while (readBuff.size() >= msg.getMessageSize())
		{
			// Without sharing, the message is reparsed from a private copy, so the shift below
			// cannot change what the listener keeps.
			if (shareBuffOnEvent == false) {
				// clone the array
				byte[] arr = readBuff.cloneByteArray(0, msg.getMessageSize());
				msg = new GMessage(defaultSize, incrementSize, keepSize);
				
				try {
					if (msg.parse(arr, arr.length) == false) return;
				} catch (MessageException e) {
					listener.onParseError(e);
					readBuff.reset();
					return;
				}
			}
			
			// A false answer discards every buffered byte, including any messages that follow.
			if (listener.onMessage(msg) == false)
			{
				readBuff.reset();
				return;
			}
			
			// Drops the consumed message and moves the rest to index 0, because every parse starts
			// at offset 0.
			readBuff.shiftLeft(msg.getMessageSize());
	
			// An empty buffer cannot start another message.
			if (readBuff.size() == 0) {
				return;	
			}
				
			msg = new GMessage(defaultSize, incrementSize, keepSize);
			
			try {
				if (msg.parse(readBuff.toByteArrayShare(), readBuff.size()) == false) return;
			} catch (MessageException e) {
				listener.onParseError(e);
				readBuff.reset();
				return;
			}
		}
	}
	
	public void reset()
	{
		readBuff.reset();
	}
}
