/*
 * Robolectric tests for the vehicle lists, their row buttons and the details screen, each run
 * after the Fleet rule has signed in. A test opens DashBoardActivity, MainActivity or
 * LVPDetailsActivity and waits for the listLVP list to fill from the service. Position 0 of every
 * list is a header, so a list of n vehicles holds n + 1 adapter entries. The helpers find a row by
 * registration number and build its view from the adapter, so that its buttons can be clicked.
 * Several tests then switch the saved service URL to a closed address through Fleet.signedIn to
 * check what a failed fetch does.
 */
package com.fenvevo.rtg2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvevo.rtg2.activity.LoginActivity;
import com.fenvevo.rtg2.activity.MainActivity;
import com.fenvevo.rtg2.utils.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The vehicle lists, their row actions and the vehicle details. */
@RunWith(RobolectricTestRunner.class)
public class VehicleListTest {

	@Rule
	public Fleet fleet = new Fleet();

	@Before
	public void signIn() {
		fleet.signIn();
	}

	private static ListView loadedList(android.app.Activity activity, int rows) throws InterruptedException {
		ListView lv = (ListView) activity.findViewById(R.id.listLVP);
		// Waits for exactly rows + 1 entries because of the header, so 5 vehicles means 6; asking
		// for a count different from the one currently shown also waits until a refresh has
		// replaced the list.
		Fleet.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows + 1);
		return lv;
	}

	/** The list position (header at 0) of a registration. */
	private static int position(ListView lv, String regno) {
		ListAdapter adapter = lv.getAdapter();
		// Starts at 1 to skip the header, and fails the test with the registration number in the
		// message when no item matches.
		for (int i = 1; i < adapter.getCount(); i++) {
			if (((LVP) adapter.getItem(i)).getLVP_Veh_Reg_No().equals(regno)) {
				return i;
			}
		}
		throw new AssertionError(regno + " not listed");
	}

	private static View row(ListView lv, String regno) {
		// A null convertView makes the adapter build a new row bound to that item; the tests click
		// buttons on this built row instead of the one on screen.
		return lv.getAdapter().getView(position(lv, regno), null, lv);
	}

	private static void click(ListView lv, String regno) {
		int position = position(lv, regno);
		// Passes the position as both the position and the id of the click.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String title(AlertDialog dialog) {
		// The title is read from the appcompat alertTitle view inside the dialog.
		return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
	}

	private static int icon(View row) {
		// Gives the drawable resource id the engine icon was created from, so it can be compared
		// with R.drawable values.
		return shadowOf(((ImageView) row.findViewById(R.id.EngineImg)).getDrawable()).getCreatedFromResId();
	}

	private static int colour(View row) {
		// The text colour of the registration number is what the test treats as the age colour.
		return ((TextView) row.findViewById(R.id.txtRegno)).getCurrentTextColor();
	}

	@Test
	public void listShowsEveryVehicleColouredByAgeAndIconedByTypeAndEngine() throws Exception {
		DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		ListView lv = loadedList(activity, 5);
		// Expected colours: black for MH12AB1234, #ff9305 for MH14TR5678 and #c90707 for
		// MH01BK4321.
		assertEquals(Color.BLACK, colour(row(lv, "MH12AB1234")));
		assertEquals(Color.parseColor("#ff9305"), colour(row(lv, "MH14TR5678")));
		assertEquals(Color.parseColor("#c90707"), colour(row(lv, "MH01BK4321")));
		assertEquals(R.drawable.car_on, icon(row(lv, "MH12AB1234")));
		assertEquals(R.drawable.truck_on, icon(row(lv, "MH14TR5678")));
		assertEquals(R.drawable.re_off, icon(row(lv, "MH01BK4321")));
		assertEquals(R.drawable.car_on, icon(row(lv, "MH09TK1357")));

		// After switching to client "2", user "21", the refresh must bring in a single vehicle,
		// KA01CD9999; the count is still 6 right after the background work, because the old list
		// stays until the new one is shown.
		Fleet.signedIn("ClientId", "2");
		Fleet.signedIn("UserId", "21");
		activity.findViewById(R.id.btnRefresh).performClick();
		Fleet.awaitBackground();
		assertEquals("the shown list is kept until the refresh is done", 6, lv.getAdapter().getCount());
		loadedList(activity, 1);
		assertEquals(1, position(lv, "KA01CD9999"));
	}

	@Test
	public void searchChecksTheBoxAndShowsOnlyTheVehicleFound() throws Exception {
		DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		ListView lv = loadedList(activity, 5);
		EditText box = (EditText) activity.findViewById(R.id.txtSearchVehicle);
		View search = activity.findViewById(R.id.imageButtonSearch);

		// An empty box gives its toast at once; "zz99" needs a lookup, so the test waits for the
		// second toast; an exact number narrows the list to one row.
		search.performClick();
		assertEquals("Please enter vehicle Registration Number", ShadowToast.getTextOfLatestToast());

		box.setText("zz99");
		search.performClick();
		Fleet.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Vehicle Not Found...Please check vehicle number", ShadowToast.getTextOfLatestToast());

		box.setText("MH14TR5678");
		search.performClick();
		loadedList(activity, 1);
		assertEquals(1, position(lv, "MH14TR5678"));
	}

	@Test
	public void rowOpensDetailsWithItsValuesAndMenuSignsOut() throws Exception {
		DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		click(loadedList(activity, 5), "MH12AB1234");
		Intent details = Fleet.nextStarted();
		assertEquals(LVPDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details intent carries the row's values as string extras, including the engine state
		// "ON" and the vehicle id "101".
		assertEquals("MH12AB1234", details.getStringExtra("veh"));
		assertEquals("Shivaji Nagar, Pune", details.getStringExtra("loc"));
		assertEquals("23.5", details.getStringExtra("temp"));
		assertEquals("ON", details.getStringExtra("engine"));
		assertEquals("101", details.getStringExtra("VehId"));

		// The menu handler is called directly with a fake item; sign-out must open the login
		// screen and clear IsLoggedIn.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
		assertEquals(LoginActivity.class.getName(), Fleet.nextStarted().getComponent().getClassName());
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.LOGINPREF, 0)
				.getBoolean("IsLoggedIn", false));
	}

	@Test
	public void engineDialogOpensTheSmsComposer() throws Exception {
		DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		View row = row(loadedList(activity, 5), "MH14TR5678");
		// The bodies and buttons arrays are read in pairs: the positive button sends the body
		// ending in "01", the negative one the body ending in "00", both to the same number. The
		// engine button is clicked again on each pass because each click raises a new dialog.
		String[] bodies = { "eng off setdigout 01", "eng off setdigout 00" };
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE };
		for (int i = 0; i < 2; i++) {
			row.findViewById(R.id.imgEnginOff).performClick();
			assertEquals("Warning!", title(latestDialog()));
			latestDialog().getButton(buttons[i]).performClick();
			Intent sms = Fleet.nextStarted();
			assertEquals(Intent.ACTION_SENDTO, sms.getAction());
			assertEquals("smsto:9800000102", sms.getDataString());
			assertEquals(bodies[i], sms.getStringExtra("sms_body"));
		}
	}

	@Test
	public void shareSendsTheFetchedLocation() throws Exception {
		DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		ListView lv = loadedList(activity, 5);
		row(lv, "MH14TR5678").findViewById(R.id.layoutShare).performClick();
		Intent chooser = Fleet.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// Only the start and the end of the text are checked, because the time between them
		// varies; the end is a maps link built from the fetched latitude and longitude.
		assertTrue(text, text.startsWith("Location of 'MH14TR5678'\n is 'Katraj, Pune'\nTime: "));
		assertTrue(text, text.endsWith("\nhttps://www.google.com/maps?q=18.4575,73.8677"));

		Fleet.signedIn("URL", Fleet.closedUrl());
		row(lv, "MH12AB1234").findViewById(R.id.layoutShare).performClick();
		assertNothingOpensAndSomethingWentWrong();
	}

	/** What a failed position fetch does: no screen with another vehicle's position, and a message. */
	private static void assertNothingOpensAndSomethingWentWrong() throws InterruptedException {
		// Waits for the failure toast, then checks that no intent was queued.
		Fleet.waitFor(() -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void callOpensTheDialerOrSaysDriverInfoIsMissing() throws Exception {
		DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		ListView lv = loadedList(activity, 5);
		// A driver with a phone number gets a confirmation dialog whose positive button opens a
		// tel: VIEW intent; MH01BK4321 instead gets the "Driver info missing!" dialog.
		row(lv, "MH12AB1234").findViewById(R.id.layoutCall).performClick();
		assertEquals("Talk to Driver!", title(latestDialog()));
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent dial = Fleet.nextStarted();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:9811100101", dial.getDataString());

		row(lv, "MH01BK4321").findViewById(R.id.layoutCall).performClick();
		assertEquals("Driver info missing!", title(latestDialog()));
	}

	private static Intent detailsOf(String regno) throws InterruptedException {
		// Each call builds its own dashboard, waits for the 5 vehicles and clicks the row,
		// returning the intent to build a details screen from.
		DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		click(loadedList(activity, 5), regno);
		return Fleet.nextStarted();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsShowTheRowThenOpenTheMapAndHomeCloses() throws Exception {
		LVPDetailsActivity details = Robolectric.buildActivity(LVPDetailsActivity.class, detailsOf("MH12AB1234"))
				.setup().get();
		assertEquals("MH12AB1234", text(details, R.id.txtVehicleDetails));
		assertEquals("23.5", text(details, R.id.txtTemperatureDetails));
		assertEquals("ON", text(details, R.id.txtACDetails));
		assertEquals("Ravi Kumar", text(details, R.id.txtDriverDetails));
		// Building the details screen at once starts MapActivity, with the position as double
		// extras and the other values as strings.
		Intent map = Fleet.nextStarted();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(18.5204, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(73.8567, map.getDoubleExtra("long", 0), 1e-9);
		assertEquals("MH12AB1234", map.getStringExtra("vehno"));
		assertEquals("Car", map.getStringExtra("type"));
		assertEquals("ON", map.getStringExtra("Engine"));
		details.findViewById(R.id.btnLVPHome).performClick();
		assertTrue(details.isFinishing());

		Intent other = detailsOf("MH14TR5678");
		// The intent is taken while the service can still be reached, and the URL is closed before
		// the details screen is built, so only the screen's own fetch fails.
		Fleet.signedIn("URL", Fleet.closedUrl());
		Robolectric.buildActivity(LVPDetailsActivity.class, other).setup();
		assertNothingOpensAndSomethingWentWrong();
	}

	@Test
	public void detailsShowNaForMissingValuesAndTemperaturesOutOfRange() throws Exception {
		LVPDetailsActivity tanker = Robolectric.buildActivity(LVPDetailsActivity.class, detailsOf("MH09TK1357"))
				.setup().get();
		// Both the tanker and the bike show "NA" for some values; the bike still shows its driver.
		assertEquals("NA", text(tanker, R.id.txtTemperatureDetails));
		assertEquals("NA", text(tanker, R.id.txtACDetails));
		LVPDetailsActivity bike = Robolectric.buildActivity(LVPDetailsActivity.class, detailsOf("MH01BK4321"))
				.setup().get();
		assertEquals("NA", text(bike, R.id.txtTemperatureDetails));
		assertEquals("NA", text(bike, R.id.txtSeatBeltDetail));
		assertEquals("Amit Shah", text(bike, R.id.txtDriverDetails));
	}

	private static void pull(ListView lv, float from, float to) {
		// Sends down, move and up at x = 10 with a shared down time, moving from y = from to y =
		// to.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
	}

	@Test
	public void realTimeListRefreshesOnPullAndButtonAndSearchesAsYouType() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PullToRefreshListView lv = (PullToRefreshListView) loadedList(main, 5);
		TextView header = (TextView) lv.getAdapter().getView(0, null, lv);

		ListAdapter before = lv.getAdapter();
		// A 25 px pull leaves the header unchanged and keeps the same adapter; a 795 px pull shows
		// "Loading..." until the reload sets the header text back.
		pull(lv, 5, 30);
		assertEquals("Pull down to refresh", header.getText().toString());
		assertTrue(lv.getAdapter() == before);
		pull(lv, 5, 800);
		assertEquals("Loading...", header.getText().toString());
		Fleet.waitFor(() -> header.getText().toString().equals("Pull down to refresh"));

		// The refresh button shows a loading dialog, and the test waits for it to close when the
		// load ends.
		main.findViewById(R.id.btnRefresh).performClick();
		android.app.Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		Fleet.waitFor(() -> !loading.isShowing());

		((EditText) main.findViewById(R.id.txtSearchVehicle)).setText("tr5");
		loadedList(main, 1);
		assertEquals(1, position(lv, "MH14TR5678"));
	}

	@Test
	public void realTimeRowOpensTheMapWithItsOwnSensors() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = loadedList(main, 5);
		// Waiting for background work and then idling the main looper makes sure the first load is
		// fully shown before the search text is typed.
		Fleet.awaitBackground();
		shadowOf(Looper.getMainLooper()).idle();
		// A tap on the shown list while the search for newly typed text has its result but has not shown it.
		((EditText) main.findViewById(R.id.txtSearchVehicle)).setText("MH09");
		Fleet.awaitBackground();
		// Only background work is awaited, so the search result is not shown yet; the map intent
		// must still carry the values of the row that was clicked.
		click(lv, "MH14TR5678");
		Intent map = Fleet.nextStarted();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("MH14TR5678", map.getStringExtra("vehno"));
		assertEquals(18.4575, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals("-19.0", map.getStringExtra("anologTemp"));
		assertEquals("-20.0", map.getStringExtra("analog2"));
		assertEquals("45", map.getStringExtra("fuel"));
		assertEquals("Sunil Patil", map.getStringExtra("driver"));
		// The ac, door and digitalTemp extras come through as the literal string "exclude" for
		// this vehicle.
		assertEquals("exclude", map.getStringExtra("ac"));
		assertEquals("exclude", map.getStringExtra("door"));
		assertEquals("exclude", map.getStringExtra("digitalTemp"));

		// Position 1 is the first vehicle after the header; its engine button must raise the same
		// warning dialog on this list.
		View row = lv.getAdapter().getView(1, null, lv);
		row.findViewById(R.id.imgEnginOff).performClick();
		assertEquals("Warning!", title(latestDialog()));

		// With the URL closed, tapping another row must open no map and only show the failure
		// toast.
		Fleet.signedIn("URL", Fleet.closedUrl());
		click(lv, "MH09TK1357");
		assertNothingOpensAndSomethingWentWrong();
	}

	@Test
	public void realTimeListOpenedOfflineLoadsOnRefreshOnceOnline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The online network info is saved, cleared while the screen starts so that the first load
		// sees no network, and then restored so that the refresh can load the 5 vehicles.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(cm).setActiveNetworkInfo(online);
		main.findViewById(R.id.btnRefresh).performClick();
		loadedList(main, 5);
	}
}
