/*
 * Shows a vehicle's details passed in by intent extras, then fetches its latest position and opens
 * a map with it. onCreate fills the text views and, if a connection is found, starts
 * GetLatLongData. The task shows a progress dialog, calls the GetLatLongV1 SOAP method off the
 * main thread, and writes the reply into the static fields. On completion it opens MapActivity
 * with those values, or shows a toast or a Play services error dialog. The static fields and the
 * task's found flag are the only channel between the background call and the UI step.
 */
package com.fenvevo.rtg2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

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

public class LVPDetailsActivity extends Activity {

TextView veh,dt,loc,temp,speed,engine,driver,ac,seatbelt;
ImageView homeUp;
double temperature;
String t;


Button ShowMap,home;
String VehID;
/**
 * These statics are written by the background task and read back in onPostExecute. They are shared
 * by every instance, so each new fetch overwrites the previous values.
 */
public static String VEH_TYPE,LOCATION,VEHNO,LASTTIME;
public static double LATITUDE,LONGITUDE;
public static int SPEED,COURSE;

// SOAP Action URI again Namespace + Web method name
private final String SOAP_ACTION = "http://tempuri.org/GetLatLongV1";

// WSDL URL
public static final String URL = "http://192.168.0.100/Demo/DemoWebService.asmx?WSDL";

public static final String NAMESPACE = "http://tempuri.org/";
/**
 * Combined with NAMESPACE to build the request; SOAP_ACTION must name the same method in the same
 * namespace.
 */
private static final String METHOD = "GetLatLongV1";
public static final String SOAP_ACTION_PREFIX = "/";
// Connection detector class
ConnectionDetector cd;
// flag for Internet connection status
Boolean isInternetPresent = false;

// Alert Dialog Manager
AlertDialogManager alert = new AlertDialogManager();


@Override
protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     setContentView(R.layout.activity_lvpdetails);

          veh=(TextView)findViewById(R.id.txtVehicleDetails);
          dt=(TextView)findViewById(R.id.txtTimeDetails);
          loc=(TextView)findViewById(R.id.txtPositionDetails);
          speed=(TextView)findViewById(R.id.txtSpeedDetails);
          temp=(TextView)findViewById(R.id.txtTemperatureDetails);
          ac=(TextView)findViewById(R.id.txtACDetails);
          engine=(TextView)findViewById(R.id.txtIgnitionDetails);
          driver=(TextView)findViewById(R.id.txtDriverDetails);
          seatbelt=(TextView)findViewById(R.id.txtSeatBeltDetail);
          ShowMap=(Button)findViewById(R.id.btnShowOnMap);
          home=(Button)findViewById(R.id.btnLVPHome);
          homeUp=(ImageView)findViewById(R.id.home);
          
          Intent i=getIntent();
          veh.setText(i.getStringExtra("veh"));
          dt.setText(i.getStringExtra("time"));
          loc.setText(i.getStringExtra("loc"));
          speed.setText(i.getStringExtra("speed"));
          // The temperature extra may be the literal text "null" or empty when no reading exists.
          t=i.getStringExtra("temp");
          
          // Parsing is skipped for "null" and for empty text, since parseDouble cannot read
          // either.
          if(!t.equalsIgnoreCase("null") && !t.isEmpty()){
        	   temperature=Double.parseDouble(t);
          Log.i("222222222",t.toString());
          }
          
          // Shows NA when there is no reading or it falls outside -25 to 40, with both bounds
          // allowed. For example, "45.5" gives 45.5 > 40 and shows NA, while "40" and "-25" are
          // shown as they are.
          if(t.equalsIgnoreCase("null") || (temperature>40) || (temperature<-25) || t.isEmpty()){
        	  temp.setText("NA");
          }
          else{
          temp.setText(t);
          }
          // AC, driver and seat belt follow the same rule: the text "null" in any case, or empty
          // text, shows NA.
          if(i.getStringExtra("ac").equalsIgnoreCase("null") || i.getStringExtra("ac").isEmpty()){
        	  ac.setText("NA");
          }
          else{
          ac.setText(i.getStringExtra("ac"));
          }
          if(i.getStringExtra("driver").equalsIgnoreCase("null") || i.getStringExtra("driver").isEmpty()){
        	  driver.setText("NA");
      }
      else{
      driver.setText(i.getStringExtra("driver"));
      }
          if(i.getStringExtra("seatbelt").equalsIgnoreCase("null") || i.getStringExtra("seatbelt").isEmpty()){
        	  seatbelt.setText("NA");
      }
      else{
      seatbelt.setText(i.getStringExtra("seatbelt"));
      }
          // Engine text is shown unchecked, and onPostExecute later forwards whatever this view
          // holds as the "Engine" extra.
          engine.setText(i.getStringExtra("engine"));
          // Note the key "VehId". This id is sent to the service and passed on to the map
          // unchanged.
          VehID=i.getStringExtra("VehId");
          
       // creating connection detector class instance
          cd = new ConnectionDetector(getApplicationContext());

          // get Internet status
          isInternetPresent = cd.isConnectingToInternet();

