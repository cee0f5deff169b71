/*
 * Shows one vehicle report, picked by the "type" extra. onCreate reads the vehicle number and date
 * range from the launching Intent and starts at most one of four AsyncTask subclasses. Each task
 * shows a progress dialog and builds a SOAP request with the same four parameters (regno,
 * Client_ID, startDate, endDate). It sends the request to the URL stored in the "LoginPrefs"
 * preferences and expects back a string holding a JSON array. Rows are parsed on the background
 * thread into an activity-level list; onPostExecute then fills the header text views and attaches
 * a new adapter to the ListView. An empty array, or a call that throws one of the caught
 * exceptions, ends with a "No Report found" toast and finish().
 */
package com.fenvevo.rtg2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class ShowReportActivity extends ActionBarActivity
{
	/**
	 * Copied from the Intent extras in onCreate. The tasks read them both on the background
	 * thread, for logging and request parameters, and in onPostExecute, for the header text.
	 */
	String type, regno, StartDate, EndDate;
	/**
	 * Result lists, one per report kind. Each is created empty in onCreate and filled in
	 * doInBackground. It is handed to an adapter only afterwards, in onPostExecute, so the
	 * ListView never holds a list while it is being changed.
	 */
	List<TrackingReport> row;
	TrackingReport_Adapter adapter;
	List<TemperatureReport> Temprow;
	List<EngineReport> EngRow;
	List<ACReport> ACRow;
	ListView lv;

	TemperatureReport_Adapter Temperatureadapter;
	EngineReport_Adapter Engineadapter;
	ACReport_Adapter ACadapter;

	LinearLayout ll;
	public Boolean flag = false;
	double distForward = 0;

	String stdt, eddt;

	/**
	 * title holds the label column and title3 the matching value column, line for line. The
	 * tracking, engine and AC tasks fill title2 and then set it GONE.
	 */
	private TextView title, title2, title3;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_report);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// type must be present, because it is dereferenced below without a null check; regno,
		// StartDate and EndDate are logged and sent as request parameters by every task.
		Intent i = getIntent();
		type = i.getStringExtra("type");
		regno = i.getStringExtra("vehno");
		StartDate = i.getStringExtra("StartDate");
		EndDate = i.getStringExtra("EndDate");

		row = new ArrayList<TrackingReport>();
		Temprow = new ArrayList<TemperatureReport>();
		EngRow = new ArrayList<EngineReport>();
		ACRow = new ArrayList<ACReport>();

		lv = (ListView) findViewById(R.id.reportList);
		getSupportActionBar().setTitle(type);
		
		// equalsIgnoreCase makes the match case-insensitive; for example "temperature report2"
		// still starts GetTemperatureReport, which then picks the second service method. Only one
		// task is started, so only one of the result lists is ever filled.
		if (type.equalsIgnoreCase("Engine Report"))
			new GetEngineReport().execute();
		else if (type.equalsIgnoreCase("Tracking Report"))
			new GetTrackingReport().execute();
		else if (type.equalsIgnoreCase("AC Report"))
			new GetACReport().execute();
		else if (type.equalsIgnoreCase("Temperature Report")
				|| type.equalsIgnoreCase("Temperature Report2"))
			new GetTemperatureReport().execute();
		else{
			// For an unknown type the screen closes at once, without any network call.
			Toast.makeText(getApplicationContext(),
					"No Report found for this vehicle", Toast.LENGTH_LONG).show();
			finish();
		}

		// These lookups run after execute(). onPostExecute is posted to the UI thread and cannot
		// run until onCreate has returned, so these fields are set before any task writes to them.
		title = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title3 = (TextView) findViewById(R.id.title3);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow, enabled in onCreate, closes this screen; returning true marks
		// the event as handled, and other items go to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static final String SOAP_ACTION_PREFIX = "/";
	public static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * Fetches the tracking report: one row per position with time, location, speed and distance.
	 * The header shows the rounded total distance.
	 */
	private class GetTrackingReport extends AsyncTask<String, String, String> {

		private final String SOAP_ACTION = "http://tempuri.org/GetTrackingReport2";
		private static final String METHOD = "GetTrackingReport2";
		double TotalDistance;
		int totalCount, offset1;
		String IsNull;
		/**
		 * Starts null. If the call throws before this is set, equalsIgnoreCase in onPostExecute
		 * throws, and the catch there shows the no-report toast and closes the screen.
		 */
		String nouser;

		private ProgressDialog pDialog;
		/**
		 * Built once when the task object is created. AsyncTask allows one execute() per instance,
		 * so the four properties added in doInBackground are never added twice.
		 */
		SoapObject request = new SoapObject(NAMESPACE, METHOD);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShowReportActivity.this);
			pDialog.setMessage("Loading Report...Please wait");
			pDialog.setIndeterminate(false);
			// Cancelling the dialog only dismisses it; no listener stops the task, so
			// onPostExecute still runs and may still call finish().
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			// Mode 0 is Context.MODE_PRIVATE. The client id and service URL come from values
			// stored under "LoginPrefs"; a missing key gives an empty string.
			SharedPreferences sp = getSharedPreferences("LoginPrefs", 0);
			Log.i(">>>>>", sp.getString("UserId", ""));
			Log.i(">>>>>", sp.getString("ClientId", ""));
			Log.i(">>>>>", sp.getString("Client", ""));
			Log.i(">>>>>", regno);
			Log.i(">>>>>", StartDate);
			Log.i(">>>>>", EndDate);

			PropertyInfo p0;

			// Each name must match the service method's parameter name. All four values are sent
			// as strings, the dates exactly as they arrived in the Intent.
			p0 = new PropertyInfo();
			p0.setName("regno");
			p0.setValue(regno);
			p0.setType(String.class);
			request.addProperty(p0);

			p0 = new PropertyInfo();
			p0.setName("Client_ID");
			p0.setValue(sp.getString("ClientId", ""));
			p0.setType(String.class);
			request.addProperty(p0);

			p0 = new PropertyInfo();
			p0.setName("startDate");
			p0.setValue(StartDate);
			p0.setType(String.class);
			request.addProperty(p0);

			p0 = new PropertyInfo();
			p0.setName("endDate");
			p0.setValue(EndDate);
			p0.setType(String.class);
			request.addProperty(p0);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// dotNet makes ksoap2 write the request in the form .NET services expect, and
			// implicitTypes leaves the xsi:type attributes off the parameters.
			envelope.implicitTypes = true;
			envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
			envelope.dotNet = true;

			MarshalDouble md = new MarshalDouble();
			// The marshal is registered before call() so the envelope can use it when writing and
			// reading.
			md.register(envelope);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					sp.getString("URL", ""));
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The cast assumes the service answers with a single primitive value whose text is
				// the JSON array.
				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
				IsNull = result.toString();
				Log.i("<<<<<<loginStatus<<<<", IsNull);

				// Only the exact text "[]" counts as empty. Any other text goes to JSON parsing,
				// so "[ ]" yields an empty list shown with nouser "false".
				if (IsNull.equalsIgnoreCase("[]"))
				{
					nouser = "true";
				}
				else
				{
					nouser = "false";
					Log.i("<<<<<<loginStatus<<<<", IsNull);

					try {
						// Clearing first keeps the list to this response's rows only.
						row.clear();
						JSONArray jarr = new JSONArray(result.toString());
						for (int i = 0; i < jarr.length(); i++) {
							JSONObject jObject = jarr.getJSONObject(i);
							// getInt and getDouble accept numbers or numeric strings. A missing
							// key or a non-numeric value throws JSONException, which ends the loop
							// but keeps the rows already added.
							TrackingReport report = new TrackingReport(jObject
									.getString("VehPos_R_DateTime"), jObject
									.getString("VehPos_Location"),
									jObject.getInt("VehPos_Speed"), jObject
											.getDouble("Distance"));
							row.add(report);

							// The last row carries the total distance
							TotalDistance = jObject.getDouble("Distance");

						}
					} catch (JSONException e) {
						// A parsing error leaves nouser as "false", so the screen still shows the
						// rows parsed so far and the distance of the last one.
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				// Network, XML and index errors skip the assignment to nouser, so it stays null
				// for onPostExecute.
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			return Integer.toString(totalCount);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground, so the views and the filled row list are
			// only touched here.
			AlertDialogManager.dismiss(pDialog);
			try {
				// nouser is null when the call threw. The NullPointerException then lands in the
				// catch below, which ends the same way as an empty report.
				if (nouser.equalsIgnoreCase("true")) {

					Toast.makeText(getApplicationContext(),
							"No Report found for this vehicle",
							Toast.LENGTH_LONG).show();

					finish();

				} else {

					title.setText("Vehicle:\nFrom:\nTo:\nDistance :");

					// Each value sits on the line of its label in title; a TotalDistance of 12.5
					// shows as 13 KM, because Math.round rounds halves up.
					title3.setText(regno + "\n" + StartDate + "\n" + EndDate
							+ "\n" + Math.round(TotalDistance) + " KM");

					title2.setText(Html
							.fromHtml("Distance :  <font><b>"
									+ Math.round(TotalDistance)
									+ "</b></font> KM"));

					title2.setVisibility(View.GONE);

					// A new adapter over the filled list, built with the application context
					// rather than the activity.
					adapter = new TrackingReport_Adapter(getApplicationContext(),
							R.layout.report_view, row);

					adapter.notifyDataSetChanged();
					lv.setAdapter(adapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				Toast.makeText(getApplicationContext(),
						"No Report found for this vehicle", Toast.LENGTH_LONG)
						.show();
				finish();
			}

		}
	}

	/**
	 * Same request and error flow as GetTrackingReport, against GetEngineReport. Each row is an
	 * on/off interval with start, end, duration and status, and the header shows total on and off
	 * time.
	 */
	private class GetEngineReport extends AsyncTask<String, String, String> {

		private final String SOAP_ACTION = "http://tempuri.org/GetEngineReport";
		private static final String METHOD = "GetEngineReport";

		String TotalOnTime, TotalOffTime;
		int totalCount, offset1;
		String IsNull, nouser;

		private ProgressDialog pDialog;
		SoapObject request = new SoapObject(NAMESPACE, METHOD);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShowReportActivity.this);
			pDialog.setMessage("Loading Report...Please wait");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			SharedPreferences sp = getSharedPreferences("LoginPrefs", 0);
			Log.i(">>>>>", sp.getString("UserId", ""));
			Log.i(">>>>>", sp.getString("ClientId", ""));
			Log.i(">>>>>", sp.getString("Client", ""));
			Log.i(">>>>>", regno);
			Log.i(">>>>>", StartDate);
			Log.i(">>>>>", EndDate);

			PropertyInfo p0;

			p0 = new PropertyInfo();
			p0.setName("regno");
			p0.setValue(regno);
			p0.setType(String.class);
			request.addProperty(p0);

			p0 = new PropertyInfo();
			p0.setName("Client_ID");
			p0.setValue(sp.getString("ClientId", ""));
			p0.setType(String.class);
			request.addProperty(p0);

			p0 = new PropertyInfo();
			p0.setName("startDate");
			p0.setValue(StartDate);
			p0.setType(String.class);
			request.addProperty(p0);

			p0 = new PropertyInfo();
			p0.setName("endDate");
			p0.setValue(EndDate);
			p0.setType(String.class);
			request.addProperty(p0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.implicitTypes = true;
			envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
			envelope.dotNet = true;

			MarshalDouble md = new MarshalDouble();
			md.register(envelope);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					sp.getString("URL", ""));
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
				IsNull = result.toString();

				Log.i("<<<<<<loginStatus<<<<", IsNull);

				if (IsNull.equalsIgnoreCase("[]"))
				{
					nouser = "true";
				}
				else
				{
					nouser = "false";
					Log.i("<<<<<<loginStatus<<<<", IsNull);
					try {
						EngRow.clear();
						JSONArray jarr = new JSONArray(result.toString());
						for (int i = 0; i < jarr.length(); i++) {
							JSONObject jObject = jarr.getJSONObject(i);
							EngineReport report = new EngineReport(jObject
									.getString("Start_Time"), jObject
									.getString("End_Time"), jObject
									.getString("Duration"), jObject
									.getString("Status"),jObject
									.getString("TotalONTime"),jObject
									.getString("TotalOFFTime"));
							EngRow.add(report);

							// Every row is read for these two fields and each pass overwrites
							// them, so the header shows the values of the last parsed row.
							TotalOnTime = jObject.getString("TotalONTime");
							TotalOffTime = jObject.getString("TotalOFFTime");

						}
					} catch (JSONException e) {
						// On a JSON error the totals keep the last row parsed, or stay null if
						// none was parsed; string concatenation then prints null as the text
						// "null" in the header.
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				// As in the tracking task, these failures leave nouser null, which onPostExecute
				// turns into the no-report toast.
				e.printStackTrace();
			}
			return Integer.toString(totalCount);
		}

		@Override
		protected void onPostExecute(String result) {
			AlertDialogManager.dismiss(pDialog);

			try {
				// A null nouser after a failed call throws here and is handled by the catch at the
				// end of this method.
				if (nouser.equalsIgnoreCase("true")) {

					Toast.makeText(getApplicationContext(),
							"No Report found for this vehicle",
							Toast.LENGTH_LONG).show();

					finish();
				}
				else
				{
					// The five labels line up with the five values written to title3.
					title.setText("Vehicle:\nFrom:\nTo:\nTotal on time:\nTotal off time:");
	
					title3.setText(regno + "\n" + StartDate + "\n" + EndDate
							+ "\n" + TotalOnTime + "\n" + TotalOffTime);
	
					title2.setText(Html.fromHtml("<font><b>Total On Time : </font></b>")
							+ TotalOnTime
							+ System.getProperty("line.separator")
							+ Html.fromHtml("<font><b>Total Off Time : </font></b>")
							+ TotalOffTime);
	
					title2.setVisibility(View.GONE);
	
					Engineadapter = new EngineReport_Adapter(getApplicationContext(),
							R.layout.engine_report_view, EngRow);
	
					Engineadapter.notifyDataSetChanged();
					lv.setAdapter(Engineadapter);
				}

			} catch (Exception e) {
				e.printStackTrace();
				
				Toast.makeText(getApplicationContext(),
						"No Report found for this vehicle", Toast.LENGTH_LONG)
						.show();
				finish();
			}
		}
	}

	/**
	 * Mirrors GetEngineReport for the GetACReport method, filling ACRow and reusing the engine row
	 * layout for its list items.
	 */
	private class GetACReport extends AsyncTask<String, String, String> {

		private final String SOAP_ACTION = "http://tempuri.org/GetACReport";
		private static final String METHOD = "GetACReport";

		String TotalOnTime, TotalOffTime;
		int totalCount, offset1;
		String IsNull, nouser;

		private ProgressDialog pDialog;
		SoapObject request = new SoapObject(NAMESPACE, METHOD);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShowReportActivity.this);
			pDialog.setMessage("Loading Report...Please wait");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			SharedPreferences sp = getSharedPreferences("LoginPrefs", 0);
			Log.i(">>>>>", sp.getString("UserId", ""));
			Log.i(">>>>>", sp.getString("ClientId", ""));
			Log.i(">>>>>", sp.getString("Client", ""));
			Log.i(">>>>>", regno);
			Log.i(">>>>>", StartDate);
			Log.i(">>>>>", EndDate);

			PropertyInfo p0;

			p0 = new PropertyInfo();
			p0.setName("regno");
			p0.setValue(regno);
			p0.setType(String.class);
			request.addProperty(p0);

			p0 = new PropertyInfo();
			p0.setName("Client_ID");
			p0.setValue(sp.getString("ClientId", ""));
			p0.setType(String.class);
			request.addProperty(p0);

			p0 = new PropertyInfo();
			p0.setName("startDate");
			p0.setValue(StartDate);
			p0.setType(String.class);
			request.addProperty(p0);

			p0 = new PropertyInfo();
			p0.setName("endDate");
			p0.setValue(EndDate);
			p0.setType(String.class);
			request.addProperty(p0);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.implicitTypes = true;
			envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
			envelope.dotNet = true;

			MarshalDouble md = new MarshalDouble();
			md.register(envelope);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					sp.getString("URL", ""));
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
				IsNull = result.toString();
				Log.i("<<<<<<loginStatus<<<<", IsNull);


				if (IsNull.equalsIgnoreCase("[]"))
				{
					nouser = "true";

				}
				else
				{
					nouser = "false";
					
					Log.i("<<<<<<loginStatus<<<<", IsNull);
					try {
						// Clearing first keeps the list to this response's rows only.
						ACRow.clear();
						JSONArray jarr = new JSONArray(result.toString());
						for (int i = 0; i < jarr.length(); i++) {
							JSONObject jObject = jarr.getJSONObject(i);
							ACReport report = new ACReport(jObject
									.getString("Start_Time"), jObject
									.getString("End_Time"), jObject
									.getString("Duration"), jObject
									.getString("Status"),jObject
									.getString("TotalONTime"),jObject
									.getString("TotalOFFTime"));
							ACRow.add(report);

							// As in the engine task, the last parsed row supplies the header
							// totals.
							TotalOnTime = jObject.getString("TotalONTime");
							TotalOffTime = jObject.getString("TotalOFFTime");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			return Integer.toString(totalCount);
		}

		@Override
		protected void onPostExecute(String result) {
			AlertDialogManager.dismiss(pDialog);
			try {
				// A null nouser after a failed call throws here and reaches the catch below.
				if (nouser.equalsIgnoreCase("true")) {

					Toast.makeText(getApplicationContext(),
							"No Report found for this vehicle",
							Toast.LENGTH_LONG).show();

					finish();
				}
				else
				{
					title.setText("Vehicle:\nFrom:\nTo:\nTotal on time:\nTotal off time:");
	
					title3.setText(regno + "\n" + StartDate + "\n" + EndDate
							+ "\n" + TotalOnTime + "\n" + TotalOffTime);
	
					title2.setText(Html.fromHtml("<font><b>Total On Time : </font></b>")
							+ TotalOnTime
							+ System.getProperty("line.separator")
							+ Html.fromHtml("<font><b>Total Off Time : </font></b>")
							+ TotalOffTime);
	
					title2.setVisibility(View.GONE);
	
					// AC rows are built from the same six JSON fields as engine rows, so they
					// share engine_report_view.
					ACadapter = new ACReport_Adapter(getApplicationContext(),
							R.layout.engine_report_view, ACRow);
	
					ACadapter.notifyDataSetChanged();
					lv.setAdapter(ACadapter);
				}

			} catch (Exception e) {
				e.printStackTrace();

				Toast.makeText(getApplicationContext(),
						"No Report found for this vehicle", Toast.LENGTH_LONG)
						.show();
				
				finish();
			}
		}
	}

	/**
	 * Serves both temperature types. The SOAP method and action are chosen at run time from type,
	 * and each row holds a time, a location and a sensor reading.
	 */
	private class GetTemperatureReport extends AsyncTask<String, String, String> {

		private String SOAP_ACTION = "http://tempuri.org/GetTemperatureReport";
		private static final String METHOD1 = "GetTemperatureReport";
		private static final String METHOD2 = "GetTemperature2Report";
		double TotalDistance;
		int totalCount, offset1;
		String IsNull;
		/**
		 * Starting at "true" means any failure before the assignment below, such as a thrown
		 * network error, shows the no-report toast. onPostExecute therefore needs no try/catch
		 * around its check.
		 */
		String nouser = "true";
		private ProgressDialog pDialog;
		/**
		 * Created in doInBackground rather than at construction, because the method name depends
		 * on type.
		 */
		SoapObject request;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShowReportActivity.this);
			pDialog.setMessage("Loading Report...Please wait");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			SharedPreferences sp = getSharedPreferences("LoginPrefs", 0);

			// The second temperature sensor has its own service method
			if (type.equalsIgnoreCase("Temperature Report")) {
				request = new SoapObject(NAMESPACE, METHOD1);
				SOAP_ACTION = "http://tempuri.org/GetTemperatureReport";
			} else {
				// Any type other than "Temperature Report" (ignoring case) lands here; from
				// onCreate that can only be "Temperature Report2".
				request = new SoapObject(NAMESPACE, METHOD2);
				SOAP_ACTION = "http://tempuri.org/GetTemperature2Report";
			}

			Log.i(">>>>>", sp.getString("UserId", ""));
			Log.i(">>>>>", sp.getString("ClientId", ""));
			Log.i(">>>>>", sp.getString("Client", ""));
			Log.i(">>>>>", regno);
			Log.i(">>>>>", StartDate);
			Log.i(">>>>>", EndDate);

			PropertyInfo p0 = new PropertyInfo();
			p0.setName("regno");
			p0.setValue(regno);
			p0.setType(String.class);
			request.addProperty(p0);

			p0 = new PropertyInfo();
			p0.setName("Client_ID");
			p0.setValue(sp.getString("ClientId", ""));
			p0.setType(String.class);
			request.addProperty(p0);

			p0 = new PropertyInfo();
			p0.setName("startDate");
			p0.setValue(StartDate);
			p0.setType(String.class);
			request.addProperty(p0);

			p0 = new PropertyInfo();
			p0.setName("endDate");
			p0.setValue(EndDate);
			p0.setType(String.class);
			request.addProperty(p0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.implicitTypes = true;
			envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
			envelope.dotNet = true;

			MarshalDouble md = new MarshalDouble();
			md.register(envelope);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					sp.getString("URL", ""));
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
				IsNull = result.toString();
				Log.i("<<<<<<loginStatus<<<<", IsNull);


				if (IsNull.equalsIgnoreCase("[]"))
				{
					nouser = "true";
				}
				else
				{
					nouser = "false";
					
					Log.i("<<<<<<loginStatus<<<<", IsNull);
					try {
						// Clearing first keeps the list to this response's rows only.
						Temprow.clear();
						JSONArray jarr = new JSONArray(result.toString());
						for (int i = 0; i < jarr.length(); i++) {
							JSONObject jObject = jarr.getJSONObject(i);
							TemperatureReport report = new TemperatureReport(jObject
									.getString("VehProp_DateTime"), jObject
									.getString("VehPos_Location"), jObject
									.getDouble("VehProp_Property_Value"));
							Temprow.add(report);
						}

					} catch (JSONException e) {
						// Rows parsed before the error stay and are shown, since nouser is already
						// "false".
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			return Integer.toString(totalCount);
		}

		@Override
		protected void onPostExecute(String result) {
			AlertDialogManager.dismiss(pDialog);
			
			// nouser is never null here, because of its "true" default.
			if (nouser.equalsIgnoreCase("true"))
			{
				Toast.makeText(getApplicationContext(),
						"No Report found for this vehicle", Toast.LENGTH_LONG)
						.show();

				finish();
			}
			else
			{
				// Only three label/value lines here; this task neither sets nor hides title2.
				title.setText("Vehicle:\nFrom:\nTo:");
				title3.setText(regno + "\n" + StartDate + "\n" + EndDate);
				
				Temperatureadapter = new TemperatureReport_Adapter(
						getApplicationContext(), R.layout.report_view, Temprow);
	
				Temperatureadapter.notifyDataSetChanged();
				lv.setAdapter(Temperatureadapter);
			}
		}
	}
}
