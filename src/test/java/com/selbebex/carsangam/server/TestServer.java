package com.selbebex.carsangam.server;

import java.io.IOException;

/**
 * The one server stand-in of a test run, started on the port that the app's API file names. It
 * lives outside Robolectric's sandbox (see AppRunner), so every test class shares it.
 */
public class TestServer {

	private static StubServer server;

	public static synchronized StubServer get() throws IOException {
		if (server == null) {
			server = StubServer.start(18080);
		}
		return server;
	}
}
