package com.zalrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalrilio.account.Login;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	@Test
	public void clientLogsInToTabMain() {
		TabMain main = loginAs("demo1", "pass1", TabMain.class);
		assertNotNull(main.getTabHost().getCurrentView());
	}

	@Test
	public void emptyPasswordIsRefusedByTheApp() {
		Login login = start();
		login(login, "demo1", "");
		assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
	}
}
