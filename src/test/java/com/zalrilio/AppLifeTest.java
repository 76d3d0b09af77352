/*
 * Robolectric tests of app life-cycle behaviour. Uncaught exceptions, and exceptions queued before
 * an ExceptionLogWorker starts, must reach the stubbed server's exception log. Backgrounding the
 * tab screen must suspend the connection and stop quotes, and returning must resume them with the
 * same session. The tests rely on AppTest helpers (loginAs, login, waitFor) and on
 * Stubs.exceptionLog() for what the server received.
 */
package com.zalrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalrilio.account.Login;
import com.zalrilio.apicore.ControlManager;
import com.zalrilio.conn.ASConnectionState;
import com.zalrilio.iFXExceptionLogClient.ExceptionLogWorker;
import com.zalrilio.stubs.Stubs;
import com.zalrilio.trade.listener.QuoteListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

public class AppLifeTest extends AppTest {

	@Test
	public void uncaughtExceptionIsSentToTheServer() throws Exception {
		// Logging in first lets the report carry the client name, which the assertion checks
		// through the "by client:demo1" suffix.
		loginAs("demo1", "pass1", TabMain.class);
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("uncaught test crash");
		});
		crash.start();
		// Waits at most ten seconds for the thread to die; the log is then checked once, not
		// polled.
		crash.join(10000);
		assertTrue(String.valueOf(Stubs.exceptionLog()), Stubs.exceptionLog().stream().map(String::valueOf)
				.anyMatch(log -> log.contains("java.lang.IllegalStateException uncaught test crash") && log.endsWith("by client:demo1")));
	}

	@Test
	public void anExceptionReportedBeforeTheWorkerRunsIsSent() throws Exception {
		ControlManager cm = ((AppContext) loginAs("demo1", "pass1", TabMain.class).getApplication()).getTradeMgr().getControlManager();
		// Requests go through the logged-in ControlManager, and a failed request yields null
		// instead of throwing inside the worker.
		ExceptionLogWorker worker = new ExceptionLogWorker(10, "test", "demo1", message -> {
			try {
				return cm.sendRequestReply(message);
			} catch (Exception e) {
				return null;
			}
		});
		// Queued before start() so the test shows an early report is still sent.
		worker.addNewExceptionLog(new IllegalStateException("reported before the worker runs"));
		worker.start();
		waitFor("the early report", () -> Stubs.exceptionLog().stream().map(String::valueOf)
				.anyMatch(log -> log.contains("java.lang.IllegalStateException reported before the worker runs")));
		worker.setStop();
	}

	/** Like next(), keeping the controller, so the test can move the screen through its life cycle. */
	static <T extends Activity> ActivityController<T> started(Class<T> cls) {
		// A one-element array lets the lambda hand the peeked intent back out.
		Intent[] i = new Intent[1];
		// Peeking leaves the intent queued, so polling does not consume a non-matching one.
		waitFor(cls.getSimpleName(), () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
				&& i[0].getComponent().getClassName().equals(cls.getName()));
		// Removes the matched intent so the next started() call sees the following launch.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(cls, i[0]).setup();
	}

	@Test
	public void backgroundClosesTheConnectionsAndBackRestoresTheSession() throws Exception {
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		ActivityController<Login> login = started(Login.class);
		main.pause().stop().destroy();
		login(login.get(), "demo1o", "pass1");
		ActivityController<TabMain> tabs = started(TabMain.class);
		login.pause().stop().destroy();
		ControlManager cm = ((AppContext) RuntimeEnvironment.getApplication()).getTradeMgr().getControlManager();
		String session = cm.getSessionID();

		AtomicInteger quotes = new AtomicInteger();
		cm.addQuoteListener(new QuoteListener() {
			public void onQuoteChange(Map full, ArrayList updated, ArrayList extra) { quotes.incrementAndGet(); }
			public void onQuoteServerLost() {}
			public void onQuoteServerResumed() {}
		});

		tabs.pause().stop();
		waitFor("suspended", () -> cm.getASConnectionStateManager().getState() == ASConnectionState.Suspended);
		// Reset only after suspension, so quotes that arrived earlier do not count toward the
		// 1.5-second silence.
		quotes.set(0);
		Thread.sleep(1500);
		assertEquals(0, quotes.get());
		tabs.restart().start().resume();
		waitFor("resumed", () -> cm.getASConnectionStateManager().getState() == ASConnectionState.WaitingForRequest);
		// An unchanged session id shows the session was restored rather than replaced by a new
		// login.
		assertEquals(session, cm.getSessionID());
		waitFor("quotes", () -> quotes.get() > 0);
	}
}
