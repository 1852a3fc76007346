/*
 * Runs ApiClient calls against the test server. One test logs in a new user and checks that the
 * result carries an id, a key and the mobile. The other test sends a comment through a local
 * server that answers every path with a 502 HTML page, and checks that the callback gets the
 * client's server-error message.
 */
package com.weltera.net;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.weltera.AppTestBase;
import com.weltera.cfg.Config;
import com.weltera.data.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class ApiClientTest extends AppTestBase {
	@Test
	public void registersWithTheIssuedCodeThenLogsIn() throws Exception {
		UserModel user = loginNewUser("13800000001", "secret1");
		assertNotNull(user.id);
		assertNotNull(user.key);
		assertEquals("13800000001", user.mobile);
	}

	@Test
	public void anErrorPageReachesTheCallerAsAFailure() throws Exception {
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", exchange -> {
			byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(502, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		proxy.start();
		try {
			// Config.BASE_API is shared static state, so the finally block points it back at the
			// test server's URL for the tests that run after this one.
			Config.BASE_API = "http://127.0.0.1:" + proxy.getAddress().getPort();
			Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
			assertEquals("服务器异常!", call(cb -> ApiClient.addComment("d1", "u1", "好", "k1", screen, cb)));
		} finally {
			proxy.stop(0);
			Config.BASE_API = server.url();
		}
	}
}
