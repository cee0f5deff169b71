package com.fenvevo.rtg2;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Draws a fixed route on a map from the lat and lon arrays.
 */
public class Fleet_replay_Activity extends ActionBarActivity {

	private GoogleMap googleMap;
	private Projection projection;
	
	/**
	 * Parallel to lon: index i of each array forms one point, so both must keep the same length
	 * and order.
	 */
	private double[] lat ={
			17.3491424,
			17.3512656,
			17.352352,
			17.3537536,
			17.3562368,
			17.3586864,
			17.3611648,
			17.3638512,
			17.3662704,
			17.3678416
	};
	
	private double[] lon = {
			82.5440512, 
			82.53984, 
			82.5350272, 
			82.5350272, 
			82.5325824, 
			82.5301504, 
			82.5274752, 
			82.5240704, 
			82.52144, 
			82.5187904  };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fleet_replay);
		try {
			// Loading map
			initilizeMap();

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),"Sorry! unable to create maps", Toast.LENGTH_SHORT)
					.show();
		}


	}
	
	/**
	 * function to load map. If map is not created it will create it for you
	 * */
	@SuppressLint("NewApi")
	private void initilizeMap() {
		// The map is built only once; later calls do nothing while googleMap is set.
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map)).getMap();

			// For each point this adds a marker, jumps the camera there, animates to zoom 14, and
			// draws a red 5-pixel segment to the next point, if there is one. Without a map nothing
			// is drawn and the message below is shown.
			for(int i=0;googleMap != null && i<lat.length;i++){
				MarkerOptions marker = new MarkerOptions()
				.position(new LatLng(lat[i], lon[i]));
			
				googleMap.addMarker(marker);
				CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(lat[i], lon[i]))
				.zoom(14).build();
				
				googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat[i], lon[i])));
				      
		        // Each animation replaces the previous one, so the camera settles on the last
		        // point drawn.
		        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		        if (i + 1 < lat.length)
		            googleMap.addPolyline((new PolylineOptions())
		            .add(new LatLng(lat[i], lon[i]), new LatLng(lat[i+1], lon[i+1])).width(5).color(Color.RED));
			}
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	 
	 
	 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fleet_replay_, menu);
		return true;
	}

	/**
	 * Settings is consumed without doing anything; other items fall through to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
