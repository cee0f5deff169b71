/*
 * Lets the user choose a graph type, vehicle, date range, time-of-day bounds and frequency, then
 * starts ShowGraphActivity with those choices as extras. onCreate connects the two date fields to
 * date-picker dialogs, fills the time and frequency spinners from resources, and starts two
 * background SOAP calls: one loads graph types and the other loads vehicle registration numbers.
 * Both calls read the user id, client id and service URL from the "LoginPrefs" preferences. When a
 * call finishes, it sets an adapter on its spinner on the UI thread. The generate handler stops
 * until both dates are set and both network-filled spinners have a selection.
 */
package com.fenvevo.rtg2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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

public class GraphActivity extends ActionBarActivity {
    private static final String METHOD = "GetVehicleNo";
    public static final String NAMESPACE = "http://tempuri.org/";
    public static final String SOAP_ACTION_PREFIX = "/";
    private final String SOAP_ACTION = NAMESPACE + METHOD;
    EditText st, ed;
    Spinner graph, start, end, freq, veh;
    Button generate;
    /**
     * Holds the last date picked in either dialog and starts as today. The month is zero-based as
     * in Calendar, so the listeners add one before showing it.
     */
    private int year, month, day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        graph = (Spinner) findViewById(R.id.spGraph);
        start = (Spinner) findViewById(R.id.spStartTime);
        end = (Spinner) findViewById(R.id.spEndTime);
        freq = (Spinner) findViewById(R.id.spFrequency);
        veh = (Spinner) findViewById(R.id.spVehicle);

        st = (EditText) findViewById(R.id.edtGraphStartDate);
        ed = (EditText) findViewById(R.id.edtGraphEndDate);
        generate = (Button) findViewById(R.id.btnGenerateGraph);
        final Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The date fields cannot take focus, so the keyboard stays hidden and a tap goes straight
        // to the click listener that opens the picker.
        st.setFocusable(false);
        st.setFocusableInTouchMode(false);
        ed.setFocusable(false);
        ed.setFocusableInTouchMode(false);

        // Dialog id 1 edits the start date and id 2 the end date; onCreateDialog maps these ids to
        // the two listeners.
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

