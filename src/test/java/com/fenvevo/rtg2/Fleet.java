package com.fenvevo.rtg2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import fleetservice.DemoWebService;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: runs the web service stand-in on a free local port for a test class, points the
 * sign-in addresses at it, waits for the app's background calls, and fails a test in which one of
 * them died with an exception.
 */
public class Fleet extends ExternalResource {

	DemoWebService service;
	String url;
	final List<Throwable> uncaught = new ArrayList<>();
	Thread.UncaughtExceptionHandler handler;

	@Override
	protected void before() throws Exception {
		service = new DemoWebService(Paths.get("stubs/service/fleetservice/fleet-data.txt"));
		url = "http://127.0.0.1:" + service.start(0) + "/Android/DemoWebService.asmx?WSDL";
		System.setProperty("rtg2.URL1", url);
		System.setProperty("rtg2.URL2", url);
		handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
	}

	@Override
	protected void after() {
		service.stop();
		Thread.setDefaultUncaughtExceptionHandler(handler);
		if (!uncaught.isEmpty()) {
			throw new AssertionError("a background thread died", uncaught.get(0));
		}
	}

	/** The address of a local port where nothing listens. */
	static String closedUrl() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/Android/DemoWebService.asmx?WSDL";
		}
	}

	/** Points the signed-in app at another account, or at another address. */
	static void signedIn(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/** Holds the app's background tasks back until the returned latch is counted down. */
	static CountDownLatch holdBackground() {
		CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await(15, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		return hold;
	}

	/** Waits until every background task queued so far has run, without running the main looper. */
	static void awaitBackground() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue("timed out", done.await(15, TimeUnit.SECONDS));
	}

	/** What a sign-in of the demo user leaves in LoginPrefs. */
	void signIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit()
				.putString("ClientId", "1").putString("UserId", "11").putString("Client", "Demo Logistics")
				.putString("URL", url).putBoolean("IsLoggedIn", true).commit();
	}

	/** Runs the main looper until the condition holds, failing after 15 seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	/** Waits for the next activity the app starts. */
	static Intent nextStarted() throws InterruptedException {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}
}