          // check for Internet status
          if (isInternetPresent) {
              // Internet Connection is Present
              // make HTTP requests
              new GetLatLongData(VehID).execute();
          } else {
              // Internet connection is not present
              // Ask user to connect to Internet
              alert.showAlertDialog(LVPDetailsActivity.this, "Internet Connection Error",
                      "Please connect to a working Internet connection", false);
          }
          
          // Finishing returns to the screen that launched this one.
          home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					
				}
			});
          
    }


/**
 * Makes one GetLatLongV1 call. Results reach the UI step through the static fields and found, not
 * through the return value, which is null on every path.
 */
private class GetLatLongData extends AsyncTask<String, String, String> {
	private ProgressDialog pDialog;
	private String IsNull,data;
	
	
	private String vehicleid;

	// Set once the required keys of the reply are read; without them no map is opened.
	private boolean found;
	
	/**
	 * Built per task instance. An AsyncTask runs once, so doInBackground adds the vehid property
	 * to it only once.
	 */
	SoapObject request = new SoapObject(NAMESPACE, METHOD); 
	public GetLatLongData(String vehid) {
		this.vehicleid=vehid;
	}
	@Override
	protected String doInBackground(String... params) {
		Log.i("<<<<<<<<<<<<<", vehicleid);
		
		// The endpoint is read from the "URL" key of LoginPrefs, falling back to an empty string
		// if it was never stored.
		SharedPreferences loginPrefs=getSharedPreferences("LoginPrefs",MODE_PRIVATE);

		PropertyInfo vehicle = new PropertyInfo();
		// The name must match the web method's parameter name, or the service will not receive the
		// id.
		vehicle.setName("vehid");//set name
		vehicle.setValue(vehicleid);//set value
		vehicle.setType(String.class);//set type
		request.addProperty(vehicle);
		
		
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// dotNet makes ksoap2 qualify the request in the way an ASP.NET service expects.
		envelope.dotNet = true;

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				loginPrefs.getString("URL", ""));
				try {
					androidHttpTransport.call(SOAP_ACTION, envelope);
					// The reply is expected to be a primitive holding JSON array text, not a
					// structured SOAP object.
					SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
					Log.i("myApp", sa.toString());
					
					try {
						// Only the first element is used. An empty array makes getJSONObject(0)
						// throw, found stays false, and the user gets the toast.
						JSONArray jsonArray = new JSONArray(sa.toString());
						JSONObject json_data = jsonArray.getJSONObject(0);
						
						// These are statics shared by every instance. If any lookup throws, found
						// stays false and the map is not opened with the stale values.
						LATITUDE = json_data.getDouble("LVP_Latitude");
						LONGITUDE = json_data.getDouble("LVP_Longitude");
						VEHNO = json_data.getString("LVP_Veh_Reg_No");
						LOCATION = json_data.getString("LVP_Location");
						LASTTIME = json_data.getString("LVP_DateTime");
						// Speed and course are read as ints. A non-numeric value throws before
						// found is set.
						SPEED=json_data.getInt("LVP_Speed");
						COURSE=json_data.getInt("LVP_Course");
						VEH_TYPE=json_data.getString("Veh_Model");
						found = true;
						
						Log.i("<<<<VEHNO>>>>>",""+VEHNO+" "+ LATITUDE + " "+ LONGITUDE);

						} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
				} catch (HttpResponseException e) {
				e.printStackTrace();
					} catch (IOException e) {
				e.printStackTrace();
				} catch (XmlPullParserException e) {
				e.printStackTrace();
				}
		       
		
			
		return null;
	}
	
	/**
     * Before starting background thread
     * Show Progress Bar Dialog
     * */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(
        		LVPDetailsActivity.this);
        pDialog.setMessage("Loading...Please wait");
        pDialog.setIndeterminate(false);
        // Cancelling hides the dialog but does not stop the task, so the map can still open
        // afterwards.
        pDialog.setCancelable(true);
        
        pDialog.show();
    }
    /**
     * After completing background task
     * Dismiss the progress dialog
     * **/
    @Override
    protected void onPostExecute(String result) {
        // dismiss the dialog
        AlertDialogManager.dismiss(pDialog);
        // Runs on the UI thread after doInBackground returns, so the fields it reads are already
        // written.
        if (!found) {
            Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
            return;
        }
// The map opens only on SUCCESS. Any other status goes to the error dialog built for that code.
int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        
        if(status==ConnectionResult.SUCCESS){
        // VEHID is the id this task was given, not one read from the reply. Speed and course go as
        // ints and lat/long as doubles, so the reader must use the matching getters.
        Intent i=new Intent(getApplicationContext(),MapActivity.class);
        i.putExtra("VEHID",vehicleid);
        i.putExtra("lat", LATITUDE);
        i.putExtra("long",LONGITUDE);
        i.putExtra("loc",LOCATION);
        i.putExtra("vehno",VEHNO);
        i.putExtra("speed",SPEED);
        i.putExtra("course",COURSE);
        i.putExtra("time",LASTTIME);
        i.putExtra("Engine",engine.getText().toString());
        i.putExtra("type",VEH_TYPE);
        startActivity(i);
        }
        else{
        	// Google Play Services are not available
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
            		LVPDetailsActivity.this, requestCode);
            dialog.show();
        }

    }
}
}
