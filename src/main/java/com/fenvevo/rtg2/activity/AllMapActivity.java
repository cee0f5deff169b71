/*
 * Shows the latest position of every vehicle for the logged-in user on a Google map, with a drawer
 * list and a search dialog for centering on one vehicle. fetchData reads the user ID, client ID
 * and service URL from the LoginPrefs preferences and calls the GetAllLatLong SOAP method off the
 * UI thread. It parses the JSON reply into row, the positions, and vehicles, the registration
 * numbers. Its onPostExecute wires the drawer list and the search button, then calls initilizeMap,
 * which adds one marker per entry in row and animates the camera to the target held in Globals.
 * Selecting a vehicle writes its coordinates and zoom 16 into Globals, then redraws the map.
 */
package com.fenvevo.rtg2.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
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
import com.fenvevo.rtg2.AlertDialogManager;
import com.fenvevo.rtg2.Globals;
import com.fenvevo.rtg2.LatLong;
import com.fenvevo.rtg2.R;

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

	public static final String NAMESPACE = "http://tempuri.org/";
	public static final String SOAP_ACTION_PREFIX = "/";

	/**
	 * The SOAP action is the namespace followed by the method name. METHOD is a compile-time
	 * constant, so it already has its value when this field is initialized.
	 */
	private final String SOAP_ACTION = "http://tempuri.org/" + METHOD;
	private static final String METHOD = "GetAllLatLong";

	/**
	 * Obtained from the map1 fragment on the first initilizeMap call; once it is set, later calls
	 * take the redraw branch.
	 */
	private GoogleMap googleMap;
	/**
	 * Scratch values that are overwritten for each vehicle while markers are built in
	 * initilizeMap, so they end up holding the last vehicle drawn.
	 */
	private double lati, longi;
	private String ignition;
	private String vehno;
	private String loc;
	private String lastTime;
	private int course;
	/**
	 * Adapter of the search dialog's list, replaced on each keystroke of the filter.
	 */
	ArrayAdapter<String> arrayAdapter;
	ListView lv;
	TextView search_vehicle;
	private String veh_type, vehid;

	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Registration numbers, index-aligned with row; both the drawer list and the search dialog
	 * show this list.
	 */
	List<String> vehicles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_map);

		// Starts empty so that anything reading row before the first fetch completes sees no
		// vehicles rather than null.
		row = new ArrayList<LatLong>();
		lv = (ListView) findViewById(R.id.list_slidermenu);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		search_vehicle = (TextView) findViewById(R.id.search_vehicle);
		vehicles = new ArrayList<String>();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The drawer callbacks swap the action bar title between the map view and the vehicle
		// picker, and have the options menu rebuilt.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				 R.drawable.ic_left_arrow,
				R.string.app_name, R.string.app_name) {

			@Override
			public void onDrawerClosed(View drawerView) {
				getSupportActionBar().setTitle("Map - All vehicles");
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle("Select vehicle to reposition map");
				invalidateOptionsMenu();
			}

		};

		mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_left_arrow);

		// syncState is posted to the UI thread's queue, so it runs after onCreate returns.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});

		// Empty strings are sent when the IDs are missing from the preferences.
		SharedPreferences prefs = getSharedPreferences("LoginPrefs", 0);

		// Get all vehicles
		fetchData fd = new fetchData(prefs.getString("UserId", ""),
				prefs.getString("ClientId", ""));
		// Initial camera target at zoom 5 for the overview of all vehicles; picking a vehicle
		// later replaces these with its coordinates and zoom 16.
		Globals.Glob_lat = 23.5985351;
		Globals.Glob_long = 80.271288;
		Globals.zoom = 5;
		fd.execute();
	}

	List<LatLong> row;

	// Get list of vehicle information and add to the drawer
	private class fetchData extends AsyncTask<String, String, String> {

		private String cid, uid;
		private ProgressDialog pDialog;
		private String data;
		private String IsNull;
		// Filled on the worker thread; onPostExecute hands them to row and vehicles on the UI thread.
		private List<LatLong> fetchedRow;
		private List<String> fetchedVehicles;
		/**
		 * Each task instance builds its own request. An AsyncTask runs at most once, so the two
		 * properties are added only once.
		 */
		SoapObject request = new SoapObject(NAMESPACE, METHOD);

		public fetchData(String uid, String cid) {

			this.uid = uid;
			this.cid = cid;
		}

		@Override
		protected    String doInBackground(String... params) {

			// The service endpoint is read from the URL preference, with an empty string if it is
			// missing.
			SharedPreferences prefs = getSharedPreferences("LoginPrefs", 0);

			PropertyInfo propertyInfo1 = new PropertyInfo();
			propertyInfo1.setName("userID");
			propertyInfo1.setValue(uid);
			propertyInfo1.setType(String.class);
			request.addProperty(propertyInfo1);

			PropertyInfo propertyInfo2 = new PropertyInfo();
			propertyInfo2.setName("clientID");
			propertyInfo2.setValue(cid);
			propertyInfo2.setType(String.class);
			request.addProperty(propertyInfo2);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);
			// dotNet makes ksoap2 encode the call in the form .NET web services expect.
			envelope.dotNet = true;

			HttpTransportSE transportSE = new HttpTransportSE(
					prefs.getString("URL", ""));
			SoapPrimitive soapPrimitive;
			try {
				transportSE.call(SOAP_ACTION, envelope);
				// The reply is a single primitive whose text is a JSON array with one object per
				// vehicle.
				soapPrimitive = (SoapPrimitive) envelope.getResponse();
				Log.i("myApp", soapPrimitive.toString());

				try {
					// New lists are built so that a refresh replaces the data rather than
					// appending. They stay index-aligned, with one entry per JSON object.
					fetchedRow = new ArrayList<LatLong>();
					fetchedVehicles = new ArrayList<String>();

					// Every object needs all eight keys with the right types. A JSONException
					// midway leaves the lists holding the vehicles parsed so far, and
					// onPostExecute adopts them because fetchedRow is already non-null.
					JSONArray jsArray = new JSONArray(soapPrimitive.toString());
					for (int j = 0; j < jsArray.length(); j++) {
						JSONObject obj = jsArray.getJSONObject(j);
						LatLong latLong = new LatLong(
								obj.getString("LVP_Veh_Reg_No"),
								obj.getString("LVP_DateTime"),
								obj.getString("LVP_Location"),
								obj.getString("LVP_Engine"),
								obj.getDouble("LVP_Latitude"),
								obj.getDouble("LVP_Longitude"),
								obj.getInt("LVP_Course"),
								obj.getString("Veh_Model"));
						fetchedRow.add(latLong);
						fetchedVehicles.add(obj.getString("LVP_Veh_Reg_No"));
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

			// The result is always null; onPostExecute reads the fetched lists directly.
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Stays on screen until onPostExecute; it is cancelable, so the user can dismiss it
			// while the call runs.
			pDialog = new ProgressDialog(AllMapActivity.this);
			pDialog.setMessage("Loading...Please wait");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			AlertDialogManager.dismiss(pDialog);
			// A failed call leaves fetchedRow null, and the previous lists stay.
			if (fetchedRow != null) {
				row = fetchedRow;
				vehicles = fetchedVehicles;
			}

			// The lists are wired and the map drawn only when Play services are available.
			// Otherwise the error dialog is shown with request code 10, and lv gets no adapter
			// from this fetch.
			int isOK = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getBaseContext());
			if (isOK == ConnectionResult.SUCCESS) {
				// A new adapter over the current vehicles list is installed on every completed
				// fetch.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getApplicationContext(), R.layout.spinner_view,
						vehicles);

				adapter.notifyDataSetChanged();

				lv.setAdapter(adapter);
				// The listener reads the vehicles field at click time, so it sees the list from
				// the latest fetch.
				search_vehicle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialog(AllMapActivity.this, vehicles);

					}
				});
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The tapped name is matched against row case-insensitively, and the first
						// match wins. With no match, Globals keeps its previous target and the map
						// is redrawn there.
						String name = (String) lv
								.getItemAtPosition(position);

						for (int i = 0; i < row.size(); i++) {
							LatLong tracking = row.get(i);
							if (name.equalsIgnoreCase(tracking
									.getLVP_Veh_Reg_No())) {
								Globals.Glob_lat =  tracking.getLVP_Latitude();
								Globals.Glob_long =  tracking.getLVP_Longitude();
								Globals.zoom = 16;
								mDrawerLayout.closeDrawers();
								break;
							}
						}
						try {
							// Type 1 resets the map to the normal type, even if another type was
							// picked from the menu.
							initilizeMap(1);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				try {
					initilizeMap(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// showing the error dialog
				GooglePlayServicesUtil.getErrorDialog(isOK, AllMapActivity.this,
						10).show();
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		SharedPreferences prefs = getSharedPreferences("LoginPrefs", 0);
		fetchData fd = new fetchData(prefs.getString("UserId", ""),
				prefs.getString("ClientId", ""));
		// Android calls onResume after onCreate, so a fresh start runs both this fetch and the one
		// in onCreate, and whichever finishes last sets row and vehicles. Each return to the
		// activity refreshes the markers.
		fd.execute();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Keeps the drawer toggle in step with the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.all_map, menu);

		// Item IDs 1 to 4 are the map types that initilizeMap accepts, in the same order.
		menu.add(1, 1, 0, "Normal Map");
		menu.add(1, 2, 0, "Satellite Map");
		menu.add(1, 3, 0, "Terrain Map");
		menu.add(1, 4, 0, "Hybrid Map");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(AllMapActivity.this);
			return true;
		}

		// Map-type items redraw all markers with the camera at the Globals target. They then fall
		// through to the drawer toggle and super rather than returning here.
		if (item.getItemId() == 1) {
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

	/**
	 * Draws one marker per entry in row and animates the camera to Globals.Glob_lat and
	 * Globals.Glob_long at Globals.zoom. A type of 1 to 4 picks normal, satellite, terrain or
	 * hybrid; any other value leaves the current map type. The first call finds the map in the
	 * map1 fragment; later calls look it up again and clear the old markers first.
	 */
	@SuppressLint("NewApi")
	private void initilizeMap(int type) {

		MarkerOptions markerOption;

		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map1)).getMap();
			if (type == 1) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else if (type == 2) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			} else if (type == 3) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			} else if (type == 4) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			}
			// No markers exist yet on the first draw, so nothing is cleared before adding them.
			for (int i = 0; i < row.size(); i++) {
				LatLong tracking = row.get(i);

				lati = tracking.getLVP_Latitude();
				longi = tracking.getLVP_Longitude();
				vehno = tracking.getLVP_Veh_Reg_No();
				loc = tracking.getLVP_Location();
				veh_type = tracking.getVeh_Model();
				course = tracking.getLVP_Course();
				ignition = tracking.getLVP_Engine();
				// The info window shows the location on one line and the engine state on the next.
				String snippet = loc + "\n" + "Engine : " + ignition;
				StringBuilder str = new StringBuilder();
				str.append(vehno + " Was at : " + loc);

				markerOption = new MarkerOptions()
						.position(new LatLng(lati, longi)).title(vehno)
						.snippet(snippet);

				// Icon choice: the model is car, bike, or anything else for the truck icon,
				// compared case-insensitively. An engine value of off picks the off icon;
				// otherwise a course from 0 to 360 picks the on icon, which is the same in all
				// four quadrants. For example, model Car, engine ON and course 135 give car_on,
				// while a course of -1 or 400 sets no icon and the marker keeps the default one.
				if (veh_type.equalsIgnoreCase("car")) {
                    Log.i("VEHTYP1111>>>>>",veh_type);
					if (ignition.equalsIgnoreCase("off")) {
						markerOption.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_off));
					} else if (course >= 0 && course <= 90) {

						markerOption.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));

					} else if (course > 90 && course <= 180) {
						markerOption.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					} else if (course > 180 && course <= 270) {
						markerOption.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					} else if (course > 270 && course <= 360) {
						markerOption.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					}

				} else {
					if (veh_type.equalsIgnoreCase("bike")) {
						if (ignition.equalsIgnoreCase("off")) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.re_off));
						} else if (course >= 0 && course <= 90) {

							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.re_on));
						} else if (course > 90 && course <= 180) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.re_on));
						} else if (course > 180 && course <= 270) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.re_on));
						} else if (course > 270 && course <= 360) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.re_on));
						}

					} else {

						if (ignition.equalsIgnoreCase("off")) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.truck_off));
						} else if (course >= 0 && course <= 90) {

							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.truck_on));

						} else if (course > 90 && course <= 180) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.truck_on));
						} else if (course > 180 && course <= 270) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.truck_on));
						} else if (course > 270 && course <= 360) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.truck_on));
						}

					}
				}

				googleMap.addMarker(markerOption);
				str.setLength(0);
			}
			// The camera goes to the Globals target rather than to any marker, so it stays on the
			// default center at zoom 5 until a vehicle is picked.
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

			// The map is looked up again from the fragment on every redraw.
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map1)).getMap();
			if (type == 1) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else if (type == 2) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			} else if (type == 3) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			} else if (type == 4) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			}
			// A redraw replaces the markers of the previous draw.
			googleMap.clear();
			for (int i = 0; i < row.size(); i++) {

				LatLong tracking = row.get(i);
				lati = tracking.getLVP_Latitude();
				longi = tracking.getLVP_Longitude();
				vehno = tracking.getLVP_Veh_Reg_No();
				loc = tracking.getLVP_Location();
				veh_type = tracking.getVeh_Model();
				course = tracking.getLVP_Course();
				ignition = tracking.getLVP_Engine();
				String snippet = loc + "\n" + "Engine : " + ignition;
				StringBuilder str = new StringBuilder();
				str.append(vehno + " Was at : " + loc);

				markerOption = new MarkerOptions()
						.position(new LatLng(lati, longi)).title(vehno)
						.snippet(snippet);
				// Same icon rules as the first draw: model, then engine state, then course range.
				if (veh_type.equalsIgnoreCase("car")) {
					if (ignition.equalsIgnoreCase("off")) {
						markerOption.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_off));
					} else if (course >= 0 && course <= 90) {

						markerOption.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					} else if (course > 90 && course <= 180) {
						markerOption.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					} else if (course > 180 && course <= 270) {
						markerOption.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					} else if (course > 270 && course <= 360) {
						markerOption.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_on));
					}

				} else {
					if (veh_type.equalsIgnoreCase("bike")) {
						if (ignition.equalsIgnoreCase("off")) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.re_off));
						} else if (course >= 0 && course <= 90) {

							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.re_on));
						} else if (course > 90 && course <= 180) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.re_on));
						} else if (course > 180 && course <= 270) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.re_on));
						} else if (course > 270 && course <= 360) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.re_on));
						}

					} else {

						if (ignition.equalsIgnoreCase("off")) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.truck_off));
						} else if (course >= 0 && course <= 90) {

							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.truck_on));

						} else if (course > 90 && course <= 180) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.truck_on));
						} else if (course > 180 && course <= 270) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.truck_on));
						} else if (course > 270 && course <= 360) {
							markerOption.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.truck_on));
						}

					}
				}

				googleMap.addMarker(markerOption);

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

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after the activity state is restored keeps the toggle indicator matching whether
		// the drawer is open.
		mDrawerToggle.syncState();
	}

	/**
	 * Opens a searchable vehicle list. Its list view is local, so lv stays the drawer's list; the
	 * arrayAdapter field refers to this dialog's adapter.
	 */
	private void showDialog(final Context context,
			final List<String> vehicle_name_list) {
		try {
			// A plain Dialog holding the dialogue_view layout, with a filter field and a list.
			final Dialog dialog = new Dialog(AllMapActivity.this);

			// setting custom layout to dialog
			LayoutInflater inflater = getLayoutInflater();

			View alertLayout = inflater.inflate(R.layout.dialogue_view, null);

			final ListView lv = (ListView) alertLayout.findViewById(R.id.custom_list);
			final EditText edittext = (EditText) alertLayout
					.findViewById(R.id.search);

			arrayAdapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_list_item_1, vehicle_name_list);

			lv.setAdapter(arrayAdapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog.dismiss();
					// Before any typing, positions index vehicle_name_list directly, since the
					// adapter shows that list in order. A selection moves the camera target as the
					// drawer does, without closing the drawer.
					String name = vehicle_name_list.get(position);

					for (int i = 0; i < row.size(); i++) {
						LatLong tracking = row.get(i);
						if (name.equalsIgnoreCase(tracking.getLVP_Veh_Reg_No())) {
							Globals.Glob_lat = tracking.getLVP_Latitude();
							Globals.Glob_long=tracking.getLVP_Longitude();
							Globals.zoom=16;
							break;
						}

					}
					try {
						initilizeMap(1);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			dialog.setContentView(alertLayout);
			dialog.show();
			// Each change of the search text rebuilds the list from the full vehicle_name_list,
			// not from the previous filter result.
			edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						final List<String> resultArray = new ArrayList<String>();

						// Case-insensitive substring match: typing ab keeps MH12AB34 and ab-7 but
						// drops XY99. An empty field keeps every name, because every string
						// contains the empty string.
						for (int j = 0; j < vehicle_name_list.size(); j++) {

							if (vehicle_name_list.get(j)
									.toString()
									.toLowerCase()
									.contains(s.toString().toLowerCase()))
								resultArray
										.add(vehicle_name_list.get(j).toString());
						}

						arrayAdapter = null;

						// A fresh adapter for each keystroke replaces the list contents.
						arrayAdapter = new ArrayAdapter<String>(context,
								android.R.layout.simple_list_item_1, resultArray);

						lv.setAdapter(arrayAdapter);

						// The listener is replaced too, so a tapped position indexes resultArray
						// rather than the full list.
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								dialog.dismiss();
								String name = resultArray.get(position);
								for (int i = 0; i < row.size(); i++) {
									LatLong tracking = row.get(i);
									if (name.equalsIgnoreCase(tracking
											.getLVP_Veh_Reg_No())) {
										Globals.Glob_lat = tracking.getLVP_Latitude();
										Globals.Glob_long=tracking.getLVP_Longitude();
										Globals.zoom=16;
										break;
									}

								}
								try {
									initilizeMap(1);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Only onTextChanged filters; the other two callbacks are required by TextWatcher
				// and do nothing.
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
