/*
 * Fetches temperature readings for one vehicle and time span and draws them as a scrollable,
 * zoomable line graph. onCreate reads the vehicle number and start and end strings from the
 * launching intent, then starts GetTemperatureGraph. The task sends them as SOAP arguments to the
 * URL stored in LoginPrefs and turns the JSON reply into graph points. onPostExecute then either
 * adds the graph to the layout or, when no points were built, shows a toast and closes the screen.
 */
package com.fenvevo.rtg2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import java.io.IOException;
import java.util.ArrayList;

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

public class ShowGraphActivity extends Activity {

	private static final String METHOD = "GetTemperatureGraph";
	public static final String NAMESPACE = "http://tempuri.org/";
	public static final String SOAP_ACTION_PREFIX = "/";
	private final String SOAP_ACTION = NAMESPACE + METHOD;

	/**
	 * These are filled from the launching intent in onCreate. Only regno, StartDate and EndDate
	 * are sent to the service.
	 */
	String type, regno, StartDate, EndDate, stdt, eddt, sttm, edtm, frq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_graph);
		
		Intent in = getIntent();
		type = in.getStringExtra("type");
		regno = in.getStringExtra("vehno");
		StartDate = in.getStringExtra("StartDate");
		EndDate = in.getStringExtra("EndDate");
		frq = in.getStringExtra("Frequency");
		new GetTemperatureGraph().execute();
	}
	
	/**
	 * The task's state is used across threads: doInBackground fills data, and onPostExecute reads
	 * it on the UI thread after the progress dialog is shown and dismissed.
	 */
	private class GetTemperatureGraph extends AsyncTask<String, String, String> {
		String IsNull, nouser;
		private ProgressDialog pDialog;
		
		ArrayList<String> Temp = new ArrayList<String>();
		SoapObject request = new SoapObject(NAMESPACE, METHOD);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShowGraphActivity.this);
			pDialog.setMessage("Loading Graph...Please wait");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Holds one point per JSON object: x is the object's index in the reply and y is its
		 * Temperature string parsed as a double. Points are therefore evenly spaced whatever the
		 * reading times; for example, two objects with "4.5" and "5" give (0, 4.5) and (1, 5).
		 */
		GraphView.GraphViewData[] data;
		@Override
		protected String doInBackground(String... args) {
			String result = null;
			SharedPreferences prefs = getSharedPreferences("LoginPrefs", 0);
			Log.i(">>>>>", prefs.getString("UserId", ""));
			Log.i(">>>>>", prefs.getString("ClientId", ""));
			Log.i(">>>>>", prefs.getString("Client", ""));
			Log.i(">>>>>", regno);
			Log.i(">>>>>", StartDate);
			Log.i(">>>>>", EndDate);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("regno");
			pi1.setValue(regno);
			pi1.setType(String.class);
			request.addProperty(pi1);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("startDate");
			pi2.setValue(StartDate);
			pi2.setType(String.class);
			request.addProperty(pi2);
			
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("endDate");
			pi3.setValue(EndDate);
			pi3.setType(String.class);
			request.addProperty(pi3);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			// The service URL comes from LoginPrefs and is an empty string if it was never stored.
			final String IP = prefs.getString("URL", "");
			HttpTransportSE androidHttpTransport = new HttpTransportSE(IP);
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				IsNull = response.toString();// IsNull give response from web
												// service

				if (IsNull.equalsIgnoreCase("[]")) {
					nouser = "true";
				} else {
					nouser = "false";
					Log.i("<<<<<<loginStatus<<<<", IsNull);
					try {
						JSONArray jsonArray = new JSONArray(response.toString());
						data = new GraphView.GraphViewData[jsonArray.length()];
						JSONObject json_data;
						for (int i = 0; i < jsonArray.length(); i++) {
							json_data = jsonArray.getJSONObject(i);
							data[i] = new GraphView.GraphViewData(i, Double.parseDouble(json_data.getString("Temperature")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A partly filled series cannot be drawn.
						data = null;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}catch(ArrayIndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}

			return result;
		}

		private String[] Temperatures;
		@Override
		protected void onPostExecute(String result) {
			AlertDialogManager.dismiss(pDialog);
			// data stays null after an empty reply or a failed call: there is nothing to draw.
			if (data == null) {
				Toast.makeText(getApplicationContext(),
						"No Report found for this vehicle", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			
			// The whole array becomes a single series on a line graph titled "Temperature Graph".
			GraphViewSeries exampleSeries = new GraphViewSeries(data);
			
			GraphView graphView  = new LineGraphView(getApplicationContext(),"Temperature Graph");
			
			graphView.addSeries(exampleSeries); // data
			graphView.getGraphViewStyle().setHorizontalLabelsColor(Color.WHITE);
			graphView.getGraphViewStyle().setVerticalLabelsColor(Color.WHITE);
			graphView.getGraphViewStyle().setTextSize(getResources().getDimension(R.dimen.small));
			// The initial viewport shows only part of the x range. Scaling and scrolling let the
			// user pinch and drag to reach the remaining points.
			graphView.setViewPort(2, 100);
			graphView.getGraphViewStyle().setNumVerticalLabels(18);
			graphView.setScalable(true);
			graphView.setScrollable(true);
			 // The graph is added to the R.id.layout container of activity_show_graph, because it
			 // is created in code.
			 LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
			 layout.addView(graphView);
			
		}
	}

}
