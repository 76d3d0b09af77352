package com.zalrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalrilio.account.Login;
import com.zalrilio.stubs.Stubs;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app from Main against the stand-ins of stubs/, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServers() {
		Stubs.startAll();
	}

	/** Each test runs in a new Application, as in a new process; AppContext keeps the first one it saw in a static. */
	@Before
	public void newProcess() {
		ReflectionHelpers.setStaticField(AppContext.class, "instance", RuntimeEnvironment.getApplication());
	}

	/** Lets the main looper run until the condition holds, as the app's background tasks finish. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the app to start an activity of this class, and starts it. */
	public static <T extends Activity> T next(Class<T> cls) {
		Intent[] started = new Intent[1];
		waitFor(cls.getSimpleName(), () -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
				started[0] = i;
			return started[0] != null;
		});
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	/** The launcher activity, up to the Login screen. */
	public static Login start() {
		Robolectric.buildActivity(Main.class).setup();
		return next(Login.class);
	}

	/** Types the login id and password on Login and presses Login. */
	public static void login(Login login, String id, String password) {
		((EditText) login.findViewById(R.id.etLoginID)).setText(id);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	/** Logs a user in from the start and returns the next screen. */
	public static <T extends Activity> T loginAs(String id, String password, Class<T> screen) {
		login(start(), id, password);
		return next(screen);
	}

	public static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	static void assertScreen(Class<?> expected, Activity actual) {
		assertEquals(expected, actual.getClass());
	}
}
