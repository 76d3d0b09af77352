package com.zalrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalrilio.account.Login;
import com.zalrilio.apicore.TradeManager;
import com.zalrilio.conn.client.FXClientConnection;
import com.zalrilio.model.CommandBuilder;
import com.zalrilio.stubs.Stubs;
import com.zalrilio.ui.util.ServerProperties;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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
		// A 30-second wall-clock limit; the 20 ms sleep lets background threads progress between
		// idles.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Runs what background threads posted to the main looper; without it their results
			// never reach the screens.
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
			// Each call pops an intent, so intents of other classes started meanwhile are dropped.
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
				started[0] = i;
			return started[0] != null;
		});
		// setup runs create, start, resume and makes the screen visible.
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

	/** The shown screen of TabMain's current tab. */
	public static Activity child(TabMain main) {
		return ((android.app.ActivityGroup) main.getCurrentActivity()).getCurrentActivity();
	}

	/** Opens the Account tab and taps the menu row of this title; returns the screen it shows. */
	public static Activity openAccountMenu(TabMain main, String title) {
		// Tab 4 is the Account tab.
		main.getTabHost().setCurrentTab(4);
		waitFor("Account", () -> child(main) instanceof com.zalrilio.account.Account);
		android.preference.PreferenceActivity menu = (android.preference.PreferenceActivity) child(main);
		android.widget.ListView lv = menu.getListView();
		waitFor("menu", () -> lv.getAdapter() != null);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (title.equals(String.valueOf(((android.preference.Preference) lv.getAdapter().getItem(i)).getTitle())))
				lv.performItemClick(null, i, i);
		// The tab group replaces the menu with the chosen screen; comparing identity catches that.
		waitFor(title, () -> child(main) != menu);
		return child(main);
	}

	/** The user logs in on another device: one login request over the app's own connection and command classes. */
	public static void loginElsewhere(String id, String password, boolean override) throws Exception {
		ServerProperties sp = ServerProperties.getInstance();
		FXClientConnection conn = new FXClientConnection(sp.getASHosts()[0], sp.getASFromPorts()[0], sp.getASToPorts()[0],
				sp.getASSslEnabled()[0], 5000);
		conn.connect();
		// With override true this login ends a session the user already has; with false it leaves
		// the session and is refused if one exists.
		CommandBuilder cmd = new CommandBuilder("LOGIN_USER_BY_FRONT_END_EX2", (byte) 6);
		cmd.add(id);
		cmd.add(password);
		cmd.add(override);
		cmd.add(sp.getPlatform() + "-" + sp.getChannelNames()[0]);
		cmd.add(6);
		cmd.add("1.1.0.0");
		// The reply must carry header 6, the code the request was built with.
		assertEquals(6, conn.writeAndRead(cmd.getCommand()).getHeader());
		conn.close();
	}

	/** Waits for a dialog that shows this message. */
	public static AlertDialog dialog(String message) {
		// Only the latest dialog is checked; one with this message that a later dialog replaced is
		// never found.
		waitFor(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Logs out what a test left logged in: its poll, reconnect and quote threads would outlive it, and every
	 * ControlManager shares the one static AS connection, so they would close the next test's.
	 */
	@After
	public void logOutLeftover() {
		// null when the test never logged in.
		TradeManager tm = AppContext.getInstance().getTradeMgr();
		if (tm != null) {
			try {
				tm.logoutUser();
			} catch (Exception e) {
				// the session is already gone
			}
		}
	}
}
