/*
 * Tests the client wire layer against a scripted loopback server. serve() runs one Peer on a
 * daemon thread, and the test drives FXClientConnection or ControlManager against that port. The
 * first test checks the framing of a request and of replies, both when two messages come in one
 * read and when one message is split across reads. The second test checks that header-5 string
 * replies surface as FXProcessException or FXSessionException. Failures on the server thread are
 * kept in an AtomicReference and rethrown once the client side is done.
 */
package com.zalrilio.apicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrilio.conn.client.FXClientConnection;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.rec.NEncoding;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.msg.rec.NStringField;
import com.zalrilio.msg.rec.TRecord;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * AS wire rules: GMessage framing of requests and replies over a socket, and header-5 status
 * replies turned into exceptions by ControlManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AsWireTest {

	private interface Peer { void run(DataInputStream in, OutputStream out) throws Exception; }

	/** Serves one connection on a loopback port with the given peer; returns the port. */
	private static int serve(final Peer peer, final AtomicReference<Throwable> error) throws Exception {
		final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			// Try-with-resources closes both the listening socket and the accepted one when the
			// peer returns, so each call serves exactly one connection.
			try (ServerSocket s = ss; Socket sock = s.accept()) {
				peer.run(new DataInputStream(sock.getInputStream()), sock.getOutputStream());
			} catch (Throwable e) {
				// An assertion failing on this thread cannot fail the test directly, so it is
				// stored and checked after the client is closed.
				error.set(e);
			}
		});
		// A daemon thread keeps a peer blocked in accept or read from holding the JVM open.
		t.setDaemon(true);
		t.start();
		return ss.getLocalPort();
	}

	/** Reads one long-form GMessage (type byte, 4-byte size, rest) as raw bytes. */
	private static byte[] readRaw(DataInputStream in) throws Exception {
		byte[] head = new byte[5];
		in.readFully(head);
		// The big-endian size in bytes 1 to 4 counts the whole message, head included; a head of
		// 0D 00 00 00 20 gives 32 bytes, so 27 more are read.
		int size = ((head[1] & 0xFF) << 24) | ((head[2] & 0xFF) << 16) | ((head[3] & 0xFF) << 8) | (head[4] & 0xFF);
		byte[] msg = new byte[size];
		System.arraycopy(head, 0, msg, 0, 5);
		in.readFully(msg, 5, size - 5);
		return msg;
	}

	private static GMessage reply() {
		return new GMessage(true, false, true, true, 1024, 1024, 1024);
	}

	private static byte[] pack(GMessage msg, byte header) throws Exception {
		// The header byte is set before pack(); the other helpers below read it back from the
		// packed message.
		msg.setHeader(header);
		msg.pack();
		return msg.toByteArray(false);
	}

	@Test
	public void requestAndRepliesAreFramedAcrossReads() throws Exception {
		NRecord r1 = new NRecord().add("nReply", 1).add("sMessage", "S").add("numPrice", new BigDecimal("1.2345"));
		NRecord r2 = new NRecord().add("nReply", 2).add("sMessage", "T").add("numPrice", new BigDecimal("-0.5"));
		ArrayList<NRecord> rows = new ArrayList<NRecord>();
		rows.add(r1);
		rows.add(r2);
		NResultSet rs = new NResultSet(rows);
		rs.createTagSet();
		GMessage rsMsg = reply();
		rs.writeTo(rsMsg, new NEncoding());
		// The result set is framed with header 2 and the record with header 6; the two ModelHelper
		// calls below read them back.
		final byte[] rsBytes = pack(rsMsg, (byte) 2);
		GMessage recMsg = reply();
		new NRecord().add("nResult", 1).add("sMessage", "OK").writeTo(recMsg, new NEncoding());
		final byte[] recBytes = pack(recMsg, (byte) 6);

		final CountDownLatch repliesRead = new CountDownLatch(1);
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		int port = serve((in, out) -> {
			// The request comes back together with the result set in one write: two messages in one read.
			byte[] request = readRaw(in);
			byte[] both = new byte[request.length + rsBytes.length];
			System.arraycopy(request, 0, both, 0, request.length);
			System.arraycopy(rsBytes, 0, both, request.length, rsBytes.length);
			out.write(both);
			out.flush();
			// Only once both are read is the record sent, split inside its size field.
			repliesRead.await(10, TimeUnit.SECONDS);
			// Three bytes end inside the four-byte size field, and the pause makes the rest a
			// separate read, so the client has to wait for a length it has only partly received.
			out.write(recBytes, 0, 3);
			out.flush();
			Thread.sleep(200);
			out.write(recBytes, 3, recBytes.length - 3);
			out.flush();
		}, error);

		FXClientConnection conn = new FXClientConnection(new String[] { "127.0.0.1" }, new int[] { port }, new int[] { port }, new boolean[] { false }, 5000);
		try {
			conn.connect();
			CommandBuilder b = new CommandBuilder("OPEN_MARKET_ORDER", (byte) 2);
			b.add("C001");
			b.add(new BigDecimal("1000"));
			// A null parameter still takes a slot; it comes back as null at tag 2.
			b.add((Integer) null);
			conn.write(b.getCommand());

			GMessage request = conn.read();
			// The first reply is the server's echo of the request: a long-form message with type
			// byte 0x0D and header 0.
			assertEquals(0x0D, request.toByteArray(true)[0]);
			assertEquals(0, request.getHeader());
			TRecord cmd = TRecord.readFrom(request);
			// The command name is at tag 100 and its byte at tag 101; the parameters are at tags
			// 0, 1 and 2 in the order they were added.
			assertEquals("OPEN_MARKET_ORDER", cmd.getValueByTag(100));
			assertEquals((byte) 2, (byte) (Byte) cmd.getValueByTag(101));
			assertEquals("C001", cmd.getValueByTag(0));
			assertEquals(new BigDecimal("1000"), cmd.getValueByTag(1));
			assertNull(cmd.getValueByTag(2));

			// The result set arrived in the same write as the echo, so this read succeeds only if
			// bytes left over from the first message are kept for the next one.
			NResultSet got = ModelHelper.getNResultSetResult(conn.read());
			assertEquals(2, got.getRecordCount());
			assertEquals("T", got.getRecord(1).getValueByTag("sMessage"));
			assertEquals(Integer.valueOf(2), got.getRecord(1).getIntValueByTag("nReply"));
			assertEquals(new BigDecimal("1.2345"), got.getRecord(0).getValueByTag("numPrice"));
			// Releases the server to send the split record only after both earlier messages have
			// been decoded.
			repliesRead.countDown();

			NRecord rec = ModelHelper.getNRecordResult(conn.read());
			assertEquals("OK", rec.getValueByTag("sMessage"));
			assertEquals(Integer.valueOf(1), rec.getIntValueByTag("nResult"));
		} finally {
			conn.close();
		}
		if (error.get() != null) throw new AssertionError(error.get());
	}

	@Test
	public void header5StatusRepliesBecomeExceptions() throws Exception {
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		int port = serve((in, out) -> {
			// Each of the two requests gets one header-5 reply carrying only a string field.
			for (String text : new String[] { "Error!", "Not Yet Authenticated!" }) {
				readRaw(in);
				GMessage m = reply();
				new NStringField("", text).writeTo(m, new NEncoding(), false);
				out.write(pack(m, (byte) 5));
				out.flush();
			}
		}, error);

		ControlManager cm = new ControlManager(new String[] { "127.0.0.1" }, new int[] { port }, new int[] { port }, new boolean[] { false });
		try {
			cm.reconnectToAppServer();
			try {
				cm.sendRequestReply(new CommandBuilder("GET_ACCOUNT_BALANCE", (byte) 2));
				fail("Error! must throw");
			} catch (FXProcessException e) {
				assertEquals("Error!", e.getMessage());
			}
			try {
				cm.sendRequestReply(new CommandBuilder("GET_ACCOUNT_BALANCE", (byte) 2));
				fail("Not Yet Authenticated! must throw");
			} catch (FXSessionException e) {
				// "Not Yet Authenticated!" is turned into an FXSessionException instead, flagged
				// by isNotYetAuth().
				assertTrue(e.isNotYetAuth());
			}
		} finally {
			cm.close();
			// Also cancels asTimer, so that none of its scheduled work runs after the test.
			cm.asTimer.cancel();
		}
		if (error.get() != null) throw new AssertionError(error.get());
	}
}
