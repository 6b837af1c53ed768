/*
 * Shared test helper. use starts a stub server and repoints StoreClient.server; useStubData starts
 * the stubs/data server once per JVM and reuses it; waitFor polls a condition while draining the
 * main looper.
 */
package com.vallarex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallarex.service.store.StoreClient;
import com.vallarex.stub.StubServer;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server from stubs/ for the tests, and a bounded wait for background work.
 */
public class TestServer {
	private static String address;

	/** Starts a server on a free port serving the folder and points the app at it. */
	public static void use(File data) throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		StoreClient.server = "http://localhost:" + StubServer.start(0, data).getAddress().getPort() + "/";
	}

	/** Points the app at the one server that serves stubs/data. */
	public static void useStubData() throws Exception {
		if (address == null) {
			use(new File("stubs/data"));
			address = StoreClient.server;
		}
		// Reassigned on every call, so a test that changed server does not leak its address into
		// the next one.
		StoreClient.server = address;
	}

	/** Runs the main looper until the condition holds, for 10 seconds at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms give the ten-second limit. Idling before each check runs posted
		// callbacks, so the condition sees their results.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
