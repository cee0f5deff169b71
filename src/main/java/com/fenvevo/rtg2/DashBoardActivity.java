/*
 * Shows a list of vehicle status rows fetched from a SOAP service and lets the user open one row
 * in a detail screen. onCreate checks connectivity and then starts GetLvpData, which sends the
 * stored user and client IDs to the LVP operation. The search button starts GetVehicleLvpData,
 * which also sends the typed registration number to GetVehicleLVP. Each task parses the reply's
 * JSON array text into LVP objects on a worker thread, then on the UI thread stores them in the
 * shared row field and builds a new Dashboard_Adapter over them. Tapping a row copies its
 * displayed text into extras for LVPDetailsActivity, and the logout menu item clears the login
 * flag and returns to LoginActivity.
 */
package com.fenvevo.rtg2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvevo.rtg2.activity.LoginActivity;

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
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DashBoardActivity extends ActionBarActivity {

	ListView lv;
	EditText search;
	Dashboard_Adapter adapter;
	/**
	 * Rows currently behind the list. Each task copies this reference when it is constructed and
	 * replaces it in onPostExecute.
	 */
	List<LVP> row;
	ImageButton refresh;
	ImageButton searchVeh;
	private static final String METHOD = "LVP";
	public static final String SOAP_ACTION_PREFIX = "/";
	public static final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/" + METHOD;
    /**
     * Loads all rows for the logged-in user and client. A new instance is created for every run
     * because an AsyncTask executes only once and its request gains properties in doInBackground.
     */
    private class GetLvpData extends AsyncTask<String, String, String> {
		private ProgressDialog pDialog;
		SoapObject request = new SoapObject(NAMESPACE, METHOD);
        /**
         * Holds the raw reply text, and "true" or "false" depending on whether that reply was
         * "[]". Both stay null if the call throws.
         */
        String IsNull, nouser;
        /**
         * This task's rows, hiding the activity's: the worker fills a new list while the adapter
         * still shows the old one, and onPostExecute hands it over on the UI thread.
         */
        List<LVP> row = DashBoardActivity.this.row;
        @Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(DashBoardActivity.this);
			pDialog.setMessage("Loading...Please wait");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// Reads the IDs and service URL saved under LoginPrefs. A missing key becomes an empty
			// string, which is still sent.
			SharedPreferences prefs = getSharedPreferences("LoginPrefs",
					MODE_PRIVATE);
			Log.i(">>>>>", prefs.getString("UserId", ""));
			Log.i(">>>>>", prefs.getString("ClientId", ""));
			Log.i(">>>>>", prefs.getString("Client", ""));
			PropertyInfo userIdNumber = new PropertyInfo();
			userIdNumber.setName("userID");
			userIdNumber.setValue(prefs.getString("UserId", ""));
			userIdNumber.setType(String.class);
			request.addProperty(userIdNumber);

			PropertyInfo clientIdNumber = new PropertyInfo();
			clientIdNumber.setName("clientID");
			clientIdNumber.setValue(prefs.getString("ClientId", ""));
			clientIdNumber.setType(String.class);
			request.addProperty(clientIdNumber);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Tells ksoap2 to write the request in the style .NET web services expect.
			envelope.dotNet = true;
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					prefs.getString("URL", ""));
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The operation returns one string, the text of a JSON array, so the response is
				// cast to SoapPrimitive rather than walked as a SoapObject.
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				IsNull = response.toString();
				// Only the exact two-character text "[]" counts as empty. Something like "[ ]"
				// goes to the parser instead and yields zero rows.
				if (IsNull.equalsIgnoreCase("[]")) {
					nouser = "true";
				} else {
					nouser = "false";
					Log.i("<<<<<<loginStatus<<<<", IsNull);
					try {
						// A new list is started only when the reply is not "[]". An empty
						// reply or a transport error leaves the previous rows in place.
						row = new ArrayList<LVP>();
						JSONArray arr = new JSONArray(response.toString());
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							LVP lvp = new LVP( obj.getString("LVP_Veh_Reg_No"),
											obj.getString("LVP_Driver_Name"),
											obj.getString("LVP_DateTime1"),
											obj.getString("LVP_Location"),
											obj.getString("LVP_Engine"),
											obj.getString("LVP_Bonnet"),
											obj.getString("LVP_Boot"),
											obj.getString("LVP_Battery"),
											obj.getString("LVP_Power"),
											obj.getInt("LVP_Speed"),
											obj.getInt("LVP_Veh_ID"),
											obj.getString("LVP_Temperature"),
											obj.getString("LVP_AC"),
											obj.getString("LVP_Generator"),
											obj.getString("Cur_Date"),
											obj.getString("VehModel"),
											obj.getString("VehSim"),
											"",
											"",
											""
											);
							// Driver details are optional in the response
							try{
							lvp.setDrivername(obj.getString("Drivername"));
							lvp.setDriverContact(obj.getString("DriverContact"));
							}catch(Exception e){
								e.printStackTrace();
							}
							// Added even when the driver lookup above failed, keeping whatever the
							// constructor set.
							row.add(lvp);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}catch (ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
			// The result is ignored. onPostExecute reads the task's fields instead.
			return null;
			}

		@Override
		protected void onPostExecute(String result) {
			AlertDialogManager.dismiss(pDialog);
			// Publishes the task's list. If the call failed or returned "[]", this is still the
			// list captured at construction, so the screen redraws the old rows.
			DashBoardActivity.this.row = row;
			adapter = new Dashboard_Adapter(DashBoardActivity.this, R.layout.dashboard_view,
					row);
			adapter.notifyDataSetChanged();
			lv.setAdapter(adapter);
			// Set again on every load, replacing the previous listener.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
					// Values are read back from the tapped row's views, not from the row list, so
					// the detail screen gets exactly the text the adapter displayed.
					TextView Tregno;
					Tregno = (TextView) arg1.findViewById(R.id.txtRegno);
					String TRegno = Tregno.getText().toString();

					TextView Tdate;
					Tdate = (TextView) arg1.findViewById(R.id.txtDate);
					String TDate = Tdate.getText().toString();

					TextView Tloc;
					Tloc = (TextView) arg1.findViewById(R.id.txtLocation);
					String TLoc = Tloc.getText().toString();

					TextView Tspeed;
					Tspeed = (TextView) arg1.findViewById(R.id.txtSpeed);
					String TSpeed = Tspeed.getText().toString();

					TextView Ttemp;
					Ttemp = (TextView) arg1.findViewById(R.id.txtTemp);
					String TTemp = Ttemp.getText().toString();

					TextView Tac;
					Tac = (TextView) arg1.findViewById(R.id.txtAC);
					String TAC = Tac.getText().toString();

					TextView Tengine;
					Tengine = (TextView) arg1.findViewById(R.id.txtIgnition);
					String TEngine = Tengine.getText().toString();

					TextView Tdriver;
					Tdriver = (TextView) arg1.findViewById(R.id.txtDriver);
					String TDriver = Tdriver.getText().toString();
					
					TextView VehId;
					VehId = (TextView) arg1.findViewById(R.id.txtVehId);
					String VehicleId = VehId.getText().toString();
					
					TextView seatbelt;
					seatbelt = (TextView) arg1.findViewById(R.id.txtSeatBelt);
					String seatbeltstatus = seatbelt.getText().toString();


					// Each value travels under its own extra key; for example, the registration
					// text goes under "veh" and the vehicle id text under "VehId".
					Intent myIntent = new Intent(
							getApplicationContext(),
							LVPDetailsActivity.class);
					myIntent.putExtra("veh", TRegno);
					myIntent.putExtra("time", TDate);
					myIntent.putExtra("loc", TLoc);
					myIntent.putExtra("speed", TSpeed);
					myIntent.putExtra("temp", TTemp);
					myIntent.putExtra("ac", TAC);
					myIntent.putExtra("engine", TEngine);
					myIntent.putExtra("driver", TDriver);
					myIntent.putExtra("VehId", VehicleId);
					myIntent.putExtra("seatbelt", seatbeltstatus);
					startActivity(myIntent);
				}
			});
		}

	}
    /**
     * Loads rows for the registration number typed into the search box, using the GetVehicleLVP
     * operation. It shows no progress dialog, and it answers an empty reply with a toast instead
     * of redrawing.
     */
    private class GetVehicleLvpData extends AsyncTask<String, String, String> {
		private ProgressDialog pDialog;
		
		private static final String METHOD = "GetVehicleLVP";
		private final String SOAP_ACTION = "http://tempuri.org/" + METHOD;
		SoapObject request = new SoapObject(NAMESPACE, METHOD);
        String IsNull, nouser;
        String Regno;
        /** This task's rows, hiding the activity's, as in GetLvpData. */
        List<LVP> row = DashBoardActivity.this.row;
       
        @Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(String... args) {
			SharedPreferences prefs = getSharedPreferences("LoginPrefs",
					MODE_PRIVATE);
			Log.i(">>>>>", prefs.getString("UserId", ""));
			Log.i(">>>>>", prefs.getString("ClientId", ""));
			Log.i(">>>>>", prefs.getString("Client", ""));
			PropertyInfo userIdNumber = new PropertyInfo();
			userIdNumber.setName("userID");
			userIdNumber.setValue(prefs.getString("UserId", ""));
			userIdNumber.setType(String.class);
			request.addProperty(userIdNumber);

			PropertyInfo clientIdNumber = new PropertyInfo();
			clientIdNumber.setName("clientID");
			clientIdNumber.setValue(prefs.getString("ClientId", ""));
			clientIdNumber.setType(String.class);
			request.addProperty(clientIdNumber);
			
			PropertyInfo VehNo = new PropertyInfo();
			VehNo.setName("regno");
			// The search box is read on the worker thread when this line runs, not when the button
			// was clicked.
			VehNo.setValue(search.getText().toString());
			VehNo.setType(String.class);
			request.addProperty(VehNo);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					prefs.getString("URL", ""));
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				IsNull = response.toString();
				if (IsNull.equalsIgnoreCase("[]")) {
					nouser = "true";
				} else {
					nouser = "false";
					Log.i("<<<<<<loginStatus<<<<", IsNull);
					try {
						row = new ArrayList<LVP>();
						JSONArray arr = new JSONArray(response.toString());
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							LVP lvp = new LVP( obj.getString("LVP_Veh_Reg_No"),
											obj.getString("LVP_Driver_Name"),
											obj.getString("LVP_DateTime1"),
											obj.getString("LVP_Location"),
											obj.getString("LVP_Engine"),
											obj.getString("LVP_Bonnet"),
											obj.getString("LVP_Boot"),
											obj.getString("LVP_Battery"),
											obj.getString("LVP_Power"),
											obj.getInt("LVP_Speed"),
											obj.getInt("LVP_Veh_ID"),
											obj.getString("LVP_Temperature"),
											obj.getString("LVP_AC"),
											obj.getString("LVP_Generator"),
											obj.getString("Cur_Date"),
											obj.getString("VehModel"),
											obj.getString("VehSim"),
											"",
											"",
											""
											);
							// Driver details are optional in the response
							try{
							lvp.setDrivername(obj.getString("Drivername"));
							lvp.setDriverContact(obj.getString("DriverContact"));
							}catch(Exception e){
								e.printStackTrace();
							}
							row.add(lvp);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}catch (ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
			return null;
			}

		@Override
		protected void onPostExecute(String result) {
			// The constant comes first so that a null nouser, left behind when the call threw,
			// falls to the else branch without an exception. That branch then redraws the rows
			// captured at construction.
			if ("true".equalsIgnoreCase(nouser)) {
				Toast.makeText(getApplicationContext(),
						"Vehicle Not Found...Please check vehicle number", Toast.LENGTH_LONG).show();
			} else{
				DashBoardActivity.this.row = row;
				adapter = new Dashboard_Adapter(DashBoardActivity.this, R.layout.dashboard_view,
						row);
				adapter.notifyDataSetChanged();
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
						TextView Tregno;
						Tregno = (TextView) arg1.findViewById(R.id.txtRegno);
						String TRegno = Tregno.getText().toString();

						TextView Tdate;
						Tdate = (TextView) arg1.findViewById(R.id.txtDate);
						String TDate = Tdate.getText().toString();

						TextView Tloc;
						Tloc = (TextView) arg1.findViewById(R.id.txtLocation);
						String TLoc = Tloc.getText().toString();

						TextView Tspeed;
						Tspeed = (TextView) arg1.findViewById(R.id.txtSpeed);
						String TSpeed = Tspeed.getText().toString();

						TextView Ttemp;
						Ttemp = (TextView) arg1.findViewById(R.id.txtTemp);
						String TTemp = Ttemp.getText().toString();

						TextView Tac;
						Tac = (TextView) arg1.findViewById(R.id.txtAC);
						String TAC = Tac.getText().toString();

						TextView Tengine;
						Tengine = (TextView) arg1.findViewById(R.id.txtIgnition);
						String TEngine = Tengine.getText().toString();

						TextView Tdriver;
						Tdriver = (TextView) arg1.findViewById(R.id.txtDriver);
						String TDriver = Tdriver.getText().toString();
						
						TextView VehId;
						VehId = (TextView) arg1.findViewById(R.id.txtVehId);
						String VehicleId = VehId.getText().toString();
						
						TextView seatbelt;
						seatbelt = (TextView) arg1.findViewById(R.id.txtSeatBelt);
						String seatbeltstatus = seatbelt.getText().toString();


						Intent myIntent = new Intent(
								getApplicationContext(),
								LVPDetailsActivity.class);
						myIntent.putExtra("veh", TRegno);
						myIntent.putExtra("time", TDate);
						myIntent.putExtra("loc", TLoc);
						myIntent.putExtra("speed", TSpeed);
						myIntent.putExtra("temp", TTemp);
						myIntent.putExtra("ac", TAC);
						myIntent.putExtra("engine", TEngine);
						myIntent.putExtra("driver", TDriver);
						myIntent.putExtra("VehId", VehicleId);
						myIntent.putExtra("seatbelt", seatbeltstatus);
						startActivity(myIntent);
					}
				});

			} 
		}

	}

	/**
	 * Consulted before every request. Each button click asks it again rather than reusing the
	 * result from onCreate.
	 */
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dash_board);
		
		// Set before any task is constructed, since each task's row field copies this reference.
		row=new ArrayList<LVP>();
		lv=(ListView) findViewById(R.id.listLVP);
		refresh=(ImageButton) findViewById(R.id.btnRefresh);
		search = (EditText) findViewById(R.id.txtSearchVehicle);
		searchVeh=(ImageButton) findViewById(R.id.imageButtonSearch);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent) {
			alert.showAlertDialog(DashBoardActivity.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// Returning here skips the first load and also the button listeners below, so neither
			// is set up during this creation.
			return;
		}
		
		new GetLvpData().execute();
		
		
		searchVeh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String regno = search.getText().toString();
				// matches("") is true only for empty text. A value made of spaces passes and is
				// sent as the registration number.
				if (regno.matches("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter vehicle Registration Number",
							Toast.LENGTH_LONG).show();
				}
				else{
					isInternetPresent = cd.isConnectingToInternet();
					if (!isInternetPresent) {
						alert.showAlertDialog(DashBoardActivity.this,
								"Internet Connection Error",
								"Please connect to working Internet connection", false);
						return;
						}
	                new GetVehicleLvpData().execute();
				}
			}
		});
		
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isInternetPresent = cd.isConnectingToInternet();
				if (!isInternetPresent) {
					alert.showAlertDialog(DashBoardActivity.this,
							"Internet Connection Error",
							"Please connect to working Internet connection", false);
					return;
				}

				// Runs a fresh task each time. It reloads the full list and replaces any search
				// result on screen.
				new GetLvpData().execute();
			}
		});
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dash_board, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_logout) {
			// Removing IsLoggedIn from the preferences named by LoginActivity.LOGINPREF ends the
			// session. commit writes the change synchronously, before the login screen starts.
			getSharedPreferences(LoginActivity.LOGINPREF, MODE_PRIVATE).edit().remove("IsLoggedIn").commit();
			Intent myIntent = new Intent(getApplicationContext(),
					LoginActivity.class);
			// NEW_TASK together with CLEAR_TASK drops this activity and the rest of the back
			// stack, so Back from the login screen does not return here.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(myIntent);
			finish();
		}

		// Reached for every item, including after logout.
		return super.onOptionsItemSelected(item);
	}
}
