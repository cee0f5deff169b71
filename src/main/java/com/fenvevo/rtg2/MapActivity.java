package com.fenvevo.rtg2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one vehicle on the map at the "lat" and "long" extras, titled with "vehno", and lists the
 * values its caller sent. Sensor extras are shown only when present and not "exclude".
 */
public class MapActivity extends Activity {

	/** Extra keys and their labels, in the order they are listed. */
	private static final String[][] VALUES = {
			{ "loc", "Location" }, { "time", "Time" }, { "speed", "Speed" }, { "Engine", "Engine" },
			{ "anologTemp", "Temperature" }, { "analog2", "Temperature 2" },
			{ "analog3", "Temperature 3" }, { "digitalTemp", "Temperature 4" }, { "ac", "AC" },
			{ "seatBelt", "Seat belt" }, { "generator", "Generator" }, { "door", "Door" },
			{ "fuel", "Fuel" }, { "driver", "Driver" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		Intent i = getIntent();
		LatLng position = new LatLng(i.getDoubleExtra("lat", 0), i.getDoubleExtra("long", 0));
		GoogleMap googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		googleMap.addMarker(new MarkerOptions().position(position).title(i.getStringExtra("vehno"))
				.snippet(i.getStringExtra("loc"))
				.icon(BitmapDescriptorFactory.fromResource(icon(i.getStringExtra("type"), i.getStringExtra("Engine")))));
		googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
				new CameraPosition.Builder().target(position).zoom(16).build()));

		StringBuilder details = new StringBuilder(String.valueOf(i.getStringExtra("vehno")));
		Bundle extras = i.getExtras();
		for (String[] value : VALUES) {
			Object v = extras == null ? null : extras.get(value[0]);
			if (v != null && !"exclude".equals(v)) {
				details.append('\n').append(value[1]).append(" : ").append(v);
			}
		}
		((TextView) findViewById(R.id.txtMapDetails)).setText(details);
	}

	/** The vehicle list's icon for this model and engine state; unknown models get the car. */
	static int icon(String type, String engine) {
		boolean off = "OFF".equalsIgnoreCase(engine);
		if ("Truck".equalsIgnoreCase(type)) {
			return off ? R.drawable.truck_off : R.drawable.truck_on;
		} else if ("Bus".equalsIgnoreCase(type)) {
			return off ? R.drawable.bus_off : R.drawable.bus_on;
		} else if ("Bike".equalsIgnoreCase(type) || "RE".equalsIgnoreCase(type)) {
			return off ? R.drawable.re_off : R.drawable.re_on;
		} else if ("CRG".equalsIgnoreCase(type)) {
			return R.drawable.crg_icon;
		} else if ("Danger".equalsIgnoreCase(type)) {
			return off ? R.drawable.danger_off : R.drawable.danger_on;
		} else if ("Crane".equalsIgnoreCase(type)) {
			return R.drawable.crane;
		}
		return off ? R.drawable.car_off : R.drawable.car_on;
	}
}
