/*
 * Shows the latest reported position of each vehicle of the signed-in user as a marker on a Google
 * map, with a drawer listing registration numbers to recenter on one. GetAllLatLongData calls the
 * GetAllLatLong SOAP method with the UserId and ClientId from LoginPrefs. It parses the returned
 * JSON array into LatLong rows and then, on the UI thread, fills the drawer list and calls
 * initilizeMap. initilizeMap draws one marker per row and animates the camera to the target and
 * zoom held in Globals, which onCreate sets to a wide default and a drawer click sets to one
 * vehicle. The options menu redraws the same rows with another map type.
 */
package com.fenvevo.rtg2;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class AllMapActivity extends ActionBarActivity {

	public static final String SOAP_ACTION_PREFIX = "/";
	private static final String METHOD = "GetAllLatLong";
	public static final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/GetAllLatLong";

	private GoogleMap googleMap;
	/**
	 * Scratch fields overwritten for each row while markers are built; afterwards they hold the
	 * values of the last row drawn.
	 */
	private String vehno, loc,ignition;
	private String veh_type;
	private double lati, longi;
	private String lastTime;
	private String vehid;
	private int course;

	private DrawerLayout mDrawerLayout;
	private ListView lv;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Registration numbers shown in the drawer; index i holds the same vehicle as row index i,
	 * since doInBackground fills both lists together.
	 */
	List<String> vehicles;
	/**
	 * Rows drawn as markers; onPostExecute replaces the list as a whole after a fetch whose SOAP
	 * call returned.
	 */
	List<LatLong> row;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_map);

		row = new ArrayList<LatLong>();

		lv = (ListView) findViewById(R.id.list_slidermenu);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		vehicles = new ArrayList<String>();
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.app_name) {

			@Override
			public void onDrawerClosed(View drawerView) {
				// The title says what the screen shows when the drawer is closed and what a drawer
				// click does when it is open; invalidateOptionsMenu rebuilds the menu for the new
				// state.
				getSupportActionBar().setTitle("Map - All vehicles");
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle("Select vehicle to reposition map");
				invalidateOptionsMenu();
			}

		};

		// Posted so syncState runs after onCreate finishes, when the drawer's open or closed state
		// is settled, keeping the home indicator in step with it.
		mDrawerLayout.post(new Runnable() {

			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});

		SharedPreferences prefs = this.getSharedPreferences(
				"LoginPrefs", Context.MODE_PRIVATE);
		
		// Default camera target at zoom 5, a wide view, used until a drawer click sets one
		// vehicle's position at zoom 16; onResume does not reset these, so returning to the screen
		// keeps the last chosen view.
		Globals.Glob_lat = 23.5985351;
		Globals.Glob_long =  80.271288;
		Globals.zoom = 5;
		// On a first launch onResume also runs and starts a second fetch, so two tasks, each with
		// its own progress dialog, load the same data.
		new GetAllLatLongData(prefs.getString("UserId", ""), prefs.getString(
				"ClientId", "")).execute();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the drawer toggle updates its indicator after a configuration change that
		// this activity handles itself.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences prefs = this.getSharedPreferences(
				"LoginPrefs", Context.MODE_PRIVATE);
		// Fetches again each time the screen returns to the foreground, so the markers show the
		// latest positions.
		new GetAllLatLongData(prefs.getString("UserId", ""), prefs.getString(
				"ClientId", "")).execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.all_map, menu);
		// Item ids 1 to 4 are the maptype values that onOptionsItemSelected passes to
		// initilizeMap.
		menu.add(1, 1, 0, "Normal Map");
		menu.add(1, 2, 0, "Satellite Map");
		menu.add(1, 3, 0, "Terrain Map");
		menu.add(1, 4, 0, "Hybrid Map");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		// The map-type branches do not return, so the drawer toggle and the superclass still see
		// the item afterwards.
		if (id == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
			return true;
		} else if (item.getItemId() == 1) {
			try {
				initilizeMap(1);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (item.getItemId() == 2) {
			try {
				initilizeMap(2);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (item.getItemId() == 3) {
			try {
				initilizeMap(3);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (item.getItemId() == 4) {
			try {
				initilizeMap(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("NewApi")
	private void initilizeMap(int maptype) {
		// The first call takes this branch and later calls the else branch; both use car_ icons
		// for cars and per-direction icons for other models.
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map1)).getMap();

			// Values other than 1 to 4 leave the map's current type unchanged.
			if (maptype == 1) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else if (maptype == 2) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			} else if (maptype == 3) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			} else if (maptype == 4) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			}

			// An empty row list draws no markers but still moves the camera.
			for (int i = 0; i < row.size(); i++) {
				LatLong map = row.get(i);

				lati = map.getLVP_Latitude();
				longi = map.getLVP_Longitude();
				vehno = map.getLVP_Veh_Reg_No();
				loc = map.getLVP_Location();
				veh_type = map.getVeh_Model();
				course = map.getLVP_Course();
				ignition = map.getLVP_Engine();

				// The marker uses the registration number as its title and the location plus
				// engine state as its info-window text.
				String message = loc +"\nEngine : "+ignition;

				StringBuilder builder = new StringBuilder();

				builder.append(vehno + " Was at : " + loc);

				MarkerOptions m = new MarkerOptions()
						.position(new LatLng(lati, longi)).title(vehno)
						.snippet(message);
				// The model is compared ignoring case: car and bike get their own icons, and any
				// other model falls to the last branch.
				if (veh_type.equalsIgnoreCase("car")) {
					Log.i("VEHTYP1111>>>>>", veh_type);
					// An engine value of off, in any letter case, selects the off icon before
					// course is looked at; for cars every course from 0 to 360 gives the same on
					// icon.
					if (ignition.equalsIgnoreCase("off")) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_off));
					} else if (course >= 0 && course <= 90) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					} else if (course > 90 && course <= 180) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					} else if (course > 180 && course <= 270) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					} else if (course > 270 && course <= 360) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					}

				} else if (veh_type.equalsIgnoreCase("bike")) {
					if (ignition.equalsIgnoreCase("off")) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.re_off));
					} else if (course >= 0 && course <= 90) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.re_on));
					} else if (course > 90 && course <= 180) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.re_on));
					} else if (course > 180 && course <= 270) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.re_on));
					} else if (course > 270 && course <= 360) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.re_on));
					}

				} else {
					if (ignition.equalsIgnoreCase("off")) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.truck_off));
					} else if (course >= 0 && course <= 90) {
						// For other models the course picks a direction icon by quarter: 0 to 90
						// east, above 90 to 180 south, above 180 to 270 west, above 270 to 360
						// north; for example 135 selects south.
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.east));
					} else if (course > 90 && course <= 180) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.south));
					} else if (course > 180 && course <= 270) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.west));
					} else if (course > 270 && course <= 360) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.north));
					}

				}
				// The marker is added with whatever icon was set; a course below 0 or above 360
				// with the engine not off sets none, so the default pin is shown.
				googleMap.addMarker(m);
				builder.setLength(0);
			}

			// The camera goes to the position in Globals rather than to any marker, so only a
			// drawer click focuses one vehicle.
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(Globals.Glob_lat, Globals.Glob_long))
					.zoom(Globals.zoom).build();

			googleMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));

			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map1)).getMap();

			// Type selection and marker building repeat the first branch, so a change to the icon
			// rules has to be made in both.
			if (maptype == 1) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else if (maptype == 2) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			} else if (maptype == 3) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			} else if (maptype == 4) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			}

			// A redraw replaces the markers of the previous draw.
			googleMap.clear();
			for (int i = 0; i < row.size(); i++) {
				LatLong map = row.get(i);

				lati = map.getLVP_Latitude();
				longi = map.getLVP_Longitude();
				vehno = map.getLVP_Veh_Reg_No();
				loc = map.getLVP_Location();
				veh_type = map.getVeh_Model();
				course = map.getLVP_Course();
				ignition = map.getLVP_Engine();

				String message = loc +"\nEngine : "+ignition;

				StringBuilder builder = new StringBuilder();

				builder.append(vehno + " Was at : " + loc);

				MarkerOptions m = new MarkerOptions()
						.position(new LatLng(lati, longi)).title(vehno)
						.snippet(message);
				if (veh_type.equalsIgnoreCase("car")) {
					if (ignition.equalsIgnoreCase("off")) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_off));
					} else if (course >= 0 && course <= 90) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					} else if (course > 90 && course <= 180) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					} else if (course > 180 && course <= 270) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					} else if (course > 270 && course <= 360) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					}

				} else if (veh_type.equalsIgnoreCase("bike")) {
					if (ignition.equalsIgnoreCase("off")) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.re_off));
					} else if (course >= 0 && course <= 90) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.re_on));
					} else if (course > 90 && course <= 180) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.re_on));
					} else if (course > 180 && course <= 270) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.re_on));
					} else if (course > 270 && course <= 360) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.re_on));
					}

				} else {
					if (ignition.equalsIgnoreCase("off")) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.truck_off));
					} else if (course >= 0 && course <= 90) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.east));
					} else if (course > 90 && course <= 180) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.south));
					} else if (course > 180 && course <= 270) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.west));
					} else if (course > 270 && course <= 360) {
						m.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.north));
					}

				}
				googleMap.addMarker(m);
			}

			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(Globals.Glob_lat, Globals.Glob_long))
					.zoom(Globals.zoom).build();

			googleMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));

			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Fetches all latest positions off the UI thread and redraws in onPostExecute; an AsyncTask
	 * executes only once, so each refresh creates a new instance.
	 */
	private class GetAllLatLongData extends AsyncTask<String, String, String> {

		private ProgressDialog pDialog;

		private String data, IsNull;
		// Filled on the worker thread; onPostExecute hands them to row and vehicles on the UI thread.
		private List<LatLong> fetchedRow;
		private List<String> fetchedVehicles;
		private String uid;
		private String cid;
		/**
		 * Built per task instance; since each instance executes once, userID and clientID are
		 * added to it only once.
		 */
		SoapObject request = new SoapObject(NAMESPACE, METHOD);

		public GetAllLatLongData(String uid, String cid) {
			this.uid = uid;
			this.cid = cid;
		}

		@Override
		protected String doInBackground(String... params) {

			SharedPreferences prefs = getSharedPreferences(
					"LoginPrefs", Context.MODE_PRIVATE);
			PropertyInfo pio;

			// userID and clientID are sent as typed string parameters of the GetAllLatLong
			// request.
			pio = new PropertyInfo();
			pio.setName("userID");
			pio.setValue(uid);
			pio.setType(String.class);
			request.addProperty(pio);

			pio = new PropertyInfo();
			pio.setName("clientID");
			pio.setValue(cid);
			pio.setType(String.class);
			request.addProperty(pio);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Set for compatibility with the encoding that .NET web services use.
			envelope.dotNet = true;

			// The endpoint is the URL entry stored in LoginPrefs; the SOAP action is the namespace
			// followed by the method name.
			HttpTransportSE ht = new HttpTransportSE(prefs.getString(
					"URL", ""));
			try {
				ht.call(SOAP_ACTION, envelope);
				// The response is read as a single string value whose text is a JSON array of
				// vehicle objects.
				SoapPrimitive soapResult = (SoapPrimitive) envelope
						.getResponse();
				Log.i("myApp", soapResult.toString());
				
				try {
					// The new lists are made only after the call returns, so a network or SOAP
					// failure keeps the previous data. A JSON error midway leaves only the entries
					// parsed before it.
					fetchedRow = new ArrayList<LatLong>();
					fetchedVehicles = new ArrayList<String>();
					JSONArray arr = new JSONArray(soapResult.toString());

					// Each object must carry all eight keys with the types read here; a missing
					// key or a wrong type throws JSONException and ends the loop.
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jo_inside = arr.getJSONObject(i);

						LatLong data = new LatLong(
								jo_inside.getString("LVP_Veh_Reg_No"),
								jo_inside.getString("LVP_DateTime"),
								jo_inside.getString("LVP_Location"),
								jo_inside.getString("LVP_Engine"),
								jo_inside.getDouble("LVP_Latitude"),
								jo_inside.getDouble("LVP_Longitude"),
								jo_inside.getInt("LVP_Course"),
								jo_inside.getString("Veh_Model"));
						fetchedRow.add(data);
						// The drawer entry is the same registration number as the row's, which the
						// drawer click relies on to find the row.
						fetchedVehicles.add(jo_inside.getString("LVP_Veh_Reg_No"));
						
						
					}

				} catch (JSONException e) {

					e.printStackTrace();

				}
			} catch (HttpResponseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}

			// The result is unused, because onPostExecute reads the fetched lists directly.
			return null;
		}

		/**
		 * Cancelling the dialog only closes it; the task keeps running and still reaches
		 * onPostExecute.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllMapActivity.this);
			pDialog.setMessage("Loading...Please wait");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed through AlertDialogManager, so a dialog whose window is already gone does
			// not crash the callback.
			AlertDialogManager.dismiss(pDialog);
			// fetchedRow stays null when the SOAP call failed, so the previous row and vehicles
			// lists are kept and drawn again.
			if (fetchedRow != null) {
				row = fetchedRow;
				vehicles = fetchedVehicles;
			}
			// The drawer list and the map are set up only when Google Play services is available;
			// otherwise its error dialog is shown with request code 10.
			int status = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getBaseContext());

			if (status == ConnectionResult.SUCCESS) {
				// A new adapter over the current vehicles list is made on each fetch, so the
				// drawer matches the rows just stored.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getApplicationContext(),
						R.layout.spinner_view, vehicles);
				adapter.notifyDataSetChanged();
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String listItem = (String) lv
								.getItemAtPosition(position);

						for (int i = 0; i < row.size(); i++) {
							LatLong map = row.get(i);

							// The first registration number that matches ignoring case wins; with
							// no match Globals stay as they were, but the map is still redrawn.
							if (listItem.equalsIgnoreCase(map.getLVP_Veh_Reg_No())) {
								
								Globals.Glob_lat = map.getLVP_Latitude();
								Globals.Glob_long = map.getLVP_Longitude();
								Globals.zoom = 16;
								mDrawerLayout.closeDrawers();
								break;
							}
						}

						try {
							// Redraws with the normal map type, so a drawer click resets a
							// satellite or other type chosen from the menu.
							initilizeMap(1);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				try {
					// Each completed fetch redraws as a normal map, resetting any type picked from
					// the menu.
					initilizeMap(1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				GooglePlayServicesUtil.getErrorDialog(status,
						AllMapActivity.this, 10).show();
			}
		}
	}

}