        generate.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for empty text. Only the date listeners write these
                // fields, so any picked date passes this check.
                if ((st.getText().toString().matches("")) || (ed.getText().toString().matches(""))) {
                    Toast.makeText(GraphActivity.this.getApplicationContext(), "Please enter start date and end date", Toast.LENGTH_LONG).show();
                } else if (graph.getSelectedItem() == null || veh.getSelectedItem() == null) {
                    // The graph types or the vehicles are not loaded.
                    Toast.makeText(GraphActivity.this.getApplicationContext(), "Please select graph type and vehicle", Toast.LENGTH_LONG).show();
                } else {

                // The time and frequency spinners get their entries from resources in onCreate,
                // before this handler can run. Graph and vehicle entries arrive later from the
                // network.
                String SelectGraph=graph.getSelectedItem().toString();
                    String SelectVeh=veh.getSelectedItem().toString();
                    String StartDate = st.getText().toString();
                    String EndDate = ed.getText().toString();
                    String StartTime = start.getSelectedItem().toString();
                    String EndTime = end.getSelectedItem().toString();
                    // Each stamp is the picked date text, one space, then the chosen time item, so
                    // the next screen receives date and time in one string.
                    String s = StartDate + " " + StartTime;
                    String t = EndDate + " " + EndTime;

                    Toast.makeText(GraphActivity.this.getApplicationContext(),"type= "+ SelectGraph +" reg= "+ SelectVeh +" st= " + s + " ed= "+ t +"Freq= "+freq.getSelectedItem().toString(), Toast.LENGTH_LONG).show();
                    // If you rename an extra key (type, vehno, StartDate, EndDate, Frequency),
                    // make the same change wherever ShowGraphActivity reads it.
                    Intent intent = new Intent(getApplicationContext(), ShowGraphActivity.class);
                    intent.putExtra("type",SelectGraph);
                    intent.putExtra("vehno",SelectVeh);
                    intent.putExtra("StartDate",s);
                    intent.putExtra("EndDate",t);
                    intent.putExtra("Frequency",freq.getSelectedItem().toString());
                    GraphActivity.this.startActivity(intent);
                }
            }
        });


        // The start, end and frequency spinners use fixed resource arrays and share the custom
        // drop-down row layout.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.stTime, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_view);
        start.setAdapter(adapter);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                R.array.endTime, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(R.layout.spinner_view);
        end.setAdapter(adapter1);

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.frequency, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(R.layout.spinner_view);
        freq.setAdapter(adapter2);

        // Each task shows its own progress dialog. Until a task finishes, its spinner has no
        // adapter and getSelectedItem returns null, which the generate handler checks for.
        new GetGraphType().execute();
        new GetVehicleNo().execute();
    }

    /**
     * showDialog calls this for ids 1 and 2; any other id returns null, so no dialog appears.
     * showDialog keeps a created dialog and reuses it, so this runs once per id and the shared
     * date only sets a picker's first opening.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                return new DatePickerDialog(this, pickerListener, year, month, day);
            case 2:
                return new DatePickerDialog(this, pickerListenerED, year, month, day);
        }
        return null;
    }
    /**
     * Stores the picked date in the shared fields and writes it to the start field as
     * year-month-day, with a one-based month and no zero padding. For example, month index 2 and
     * day 5 end in "-3-5".
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            st.clearComposingText();
            st.setText(new StringBuilder().append(year).append("-")
                    .append(month + 1).append("-").append(day));
        }
    };

    /**
     * Works like pickerListener but for the end field. Picking here also overwrites the shared
     * date fields.
     */
    private DatePickerDialog.OnDateSetListener pickerListenerED = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            ed.clearComposingText();
            ed.setText(new StringBuilder().append(year).append("-")
                    .append(month + 1).append("-").append(day));
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches graph type names from the GetGraphType SOAP method and appends them after the names
     * in the graphType resource array. The merged list becomes the graph spinner's entries. An
     * empty or failed call leaves only the resource names.
     */
    private class GetGraphType extends AsyncTask<String, String, String> {

        /**
         * METHOD here resolves to the nested constant, so the action is NAMESPACE followed by
         * GetGraphType, not the outer GetVehicleNo.
         */
        private final String SOAP_ACTION = NAMESPACE + METHOD;
        private static final String METHOD = "GetGraphType";
        String nouser, IsNull;
        private ProgressDialog pDialog;
        List<String> graphsData = new ArrayList<String>();

        SoapObject request = new SoapObject(NAMESPACE, METHOD);
        /**
         * Loaded when the task is built on the UI thread. doInBackground replaces it with the
         * merged list, and onPostExecute reads it.
         */
        String array[] = getResources().getStringArray(R.array.graphType);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(GraphActivity.this);
            pDialog.setMessage("Loading...Please wait");
            pDialog.setIndeterminate(false);
            // Cancelling the dialog only hides it; the request keeps running and still fills the
            // spinner.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // The IDs and endpoint URL come from preferences; a missing key becomes an empty
            // string and is sent as such.
            SharedPreferences sharedpreferences = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
            Log.i(">>>>>", sharedpreferences.getString("UserId", ""));
            Log.i(">>>>>", sharedpreferences.getString("ClientId", ""));
            Log.i(">>>>>", sharedpreferences.getString("Client", ""));
            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("userID");
            propertyInfo.setValue(sharedpreferences.getString("UserId", ""));
            propertyInfo.setType(String.class);
            request.addProperty(propertyInfo);

            PropertyInfo propertyInfo1 = new PropertyInfo();
            propertyInfo1.setName("clientID");
            propertyInfo1.setValue(sharedpreferences.getString("ClientId", ""));
            propertyInfo1.setType(String.class);
            request.addProperty(propertyInfo1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // Turns on ksoap2's .NET compatibility mode for how the request is encoded.
            envelope.dotNet = true;
            HttpTransportSE transport = new HttpTransportSE(sharedpreferences.getString("URL",""));

            try {
                // This is a blocking network call on the worker thread. The response is read as a
                // single primitive whose text is a JSON array of objects.
                transport.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();


                IsNull = response.toString();
                // The literal text "[]" means the service returned no rows, so the resource names
                // stay as they are.
                if (IsNull.equalsIgnoreCase("[]")) {
                    nouser = "true";
                } else {
                    nouser = "false";
                    Log.i("<<<<<<loginStatus<<<<", IsNull);
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(response.toString());
                        ArrayList<String> graphTypes = new ArrayList<String>();

                        System.out.println("--array.length--" + array.length);
                        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList
                        // before adding. Each object's Graph_Type_Name is appended after the
                        // resource names: two resource names and three JSON rows give five entries
                        // in that order.
                        List list = Arrays.asList(array);
                        graphTypes = new ArrayList(list);

                        System.out.println("--array.length--" + array.length);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject e = jsonArray.getJSONObject(i);
                            String graphType = e.getString("Graph_Type_Name");
                            graphTypes.add(graphType);
                            }
                        // toArray allocates a larger array when the list outgrows the one passed
                        // in, so array receives every entry.
                        array= graphTypes.toArray(new String[list.size()]);



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                // On a caught failure the stack trace is printed and array keeps its earlier
                // value, because it is reassigned only after the loop ends.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }catch (java.lang.ArrayIndexOutOfBoundsException ar){
                ar.printStackTrace();
            }

            // The return value is unused; onPostExecute reads the task's fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            AlertDialogManager.dismiss(pDialog);
            // Setting a non-empty adapter selects its first entry, so a graph type is selected
            // without user action.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(GraphActivity.this.getApplicationContext(),R.layout.spinner_view,array);
            adapter.setDropDownViewResource(R.layout.spinner_view);
            adapter.notifyDataSetChanged();
            graph.setAdapter(adapter);
        }
    }

    /**
     * Sends the same request as GetGraphType but calls GetVehicleNo, and each JSON object's Reg_no
     * becomes one entry. There is no local base list, so an empty or failed call leaves the
     * vehicle spinner empty and the generate handler shows its warning.
     */
    private class GetVehicleNo extends AsyncTask<String, String, String> {

        private final String SOAP_ACTION = NAMESPACE + METHOD;
        private static final String METHOD = "GetVehicleNo";
        String nouser, IsNull;
        private ProgressDialog pDialog;
        /**
         * Filled on the worker thread and passed to an adapter only in onPostExecute, after
         * doInBackground has returned.
         */
        List<String> vehicles = new ArrayList<String>();

        SoapObject request = new SoapObject(NAMESPACE, METHOD);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(GraphActivity.this);
            pDialog.setMessage("Loading...Please wait");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences sharedpreferences = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
            Log.i(">>>>>", sharedpreferences.getString("UserId", ""));
            Log.i(">>>>>", sharedpreferences.getString("ClientId", ""));
            Log.i(">>>>>", sharedpreferences.getString("Client", ""));
            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("userID");
            propertyInfo.setValue(sharedpreferences.getString("UserId", ""));
            propertyInfo.setType(String.class);
            request.addProperty(propertyInfo);

            PropertyInfo propertyInfo1 = new PropertyInfo();
            propertyInfo1.setName("clientID");
            propertyInfo1.setValue(sharedpreferences.getString("ClientId", ""));
            propertyInfo1.setType(String.class);
            request.addProperty(propertyInfo1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            HttpTransportSE transport = new HttpTransportSE(sharedpreferences.getString("URL",""));

            try {
                transport.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();


                IsNull = response.toString();
                if (IsNull.equalsIgnoreCase("[]")) {
                    nouser = "true";
                } else {
                    nouser = "false";
                    Log.i("<<<<<<loginStatus<<<<", IsNull);
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(response.toString());

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject e = jsonArray.getJSONObject(i);
                            String regNo = e.getString("Reg_no");

                            vehicles.add(regNo);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }catch (java.lang.ArrayIndexOutOfBoundsException ar){
                ar.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String result) {

            AlertDialogManager.dismiss(pDialog);
            // The adapter wraps this same list, so the spinner shows exactly the registration
            // numbers gathered above.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(GraphActivity.this.getApplicationContext(),R.layout.spinner_view,vehicles);
            adapter.setDropDownViewResource(R.layout.spinner_view);
            adapter.notifyDataSetChanged();
            veh.setAdapter(adapter);
        }
    }
}
