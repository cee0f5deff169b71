/*
 * Robolectric tests for signing in: each drives LoginActivity by filling its username and password
 * fields and clicking the login button, then checks the started intent, any toast or alert, and
 * the shared preferences it leaves behind. The Fleet rule supplies the service address (fleet.url)
 * and helpers: nextStarted for the next started intent, waitFor for results that arrive after the
 * click returns, closedUrl for an address that cannot be reached, and signIn for tests that start
 * signed in. Some tests point the app at other addresses through the system properties rtg2.URL1
 * and rtg2.URL2, and those must be set before login is called.
 */
package com.fenvevo.rtg2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.fenvevo.rtg2.activity.LoginActivity;
import com.fenvevo.rtg2.activity.MainActivity;
import com.fenvevo.rtg2.utils.Constants;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign in, stay signed in, get demo, home. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Rule
	public Fleet fleet = new Fleet();

	/**
	 * Builds a new activity through its whole start-up with setup(), types both fields and clicks;
	 * it returns right after the click, so callers whose result comes from the service have to
	 * wait for it.
	 */
	private LoginActivity login(String user, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edtUsername)).setText(user);
		((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
		activity.findViewById(R.id.btnLogin).performClick();
		return activity;
	}

	/**
	 * Opens the application's own preferences file of that name in private mode, which is where
	 * the activity's writes become visible to the assertions.
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void goodCredentialsFillLoginPrefsAndOpenMainActivity() throws Exception {
		// The demo account is expected to store ClientId "1", UserId "11" and client "Demo
		// Logistics" as strings, together with the address it used and the signed-in flag.
		LoginActivity activity = login("demo", "demo123");
		Intent started = Fleet.nextStarted();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The login screen closes itself after a good sign-in, so Back does not return to it.
		assertTrue(activity.isFinishing());
		SharedPreferences p = prefs(LoginActivity.LOGINPREF);
		assertEquals("1", p.getString("ClientId", null));
		assertEquals("11", p.getString("UserId", null));
		assertEquals("Demo Logistics", p.getString("Client", null));
		assertEquals(fleet.url, p.getString("URL", null));
		assertTrue(p.getBoolean("IsLoggedIn", false));
	}

	@Test
	public void wrongPasswordTriesBothAddressesThenSaysNoMatch() throws Exception {
		// The second address is the fleet address with its "/Android/" part swapped for
		// "/Second/", so the no-match toast is expected only after both addresses have answered.
		System.setProperty("rtg2.URL2", fleet.url.replace("/Android/", "/Second/"));
		login("demo", "wrong");
		Fleet.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Username or Password does not match", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs(LoginActivity.LOGINPREF).getBoolean("IsLoggedIn", false));
	}

	@Test
	public void inactiveAccountIsRefusedForNonPayment() throws Exception {
		login("metro", "metro123");
		Fleet.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Due to non payment your account has been disabled", ShadowToast.getTextOfLatestToast());
		// Nothing starts after the refusal, and a freshly built login screen also starts nothing,
		// which shows that the refused account did not leave the signed-in state behind.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(prefs(LoginActivity.LOGINPREF).getBoolean("IsLoggedIn", false));
	}

	@Test
	public void noNetworkShowsTheConnectionAlert() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the alert appears at once, so it is read straight after the click
		// without waiting.
		shadowOf(cm).setActiveNetworkInfo(null);
		login("demo", "demo123");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Connection Error", shadowOf(alert).getTitle().toString());
	}

	@Test
	public void unreachableServiceShowsTheConnectionAlert() throws Exception {
		// Here the network looks up but the first address is closed, so the alert only appears
		// after the request fails; String.valueOf keeps the comparison from throwing while the
		// title is still missing.
		System.setProperty("rtg2.URL1", Fleet.closedUrl());
		login("demo", "demo123");
		Fleet.waitFor(() -> "Internet Connection Error".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertEquals("Please connect to a working internet connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void typedCredentialsAreKeptOnPause() {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		((EditText) controller.get().findViewById(R.id.edtUsername)).setText("demo");
		((EditText) controller.get().findViewById(R.id.edtPassword)).setText("secret");
		// Pausing saves the typed values under MyPREFERENCES, and the next login screen built
		// afterwards fills the username back in from them.
		controller.pause();
		assertEquals("demo", prefs(LoginActivity.MyPREFERENCES).getString(LoginActivity.Name, null));
		assertEquals("secret", prefs(LoginActivity.MyPREFERENCES).getString(LoginActivity.Pass, null));
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("demo", ((EditText) again.findViewById(R.id.edtUsername)).getText().toString());
	}

	@Test
	public void reopeningAfterSignInGoesHome() throws Exception {
		login("demo", "demo123");
		// The MainActivity intent from the sign-in is taken off the queue first, so the next
		// started intent is the one the reopened login screen sends, which must be HomeActivity.
		Fleet.nextStarted();
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals(HomeActivity.class.getName(), Fleet.nextStarted().getComponent().getClassName());
	}

	@Test
	public void getDemoOpensTheDemoPage() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.tvGetDemo).performClick();
		Intent browser = Fleet.nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Constants.GET_DEMO_URL, browser.getDataString());
	}

	@Test
	public void homeButtonsOpenTheirScreensAndSignOutStaysOnLogin() throws Exception {
		fleet.signIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] buttons = { R.id.btn_news_feed, R.id.btn_friends, R.id.btn_messages };
		// The buttons and screens arrays are read in pairs, so the button at index i must open the
		// screen at index i.
		Class<?>[] screens = { DashBoardActivity.class, AllMapActivity.class, ReportsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), Fleet.nextStarted().getComponent().getClassName());
		}
		// btn_places signs out: it returns to the login screen and closes home, and a new login
		// screen then starts nothing because the signed-in state is gone.
		home.findViewById(R.id.btn_places).performClick();
		assertEquals(LoginActivity.class.getName(), Fleet.nextStarted().getComponent().getClassName());
		assertTrue(home.isFinishing());
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
