/*
 * Checks the client announcement that TabMain raises at start: it appears until it is marked read
 * and not after that, and the account menu still shows it without the read box. prompted() scans
 * the started intents for ClientAnnouncement and builds that activity from the same intent,
 * because Robolectric records started activities without running them.
 */
package com.zalrilio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.feapp.ui.RS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class ClientAnnouncementTest extends AppTest {

	/** The announcement that TabMain's start shows, with its lifecycle at hand. */
	private static ActivityController<ClientAnnouncement> prompted() {
		Intent[] started = new Intent[1];
		waitFor("ClientAnnouncement", () -> {
			// getNextStartedActivity consumes each intent it returns, so any other started screens
			// are discarded during the scan.
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && ClientAnnouncement.class.getName().equals(i.getComponent().getClassName()))
				started[0] = i;
			return started[0] != null;
		});
		return Robolectric.buildActivity(ClientAnnouncement.class, started[0]).setup();
	}

	private static String page(Activity a) {
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.wvAnnouncement));
		// The page is loaded into the WebView as data, so the test waits for the first loadData
		// call and returns its HTML.
		waitFor("page", () -> web.getLastLoadData() != null);
		return web.getLastLoadData().data;
	}

	@Test
	public void newAnnouncementIsShownOnceAtTabMainStart() {
		loginAs("demo1", "pass1", TabMain.class);
		ActivityController<ClientAnnouncement> shown = prompted();
		ClientAnnouncement a = shown.get();
		assertTrue(page(a).contains("Holiday hours"));
		// The read box is ticked before Close, which is what keeps the announcement from appearing
		// again.
		a.findViewById(R.id.ckbRead).performClick();
		a.findViewById(R.id.btnClose).performClick();
		assertTrue(a.isFinishing());
		shown.pause().stop();

		Robolectric.buildActivity(TabMain.class).setup();
		long end = System.currentTimeMillis() + 3000;
		// For three seconds every started intent is checked, and none may be ClientAnnouncement;
		// the wait ends only once the deadline has passed.
		waitFor("the check", () -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertFalse(i != null && ClientAnnouncement.class.getName().equals(i.getComponent().getClassName()));
			return System.currentTimeMillis() > end;
		});
	}

	@Test
	public void accountMenuShowsTheLatestAnnouncement() {
		TabMain main = loginAs("c101", "pass1", TabMain.class);
		// Dismissed without ticking the read box, so the announcement is still unread.
		prompted().pause().stop(); // left unread
		Activity a = openAccountMenu(main, RS.T("Announcement"));
		// Opened from the menu, the screen hides the read box.
		assertEquals(View.GONE, a.findViewById(R.id.ckbRead).getVisibility());
		assertTrue(page(a).contains("Holiday hours"));
	}
}
