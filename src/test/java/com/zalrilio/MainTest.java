/*
 * Starts Main with the server properties URL shadowed to an unreachable address. It checks that,
 * with nothing cached, a Connection Failure dialog offers Retry and Cancel.
 */
package com.zalrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.zalrilio.platform.PlatformInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * instrumentedPackages makes Robolectric instrument the app's platform package, which a shadow of
 * one of its classes needs in order to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainTest.ShadowPlatformInfo.class, instrumentedPackages = "com.zalrilio.platform")
public class MainTest {

	/** Points the start at a port where nothing listens, whatever stand-ins other tests started. */
	@Implements(PlatformInfo.class)
	public static class ShadowPlatformInfo {
		@Implementation
		protected String getServerPropertiesUrl() {
			return "http://127.0.0.1:1/server.properties";
		}
	}

	@Test
	public void startWithoutServerPropertiesOrCacheOffersRetry() throws Exception {
		Robolectric.buildActivity(Main.class).setup();

		// AppContext.init runs in an AsyncTask; its failure shows the dialog on the main looper.
		long end = System.currentTimeMillis() + 10000;
		// Sleeps in real time so the background task can run, then idles the main looper to run
		// what that task posted. After 10 seconds the loop stops, and the null check fails the
		// test.
		while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("Connection Failure", shadowOf(dialog).getMessage().toString());
		assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}
