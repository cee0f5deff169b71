package com.fenvevo.rtg2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import fleetservice.DemoWebService;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: runs the web service stand-in on a free local port for a test class, points the
 * sign-in addresses at it, and waits for the app's background calls.
 */
public class Fleet extends ExternalResource {

	DemoWebService service;
	String url;

	@Override
	protected void before() throws Exception {
		service = new DemoWebService(Paths.get("stubs/service/fleetservice/fleet-data.txt"));
		url = "http://127.0.0.1:" + service.start(0) + "/Android/DemoWebService.asmx?WSDL";
		System.setProperty("rtg2.URL1", url);
		System.setProperty("rtg2.URL2", url);
	}

	@Override
	protected void after() {
		service.stop();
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
