package com.fenvevo.rtg2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvevo.rtg2.activity.LoginActivity;
import com.fenvevo.rtg2.activity.MainActivity;
import com.fenvevo.rtg2.fragment.MapsFragment;
import com.fenvevo.rtg2.fragment.RealTimeDataFragment;
import com.fenvevo.rtg2.fragment.ReportFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The vehicle map, the main screen, the all-vehicles maps and the replay. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	static final String[] FLEET = { "MH12AB1234", "MH14TR5678", "MH01BK4321", "MH04BS2468", "MH09TK1357" };

	@Rule
	public Fleet fleet = new Fleet();

	@Before
	public void signIn() {
		fleet.signIn();
	}

	private static GoogleMap map(Activity activity, int id) {
		return ((MapFragment) activity.getFragmentManager().findFragmentById(id)).getMap();
	}

	/** Waits for every load of the screen, then gives the marker of each of the client's vehicles. */
	private static MarkerOptions[] markers(GoogleMap map) throws InterruptedException {
		Fleet.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		MarkerOptions[] markers = new MarkerOptions[FLEET.length];
		Set<String> titles = new HashSet<>();
		for (MarkerOptions m : map.getMarkers()) {
			titles.add(m.getTitle());
			for (int i = 0; i < FLEET.length; i++) {
				markers[i] = FLEET[i].equals(m.getTitle()) ? m : markers[i];
			}
		}
		assertEquals(new HashSet<>(java.util.Arrays.asList(FLEET)), titles);
		assertEquals("one marker a vehicle", FLEET.length, map.getMarkers().size());
		return markers;
	}

	/** A reload after the account changed keeps the drawer's list as it is until the load is done. */
	private static void reloadAsOtherClient(ActivityController<?> controller) throws InterruptedException {
		ListView drawer = (ListView) controller.get().findViewById(R.id.list_slidermenu);
		Fleet.signedIn("ClientId", "2");
		Fleet.signedIn("UserId", "21");
		controller.pause().resume();
		Fleet.awaitBackground();
		assertEquals(FLEET.length, drawer.getAdapter().getCount());
		Fleet.waitFor(() -> drawer.getAdapter().getCount() == 1);
		assertEquals("KA01CD9999", drawer.getAdapter().getItem(0));
	}

	private static void assertCamera(GoogleMap map, double latitude, double longitude, float zoom) {
		CameraPosition camera = map.getCameraPosition();
		assertEquals(latitude, camera.target.latitude, 1e-9);
		assertEquals(longitude, camera.target.longitude, 1e-9);
		assertEquals(zoom, camera.zoom, 0);
	}

	private static void pick(ListView lv, String regno) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (regno.equals(lv.getAdapter().getItem(i))) {
				lv.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(regno + " not listed");
	}

	@Test
	public void vehicleMapShowsTheMarkerAndTheValuesSent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
				.putExtra("lat", 18.4575).putExtra("long", 73.8677).putExtra("vehno", "MH14TR5678")
				.putExtra("loc", "Katraj, Pune").putExtra("time", "December 17 2026 09:04AM").putExtra("speed", 28)
				.putExtra("Engine", "OFF").putExtra("type", "Truck").putExtra("anologTemp", "-19.0")
				.putExtra("fuel", "45").putExtra("ac", "exclude");
		MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		GoogleMap map = map(activity, R.id.map);
		MarkerOptions marker = map.getMarkers().get(0);
		assertEquals("MH14TR5678", marker.getTitle());
		assertEquals(18.4575, marker.getPosition().latitude, 1e-9);
		assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.truck_off), marker.getIcon());
		assertCamera(map, 18.4575, 73.8677, 16);
		String shown = ((TextView) activity.findViewById(R.id.txtMapDetails)).getText().toString();
		assertTrue(shown, shown.contains("Location : Katraj, Pune\nTime : December 17 2026 09:04AM\nSpeed : 28"));
		assertTrue(shown, shown.contains("Engine : OFF\nTemperature : -19.0\n"));
		assertTrue(shown, shown.endsWith("Fuel : 45"));
		assertFalse(shown, shown.contains("AC"));
	}

	/** A menu pick, and the frame that follows it. */
	private static void select(MainActivity main, int item) {
		main.onOptionsItemSelected(new RoboMenuItem(item));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainScreenSwitchesTabsAndOpensTheOtherScreens() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(list instanceof RealTimeDataFragment);

		select(main, R.id.action_map);
		Fragment maps = main.getSupportFragmentManager().findFragmentByTag(MapsFragment.class.getName());
		assertTrue(list.isHidden() && maps.isVisible());
		select(main, R.id.action_reports);
		select(main, R.id.action_map);
		assertSame(maps, main.getSupportFragmentManager().findFragmentByTag(MapsFragment.class.getName()));
		assertTrue(maps.isVisible());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(ReportFragment.class.getName()).isHidden());

		int[] items = { R.id.action_all_map, R.id.action_graph, R.id.action_replay, R.id.action_logout };
		Class<?>[] screens = { com.fenvevo.rtg2.activity.AllMapActivity.class, GraphActivity.class,
				Fleet_replay_Activity.class, LoginActivity.class };
		for (int i = 0; i < items.length; i++) {
			main.onOptionsItemSelected(new RoboMenuItem(items[i]));
			assertEquals(screens[i].getName(), Fleet.nextStarted().getComponent().getClassName());
		}
		assertTrue(main.isFinishing());
		assertFalse(main.getSharedPreferences(LoginActivity.LOGINPREF, 0).getBoolean("IsLoggedIn", false));
	}

	@Test
	public void leavingTheMainScreenWhileItsTabsLoadCrashesNothing() throws Exception {
		CountDownLatch hold = Fleet.holdBackground();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		select(main, R.id.action_map);
		select(main, R.id.action_reports);
		((EditText) main.findViewById(R.id.txtSearchVehicle)).setText("MH");
		for (Dialog loading : ShadowDialog.getShownDialogs()) {
			loading.cancel();
		}
		controller.pause().stop().destroy();
		hold.countDown();
		Fleet.awaitBackground();
		shadowOf(Looper.getMainLooper()).idle();
		Fleet.awaitBackground();
	}

	@Test
	public void mapTabShowsTheMarkersAndAPickRecentres() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		select(main, R.id.action_map);
		GoogleMap map = map(main, R.id.map1);
		markers(map);
		assertCamera(map, 23.5985351, 80.271288, 5);
		pick((ListView) main.findViewById(R.id.list_slidermenu), "MH01BK4321");
		assertCamera(map, 19.1197, 72.9051, 16);
		markers(map);
	}

	@Test
	public void allVehiclesMapMarksEachVehicleAndSetsTheMapType() throws Exception {
		ActivityController<AllMapActivity> controller = Robolectric.buildActivity(AllMapActivity.class).setup();
		AllMapActivity activity = controller.get();
		GoogleMap map = map(activity, R.id.map1);
		MarkerOptions[] latest = markers(map);
		assertEquals("Katraj, Pune\nEngine : ON", latest[1].getSnippet());
		assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.car_on), latest[0].getIcon());
		assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.west), latest[1].getIcon());
		assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.re_off), latest[2].getIcon());
		assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.south), latest[4].getIcon());

		pick((ListView) activity.findViewById(R.id.list_slidermenu), "MH14TR5678");
		assertCamera(map, 18.4575, 73.8677, 16);

		int[] types = { GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_HYBRID,
				GoogleMap.MAP_TYPE_NORMAL };
		for (int type : types) {
			activity.onOptionsItemSelected(new RoboMenuItem(type));
			assertEquals(type, map.getMapType());
		}
		markers(map);
		reloadAsOtherClient(controller);
	}

	@Test
	public void searchMapFiltersAsYouTypeAndAPickRecentres() throws Exception {
		ActivityController<com.fenvevo.rtg2.activity.AllMapActivity> controller = Robolectric
				.buildActivity(com.fenvevo.rtg2.activity.AllMapActivity.class).setup();
		com.fenvevo.rtg2.activity.AllMapActivity activity = controller.get();
		GoogleMap map = map(activity, R.id.map1);
		markers(map);
		activity.findViewById(R.id.search_vehicle).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.search)).setText("tr");
		ListView list = (ListView) dialog.findViewById(R.id.custom_list);
		assertEquals(1, list.getAdapter().getCount());
		pick(list, "MH14TR5678");
		assertFalse(dialog.isShowing());
		assertCamera(map, 18.4575, 73.8677, 16);
		pick((ListView) activity.findViewById(R.id.list_slidermenu), "MH01BK4321");
		assertCamera(map, 19.1197, 72.9051, 16);
		markers(map);
		reloadAsOtherClient(controller);

		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent()
				.getClassName());
	}

	@Test
	public void replayDrawsTheRouteAsMarkersAndRedSegments() {
		Fleet_replay_Activity activity = Robolectric.buildActivity(Fleet_replay_Activity.class).setup().get();
		GoogleMap map = map(activity, R.id.map);
		assertEquals(10, map.getMarkers().size());
		List<PolylineOptions> lines = map.getPolylines();
		assertEquals(9, lines.size());
		for (int i = 0; i < lines.size(); i++) {
			LatLng from = lines.get(i).getPoints().get(0), to = lines.get(i).getPoints().get(1);
			assertEquals(map.getMarkers().get(i).getPosition().latitude, from.latitude, 0);
			assertEquals(map.getMarkers().get(i + 1).getPosition().longitude, to.longitude, 0);
			assertEquals(Color.RED, lines.get(i).getColor());
		}
		assertCamera(map, 17.3678416, 82.5187904, 14);
		assertNull("no failure message", ShadowToast.getLatestToast());
	}
}
