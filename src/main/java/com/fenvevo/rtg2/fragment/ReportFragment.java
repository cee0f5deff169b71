/*
 * Lets the user choose a report type, a vehicle and a start and end date with time, then opens
 * ShowReportActivity with those choices as extras. When the view is created, the report,
 * start-time and end-time spinners are filled from resource arrays. Two background SOAP tasks then
 * load the vehicle registration numbers and extra report types from the endpoint stored in
 * "LoginPrefs". Tapping a date field records which field is being edited in dateFlag and opens the
 * date picker. onDateSet then opens the time picker, and onTimeSet stores the combined value, so a
 * date is only saved after both pickers complete in that order.
 */
package com.fenvevo.rtg2.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.fenvevo.rtg2.AlertDialogManager;
import com.fenvevo.rtg2.R;
import com.fenvevo.rtg2.ShowReportActivity;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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

/**
 * Acts as the listener for both picker dialogs, so the date and time results for either field come
 * back through onDateSet and onTimeSet and are routed by dateFlag.
 */
public class ReportFragment extends Fragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private int year;
    private int stmonth,  edmonth; private int day;
    Spinner report,start,end,veh;
    Button generate;
    RelativeLayout startDate,endDate;
    EditText st,ed;
    /**
     * Created once in onCreate and reused for both date fields, so it reopens at whatever it last
     * showed rather than at today.
     */
    DatePickerDialog datePickerDialog;
    Calendar myCalendar=Calendar.getInstance();
    private static final String METHOD = "GetVehicleNo";
    public static final String SOAP_ACTION_PREFIX = "/";
    public static final String NAMESPACE = "http://tempuri.org/";
    private final String  SOAP_ACTION = "http://tempuri.org/"+METHOD ;
    /**
     * dateFlag holds "startDate" or "stopDate" and decides which field a finished pick fills.
     * mStartDate and mEndDate hold only the date part, such as "Y/3/5", and are used for the range
     * check.
     */
    String dateFlag="";String mStartDate="";String mEndDate="";
    TimePickerDialog timePickerDialog;
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    /**
     * The date plus the time, such as "Y/3/5 9:5", sent to ShowReportActivity as the StartDate and
     * EndDate extras.
     */
    String mStartDateTime="";String mEndDateTime="";
    private static String staticDate1;
    private static String staticDate2;
    /**
     * Scratch strings shared by onDateSet and onTimeSet: finalDateTime is year-first for the
     * service and the range check, and finalDateTime1 is day-first for display.
     */
    String finalDateTime="";String finalDateTime1="";
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public ReportFragment() {
        // Required empty public constructor
    }



    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ReportFragment.
     */
    public static ReportFragment newInstance(String param1, String param2) {
        // Values go into the arguments bundle rather than fields so that onCreate can read them
        // back after the system recreates the fragment.
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds both picker dialogs here, starting at the current date and time with this fragment as
     * the listener. The field tap handlers added later in onViewCreated assume these dialogs
     * already exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        final Calendar calendar = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(ReportFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
        timePickerDialog = TimePickerDialog.newInstance(ReportFragment.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_reports, container, false);
    }

    /**
     * Forwards only when a listener is set; onDetach clears it back to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback through which this fragment can report an interaction
     * to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void updateLabel(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
        if(dateFlag.equalsIgnoreCase("startDate")) {
            st.setText(s);
        }else if(dateFlag.equalsIgnoreCase("stopDate")){
            ed.setText(s);
            ed.setText(sdf.format(myCalendar.getTime()));
        }
    }
    /**
     * Binds the views, makes the two date fields open pickers instead of the keyboard, wires the
     * generate button and fills the spinners. It then starts the two service tasks, whose results
     * replace the vehicle and report spinner adapters when they finish.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        report = (Spinner) view.findViewById(R.id.spReport);
        start = (Spinner) view.findViewById(R.id.spReportStartTime);
        end = (Spinner) view.findViewById(R.id.spReportEndTime);
        veh = (Spinner) view.findViewById(R.id.spReportVehicle);
        st = (EditText) view.findViewById(R.id.edtReportStartDate);
        ed = (EditText) view.findViewById(R.id.edtReportEndDate);
        generate=(Button)view.findViewById(R.id.btnGenerateReport);
        startDate=(RelativeLayout)view.findViewById(R.id.startDate);
        endDate=(RelativeLayout)view.findViewById(R.id.endDate);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        stmonth = c.get(Calendar.MONTH);
        edmonth=c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // With focus disabled, a tap is delivered to the click listeners below and no text cursor
        // or keyboard appears, so the date fields can only be filled through the pickers.
        st.setFocusable(false);
        st.setFocusableInTouchMode(false);
        ed.setFocusable(false);
        ed.setFocusableInTouchMode(false);
        st.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFlag="startDate";
                // The year range is reapplied on each tap, and the day tap does not close the
                // dialog; the user confirms the date explicitly.
                datePickerDialog.setYearRange(1950, 2037);
                datePickerDialog.setCloseOnSingleTapDay(false);
                datePickerDialog.show(getActivity().getSupportFragmentManager(),DATEPICKER_TAG);
            }
        });

        ed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dateFlag="stopDate";
                datePickerDialog.setYearRange(1950, 2037);
                datePickerDialog.setCloseOnSingleTapDay(false);
                datePickerDialog.show(getActivity().getSupportFragmentManager(),DATEPICKER_TAG);
            }

        });

        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty pattern matches only an empty string, so this catches a field the
                // pickers never filled.
                if(st.getText().toString().matches("")||ed.getText().toString().matches("")){
                    Toast.makeText(getActivity(),"Please enter start date and end date",Toast.LENGTH_LONG).show();
                }else if(veh.getSelectedItem()==null){
                    // No vehicle was loaded for the account.
                    Toast.makeText(getActivity(),"Please select vehicle",Toast.LENGTH_LONG).show();
                }else{
                    // The type is whatever the report spinner shows at the moment, either a
                    // built-in entry or one appended by GetReportType.
                    String type=report.getSelectedItem().toString();
                    String vehno=veh.getSelectedItem().toString();
                    Date startDate = null,endDate = null;
                    // The date-only strings look like "Y/3/5" without zero padding. They still
                    // parse because SimpleDateFormat reads numeric fields of fewer digits than the
                    // pattern shows.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    // Days in UTC are all 24 hours long, so a daylight saving change cannot
                    // shorten the span.
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        startDate = sdf.parse(mStartDate);
                        endDate = sdf.parse(mEndDate);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Both parsed values are midnight UTC, so the difference is a whole number of
                    // days and the chosen times play no part in this check.
                    long differenceInDates=getDifference(startDate,endDate);

                    // Equal dates give 0 and pass, an end ten days after the start gives 10 and
                    // passes, and eleven days gives 11 and is rejected. An end one day before the
                    // start gives -1 and is rejected by the second branch.
                    if(differenceInDates > 10)
                        Toast.makeText(getActivity(),"Date difference should not be more than 10 days",Toast.LENGTH_LONG).show();
                    else if(differenceInDates < 0)
                        Toast.makeText(getActivity(),"Start date should be less than end date",Toast.LENGTH_LONG).show();
                    else{
                    // The extras carry the date-with-time strings, not the date-only ones used for
                    // the check above.
                    Intent i=new Intent(getActivity(),ShowReportActivity.class);
                    i.putExtra("type",type);
                    i.putExtra("vehno",vehno);
                    i.putExtra("StartDate",mStartDateTime);
                    i.putExtra("EndDate",mEndDateTime);
                    startActivity(i);
                }}
            }
        });

        // The report spinner starts with the built-in types; GetReportType later replaces its
        // adapter with these types plus any from the service.
        ArrayAdapter<CharSequence>adapter=ArrayAdapter.createFromResource(getActivity(),R.array.reportType,android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_view);
        report.setAdapter(adapter);

        ArrayAdapter<CharSequence>adapter1=ArrayAdapter.createFromResource(getActivity(),R.array.stTime,android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(R.layout.spinner_view);
        start.setAdapter(adapter1);

        ArrayAdapter<CharSequence>adapter2=ArrayAdapter.createFromResource(getActivity(),R.array.endTime,android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(R.layout.spinner_view);
        end.setAdapter(adapter2);

        // Each task shows its own progress dialog, so two may be open at once. Both read the
        // account and endpoint from "LoginPrefs" independently.
        new GetVehicleNo().execute();
        new GetReportType().execute();
    }
    /**
     * Get a diff between two dates
     * @param  oldDate the old date
     * @param newDate the newer date
     * @return the diff value, in the days
     */
    public long getDifference(Date oldDate, Date newDate) {


        // Find the difference, difference in milliseconds
        long diff = newDate.getTime() - oldDate.getTime();

        // Debug output to standard output only; the result depends solely on diff.
        System.out.println("startDate : " + oldDate);
        System.out.println("endDate : "+ newDate);
        System.out.println("different : " + diff);

        // Splits the millisecond span into parts for the printout. For example, 90,061,000 ms
        // gives 1 day, 1 hour, 1 minute and 1 second.
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        // Integer division truncates toward zero, so a span of 10 days and 23 hours yields 10. A
        // negative span stays negative, which the caller uses to detect a start after the end.
        long diffInDays=diff / (60 * 60 * 24 * 1000);

        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                diffInDays,
                diffHours,
                diffMinutes,
                diffSeconds);
        // Only whole days are returned; the hour, minute and second parts are used just for the
        // printout.
        return diffInDays;
    }
    /**
     * The settings item is consumed without any action; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Fetches the registration numbers for the stored user and client and makes them the vehicle
     * spinner's entries. If nothing is loaded, the spinner stays empty and the generate button
     * asks the user to select a vehicle.
     */
    private class GetVehicleNo extends AsyncTask<String, String, String> {
        private static final String METHOD = "GetVehicleNo";
        String IsNull, nouser;
        private ProgressDialog pDialog;
        /**
         * Filled on the background thread and read in onPostExecute. AsyncTask makes background
         * writes visible there.
         */
        List<String> vehicles=new ArrayList<String>();
        private final String SOAP_ACTION = "http://tempuri.org/" + METHOD;
        /**
         * Built per task instance and given its properties in doInBackground. An AsyncTask runs
         * only once, so the properties are added a single time.
         */
        SoapObject request = new SoapObject(NAMESPACE, METHOD);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...Please wait");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String userId, clientId, restoredUrl;
            // UserId is sent as userID and ClientId as clientID. The endpoint comes from the
            // stored "URL". A missing key falls back to an empty string.
            // The view's context stays set after the user leaves the screen, unlike getActivity().
            SharedPreferences settings=veh.getContext().getSharedPreferences("LoginPrefs",0);
            userId = settings.getString("UserId","");
            clientId = settings.getString("ClientId","");
            restoredUrl=settings.getString("URL","");
            Log.i(">>>>>",settings.getString("UserId",""));
            Log.i(">>>>>",settings.getString("ClientId",""));
            Log.i(">>>>>",settings.getString("Client",""));
            // Property names and order must match what the GetVehicleNo operation expects: userID
            // first, then clientID.
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("userID");
            pi1.setValue(userId);
            pi1.setType(String.class);

            request.addProperty(pi1);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("clientID");
            pi3.setValue(clientId);
            pi3.setType(String.class);

            request.addProperty(pi3);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // Formats the envelope the way ksoap2 does for .NET-style services.
            envelope.dotNet=true;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(restoredUrl);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The reply is expected as one primitive string holding JSON text.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                IsNull = response.toString();
                // An empty JSON array means the account has no vehicles, and the list stays empty.
                if (IsNull.equalsIgnoreCase("[]")) {
                    nouser = "true";
                } else {
                    nouser = "false";

                    Log.i("<<<<<<loginStatus<<<<", IsNull);
                    JSONArray array = null;
                    try {
                        array = new JSONArray(response.toString());

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            // Each element must be an object with "Reg_no". A JSONException stops
                            // the loop, keeping only the numbers added before it.
                            vehicles.add(json.getString("Reg_no"));


                        }
                    } catch(JSONException ex){ex.printStackTrace();}
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            catch(ArrayIndexOutOfBoundsException ex){
                ex.printStackTrace();
            }
            // The result is not used; the outcome is carried in the vehicles field.
            return null;
        }

        @Override
        protected void onPostExecute(String loginStatus) {
            AlertDialogManager.dismiss(pDialog);
            // The user may have left the screen while the request ran.
            if (getActivity() == null) {
                return;
            }
            // The adapter wraps the list as collected, so its order is the service's order.
            ArrayAdapter<String> adapter=new ArrayAdapter<>(getActivity(),R.layout.spinner_view,vehicles);
            adapter.setDropDownViewResource(R.layout.spinner_view);
            adapter.notifyDataSetChanged();
            veh.setAdapter(adapter);

        }
    }
    /**
     * Same request flow as GetVehicleNo, but for the GetReportType operation. The report type
     * names it returns are added after the built-in types in the report spinner.
     */
    private class GetReportType extends AsyncTask<String, String, String> {
        private static final String METHOD = "GetReportType";
        String IsNull, nouser;
        private ProgressDialog pDialog;
        List<String> graphsData=new ArrayList<String>();
        private final String SOAP_ACTION = "http://tempuri.org/" + METHOD;
        SoapObject request = new SoapObject(NAMESPACE, METHOD);

        // Built-in report types; types from the service are appended to them
        String[] array = getResources().getStringArray(R.array.reportType);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...Please wait");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String userId, clientId, restoredUrl;
            SharedPreferences settings = veh.getContext().getSharedPreferences("LoginPrefs", 0);

            userId = settings.getString("UserId","");
            clientId = settings.getString("ClientId","");
            restoredUrl=settings.getString("URL","");
            Log.i(">>>>>",settings.getString("UserId",""));
            Log.i(">>>>>",settings.getString("ClientId",""));
            Log.i(">>>>>",settings.getString("Client",""));
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("userID");
            pi1.setValue(userId);
            pi1.setType(String.class);

            request.addProperty(pi1);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("clientID");
            pi3.setValue(clientId);
            pi3.setType(String.class);

            request.addProperty(pi3);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet=true;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(restoredUrl);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                IsNull = response.toString();
                if (IsNull.equalsIgnoreCase("[]")) {
                    nouser = "true";
                } else {
                    nouser = "false";

                    Log.i("<<<<<<loginStatus<<<<", IsNull);
                    JSONArray a = null;
                    try {
                        a = new JSONArray(response.toString());
                        System.out.println("--array.length--"+array.length);
                        // The copy starts with the built-in types, so service types follow them.
                        // For example, 3 built-ins plus 2 returned names give a 5-entry array.
                        List<String> asList = Arrays.asList(array);
                        ArrayList<String> listArray = new ArrayList<>(asList);
                        System.out.println("--array.length--"+array.length);

                        for (int i = 0; i < a.length(); i++) {
                            JSONObject json = a.getJSONObject(i);
                            listArray.add(json.getString("Report_Type_Name"));
                        }
                       // Replaced only after the loop completes. A parse error leaves array
                       // holding just the built-in types, and the passed size only hints the
                       // length, since toArray allocates a larger array when needed.
                       array=listArray.toArray(new String[asList.size()]);
                    } catch(JSONException ex){ex.printStackTrace();}
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            catch(ArrayIndexOutOfBoundsException ex){
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String loginStatus) {
            AlertDialogManager.dismiss(pDialog);
            if (getActivity() == null) {
                return;
            }
            // Replaces the resource adapter set in onViewCreated, resetting the report selection.
            ArrayAdapter<String> adapter=new ArrayAdapter<>(getActivity(),R.layout.spinner_view,array);
            adapter.setDropDownViewResource(R.layout.spinner_view);
            adapter.notifyDataSetChanged();
            report.setAdapter(adapter);

        }
    }
    /**
     * The picker's month is zero-based, as in Calendar.MONTH, so it is raised by one. For example,
     * month 2, day 5 gives "Y/3/5" and "5-3-Y". Both strings are rebuilt here, and the time picker
     * is opened to finish the selection.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        finalDateTime="";
        month=month +1;
        finalDateTime=year+"/"+month+"/"+day;
        finalDateTime1=day+"-"+month+"-"+year;

        timePickerDialog.setVibrate(false);
        timePickerDialog.setCloseOnSingleTapMinute(false);
        timePickerDialog.show(getActivity().getSupportFragmentManager(), TIMEPICKER_TAG);
    }

    /**
     * Relies on onDateSet having just rebuilt both strings, since the time is appended to them.
     * Hour 9 and minute 5 give "9:5", with no zero padding.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        // Saved before the time is appended, so mStartDate and mEndDate keep the date-only form
        // that the range check parses.
        String date=finalDateTime;
        finalDateTime=finalDateTime+" "+hourOfDay+":"+minute;
        finalDateTime1=finalDateTime1+" "+hourOfDay+":"+minute;

        // With any other dateFlag value, the formatted strings are built but not stored.
        if(dateFlag.equalsIgnoreCase("startDate")) {
            st.setText(finalDateTime1);
            mStartDateTime=finalDateTime;
            mStartDate=date;
        }else if(dateFlag.equalsIgnoreCase("stopDate")){
            ed.setText(finalDateTime1);
            mEndDateTime=finalDateTime;
            mEndDate=date;
        }
    }
}
