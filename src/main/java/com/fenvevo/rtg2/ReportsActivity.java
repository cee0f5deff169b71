/*
 * Lets the user choose a report type, a vehicle, a start and end date and a start and end time,
 * then opens ShowReportActivity with those choices once the dates are set, a vehicle exists and
 * the span is 0 to 10 whole days. onCreate wires the two read-only date fields to picker dialogs
 * and fills the time and report spinners from resources. It also starts two background SOAP
 * lookups, one that fills the vehicle spinner and one that appends server report names to the
 * report spinner. The picker listeners write both the visible field text and the static
 * day/month/year strings, and the generate handler depends on both.
 */
package com.fenvevo.rtg2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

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

public class ReportsActivity extends ActionBarActivity {

	private static final String METHOD = "GetVehicleNo";
	public static final String NAMESPACE = "http://tempuri.org/";
	public static final String SOAP_ACTION_PREFIX = "/";
	private final String SOAP_ACTION = NAMESPACE + METHOD;
	/**
	 * Picker state: stmonth and edmonth start zero-based from Calendar and are stored one-based
	 * after a pick. Both pickers share year and day, so a pick in either one overwrites them.
	 */
	private int year, stmonth, day, edmonth;
	/**
	 * These are static, so the last picked dates outlive this activity instance and are shared by
	 * every instance in the process. Each holds an unpadded day/month/year string, and only the
	 * picker listeners set them.
	 */
	private static String staticDate1,staticDate2;
	EditText st,ed;
	Button generate;
	Spinner report,start,end, veh;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reports);
		report = (Spinner)findViewById(R.id.spReport);
		start = (Spinner)findViewById(R.id.spReportStartTime);
		end = (Spinner)findViewById(R.id.spReportEndTime);
		veh = (Spinner)findViewById(R.id.spReportVehicle);
		st = (EditText)findViewById(R.id.edtReportStartDate);
		ed = (EditText)findViewById(R.id.edtReportEndDate);
		generate = (Button)findViewById(R.id.btnGenerateReport);

		// Today's date seeds the initial selection of both pickers.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		stmonth = c.get(Calendar.MONTH);
		edmonth = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		ActionBar actionBar = getSupportActionBar();
		// show the Up button in the action bar
		actionBar.setDisplayHomeAsUpEnabled(true);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// With no focus, the keyboard (kept hidden above) never opens for the date fields, and a
		// tap only fires the click listener that opens a picker.
		st.setFocusable(false);
		st.setFocusableInTouchMode(false);
		ed.setFocusable(false);
		ed.setFocusableInTouchMode(false);
		
		// Tapping a date field opens its picker by id, 1 for start and 2 for end, matched in
		// onCreateDialog. showDialog builds each dialog once and reuses it afterwards.
		st.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(1);
			}
		});
		
		ed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(2);
			}
		});
		
		generate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The regex "" matches only an empty string, so this tests for no date picked. The
				// static dates are also unset when the fields were restored without the picker.
				if(st.getText().toString().matches("") || ed.getText().toString().matches("")
						|| staticDate1 == null || staticDate2 == null)
				{
					Toast.makeText(getApplicationContext(), "Please enter start date and end date", Toast.LENGTH_LONG).show();
				}
				else if(veh.getSelectedItem() == null)
				{
					// No vehicle was loaded for the account.
					Toast.makeText(getApplicationContext(), "Please select vehicle", Toast.LENGTH_LONG).show();
				}
				else
				{
					String type = report.getSelectedItem().toString();
					String vehNo = veh.getSelectedItem().toString();
					String stdt = st.getText().toString();
					String eddt = ed.getText().toString();
					String sttime = start.getSelectedItem().toString();
					String endtime = end.getSelectedItem().toString();
					// The extras carry the displayed year-month-day text plus the chosen time
					// after a space. For example, a field showing Y-3-5 with a chosen time becomes
					// "Y-3-5 " followed by that time.
					String stDate = stdt+" "+sttime;
					String edDate = eddt+" "+endtime;
					
					Date dateSt = null,dateEd = null;
					// The range check parses the picker's day/month/year strings, not the
					// displayed field text. SimpleDateFormat accepts fewer digits than the pattern
					// when parsing, so an unpadded 5/3 reads the same as 05/03.
					SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
					// Days in UTC are all 24 hours long, so a daylight saving change cannot shorten
					// the span.
					format.setTimeZone(TimeZone.getTimeZone("UTC"));
					try {
						System.out.println("staticDate1 : "+staticDate1);
						System.out.println("staticDate2 : "+staticDate2);
						dateSt = format.parse(staticDate1);
						dateEd =format.parse(staticDate2);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// This is the number of whole days from start to end. The same day gives 0 and
					// an end before the start gives a negative count. Only more than 10 is
					// refused, so a span of exactly 10 days passes.
					long dateDiff = getDifference(dateSt, dateEd);
					if(dateDiff > 10)
					{
						Toast.makeText(getApplicationContext(), "Date difference should not be more than 10 days", Toast.LENGTH_LONG).show();
					}
					else if(dateDiff < 0)
					{
						Toast.makeText(getApplicationContext(), "Start date should be less than end date", Toast.LENGTH_LONG).show();
					}
					else
					{
					// This is reached only when 0 <= dateDiff <= 10 and the vehicle spinner has a
					// selection.
					Intent i = new Intent(getApplicationContext(),ShowReportActivity.class);
					i.putExtra("type", type);
					i.putExtra("vehno", vehNo);
					i.putExtra("StartDate", stDate);
					i.putExtra("EndDate", edDate);
					startActivity(i);
					}
				}
			}
		});
		
		// The report spinner first shows just the resource list. GetReportType later replaces this
		// adapter with that list plus the names from the server.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.reportType,
						android.R.layout.simple_spinner_item);

		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(R.layout.spinner_view);
		report.setAdapter(adapter);
		
		ArrayAdapter<CharSequence> adapterSt = ArrayAdapter
				.createFromResource(this, R.array.stTime,
						android.R.layout.simple_spinner_item);

		// Specify the layout to use when the list of choices appears
		adapterSt.setDropDownViewResource(R.layout.spinner_view);
		start.setAdapter(adapterSt);
		
		ArrayAdapter<CharSequence> adapterEd = ArrayAdapter
				.createFromResource(this, R.array.endTime,
						android.R.layout.simple_spinner_item);

		// Specify the layout to use when the list of choices appears
		adapterEd.setDropDownViewResource(R.layout.spinner_view);
		end.setAdapter(adapterEd);

		// Each lookup replaces a spinner adapter when it finishes. Until the vehicle list arrives,
		// the vehicle spinner has no adapter and no selection, so generate asks for a vehicle.
		new GetVehicleNo().execute();
		new GetReportType().execute();
	}
	
	/**
	 * Converts the millisecond gap to whole days by dividing by 86,400,000 and truncating toward
	 * zero. A gap of 864,000,000 ms gives 10, and minus half a day gives 0, not -1. Both dates
	 * must be non-null, and the printed breakdown into days, hours, minutes and seconds only logs
	 * the gap.
	 */
	public long getDifference(Date startDate, Date endDate){
		long difference =  endDate.getTime() - startDate.getTime();
		System.out.println("startDate : "+startDate);
		System.out.println("endDate : "+endDate);
		System.out.println("different : "+difference);
		
        // 1000*60*60*24 is the int 86,400,000, well inside int range, and is widened to long for
        // the division.
        long daysBetween = (difference / (1000*60*60*24));
        
        System.out.printf ("%d days, %d hours, %d minutes, %d seconds%n", 
        	    difference / (1000*60*60*24),
        	    difference % (1000*60*60*24) / (1000*60*60),
        	    difference % (1000*60*60) / (1000*60),
        	    difference % (1000*60) / 1000);
        
        return daysBetween;
    }
	
	/**
	 * Builds the picker for each id that showDialog uses, opened on the stored year, month and
	 * day. Any other id returns null, which means no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			return new DatePickerDialog(this, pickerListener, year, stmonth,
					day);
		case 2:
			return new DatePickerDialog(this, pickerListenerED, year, edmonth,
					day);
		}

		return null;
	}
	
	/**
	 * DatePicker months are zero-based, so 1 is added before storing. For example, selectedMonth 2
	 * and day 5 give staticDate1 "5/3/" plus the year and field text of the year followed by
	 * "-3-5". The field text goes into the extras, while staticDate1 is what gets range-checked.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			stmonth = selectedMonth;
			day = selectedDay;

			st.clearComposingText();
			stmonth = stmonth + 1;
			staticDate1="";
			staticDate1 = day+"/"+stmonth+"/"+year;

			st.setText(new StringBuilder().append(year).append("-")
					.append(stmonth).append("-").append(day));

		}
	};
	
	/**
	 * The end-date counterpart writes edmonth, staticDate2 and the end field the same way. It also
	 * overwrites the shared year and day.
	 */
	private DatePickerDialog.OnDateSetListener pickerListenerED = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedyear,
				int selectedmonth, int selectedday) {
			year = selectedyear;
			edmonth = selectedmonth;
			day = selectedday;

			ed.clearComposingText();
			edmonth = edmonth + 1;
			staticDate2 = "";
			staticDate2 = day + "/" + edmonth + "/" + year;

			ed.setText(new StringBuilder().append(year).append("-")
					.append(edmonth).append("-").append(day));
		}
	};
	
	/**
	 * Returns true without adding any items to the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Asks the service for report types for the stored user and client, then appends each
	 * Report_Type_Name after the resource entries in array. onPostExecute rebuilds the report
	 * spinner from array, so after a failure or an empty reply the spinner keeps only the resource
	 * entries.
	 */
	private class GetReportType extends AsyncTask<String, String, String> {
		String IsNull, nouser;
		private ProgressDialog pDialog;
		private static final String METHOD = "GetReportType";
		private final String SOAP_ACTION = NAMESPACE + GetReportType.METHOD;
		List<String> graphsData = new ArrayList<String>();
		SoapObject request = new SoapObject(NAMESPACE, METHOD);
		/**
		 * This is read when the task is constructed on the UI thread in onCreate, before
		 * doInBackground runs.
		 */
		String[] array = getResources().getStringArray(R.array.reportType);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ReportsActivity.this);
			pDialog.setMessage("Loading...Please wait");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			String result = null;
			// The user id, client id and service URL come from the LoginPrefs file, and a missing
			// key becomes an empty string.
			SharedPreferences prefs = getSharedPreferences("LoginPrefs", 0);
			Log.i(">>>>>", prefs.getString("UserId", ""));
			Log.i(">>>>>", prefs.getString("ClientId", ""));
			Log.i(">>>>>", prefs.getString("Client", ""));

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("userID");
			pi1.setValue(prefs.getString("UserId", ""));
			pi1.setType(String.class);
			request.addProperty(pi1);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("clientID");
			pi2.setValue(prefs.getString("ClientId", ""));
			pi2.setType(String.class);
			request.addProperty(pi2);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// The dotNet flag makes ksoap2 encode the request in the form .NET web services
			// expect.
			envelope.dotNet = true;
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
						System.out.println("--array.length--" + array.length);
						List<String> selectedList = Arrays.asList(array);
						ArrayList<String> tempSelectedList = new ArrayList<String>(
								selectedList);
						System.out.println("--array.length--" + array.length);
						for (int i = 0; i < jsonArray.length(); i++) {
							tempSelectedList.add(jsonArray.getJSONObject(i)
									.getString("Report_Type_Name"));
						}
						// The array passed in is smaller than the list, so toArray allocates a new
						// array of the full size.
						array = tempSelectedList.toArray(new String[selectedList.size()]);
					} catch (JSONException e) {
						e.printStackTrace();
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

		@Override
		protected void onPostExecute(String result) {
			AlertDialogManager.dismiss(pDialog);
			// A Spinner given a new non-empty adapter selects position 0, so any earlier report
			// choice is reset.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_view, array);
			adapter.setDropDownViewResource(R.layout.spinner_view);
			adapter.notifyDataSetChanged();
			report.setAdapter(adapter);
		}
	}

	/**
	 * Sends the same userID/clientID request to GetVehicleNo and collects each Reg_no into
	 * vehicles in reply order. An empty or failed reply leaves the list empty, and the vehicle
	 * spinner then has no selection.
	 */
	private class GetVehicleNo extends AsyncTask<String, String, String> {
		String IsNull, nouser;
		private ProgressDialog pDialog;
		private static final String METHOD = "GetVehicleNo";
		private final String SOAP_ACTION = NAMESPACE + GetVehicleNo.METHOD;
		List<String> vehicles = new ArrayList<String>();
		SoapObject request = new SoapObject(NAMESPACE, METHOD);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ReportsActivity.this);
			pDialog.setMessage("Loading...Please wait");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			String result = null;
			SharedPreferences prefs = getSharedPreferences("LoginPrefs", 0);
			Log.i(">>>>>", prefs.getString("UserId", ""));
			Log.i(">>>>>", prefs.getString("ClientId", ""));
			Log.i(">>>>>", prefs.getString("Client", ""));

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("userID");
			pi1.setValue(prefs.getString("UserId", ""));
			pi1.setType(String.class);
			request.addProperty(pi1);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("clientID");
			pi2.setValue(prefs.getString("ClientId", ""));
			pi2.setType(String.class);
			request.addProperty(pi2);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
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
						JSONObject json_data;
						for (int i = 0; i < jsonArray.length(); i++) {
							json_data = jsonArray.getJSONObject(i);
							vehicles.add(json_data.getString("Reg_no"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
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

		@Override
		protected void onPostExecute(String result) {
			AlertDialogManager.dismiss(pDialog);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_view, vehicles);
			adapter.setDropDownViewResource(R.layout.spinner_view);
			adapter.notifyDataSetChanged();
			veh.setAdapter(adapter);
		}
	}

}
