/*
 * Checks that ServerProperties falls back to a copy cached in the app's files folder when its URL
 * cannot be reached. The copy is written with AESEncryption, and its keys are then read back
 * through the getters.
 */
package com.zalrilio.ui.util;

import static org.junit.Assert.assertEquals;

import com.zalrilio.AppContext;
import com.zalrilio.util.AESEncryption;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerPropertiesTest {

	@Test
	public void initReadsCachedPropertiesWhenServerIsGone() throws Exception {
		AppContext ac = (AppContext) RuntimeEnvironment.getApplication();
		AESEncryption.writeFile("platform=Cached\nchannelNames_1=Live\n"
				+ "ASHosts_1=127.0.0.1\nASFromPorts_1=18001\nASToPorts_1=18001\n"
				+ "MSHosts_1=127.0.0.1\nMSFromPorts_1=18003\nMSToPorts_1=18003\n"
				+ "QSHosts_1=127.0.0.1\nQSPorts_1=18002-18002\n",
				new File(ac.getFilesDir(), "ServerProperties.properties"));

		ServerProperties sp = ServerProperties.getInstance();
		// Port 1 on the local host is expected to refuse the connection, which leaves init only
		// the cached file.
		sp.init("http://127.0.0.1:1/server.properties", ac);

		assertEquals("Cached", sp.getPlatform());
		assertEquals("Live", sp.getChannelNames()[0]);
		// A QSPorts value such as "18002-18002" gives 18002 as the first from-port.
		assertEquals(18002, sp.getQSFromPorts()[0][0]);
	}
}
