/*
 * Starts the app as a user would and prints each screen's visible text, then checks that the first
 * tab is shown after login. With a newer version served, it checks that the upgrade prompt opens
 * the APK URL and finishes Main.
 */
package com.zalrilio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrilio.account.Login;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.stubs.Stubs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The README's start: the stand-ins, Main as the launcher starts it, Login, and demo1 logged in. */
public class StartTest extends AppTest {

	/** Prints a screen: the activity and its visible texts. */
	static void show(Activity a) {
		StringBuilder texts = new StringBuilder();
		texts(a.getWindow().getDecorView(), texts);
		System.out.println("Screen " + a.getClass().getSimpleName() + ":" + texts);
	}

	private static void texts(View v, StringBuilder out) {
		// A hidden view ends the walk for its whole subtree, so texts under a gone layout never
		// print. Buttons and edit fields count, being TextViews.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void startsAtLoginAndLogsIn() {
		Login login = start();
		show(login);
		login(login, "demo1", "pass1");
		TabMain main = next(TabMain.class);
		show(main);
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void newerVersionOnTheServerAsksForTheUpgrade() {
		// The finally clears the key, so later tests see no newer version.
		Stubs.http.set("version_name", "2.7");
		try {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			// The neutral button is the upgrade choice. Idling the looper lets its intent start,
			// and that intent's data must be the APK URL.
			dialog(RS.T("New_version_available")).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(AppContext.getServerProperties().getApkUrl(), upgrade.getDataString());
			assertEquals(true, main.isFinishing());
		} finally {
			Stubs.http.set("version_name", null);
		}
	}
}
