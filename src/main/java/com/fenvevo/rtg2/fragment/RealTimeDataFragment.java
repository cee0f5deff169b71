/*
 * Shows a pull-to-refresh list of vehicles' latest position records, lets the user search it by
 * registration number, and opens a map screen for a tapped vehicle. onViewCreated looks up the
 * views and wires the listeners. Each network action first checks connectivity through cd, then
 * runs one of three AsyncTasks. Every task sends a SOAP request carrying userID and clientID from
 * the "LoginPrefs" preferences to the URL stored there, and gets back one string holding a JSON
 * array. GetLvpData and GetVehicleLvpData turn that array into LVP rows for Dashboard_Adapter, and
 * both attach a click handler that starts GetLatLongData for the tapped row. GetLatLongData fills
 * the static position fields and starts MapActivity from them.
 */
package com.fenvevo.rtg2.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.fenvevo.rtg2.AlertDialogManager;
import com.fenvevo.rtg2.ConnectionDetector;
import com.fenvevo.rtg2.Dashboard_Adapter;
import com.fenvevo.rtg2.LVP;
import com.fenvevo.rtg2.MapActivity;
import com.fenvevo.rtg2.R;
import com.fenvevo.rtg2.utils.PullToRefreshListView;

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

public class RealTimeDataFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * SOAP operation for the full vehicle list; SOAP_ACTION (namespace plus method name) is the
     * action GetLvpData sends. GetVehicleLvpData declares its own METHOD and SOAP_ACTION, which
     * hide these two inside that class.
     */
    private static final String METHOD = "LVP";
    private final String SOAP_ACTION = "http://tempuri.org/" + METHOD;

    /**
     * SOAP operation for one vehicle's detailed record, sent by GetLatLongData with its vehicle
     * id.
     */
    private static final String METHOD1 = "GetLVPFromColumnNames";
    private final String SOAP_ACTION1 = "http://tempuri.org/" + METHOD1;

    /**
     * Namespace of every SoapObject request built in this class.
     */
    public static final String NAMESPACE = "http://tempuri.org/";
    public static final String NAMESPACE1 = "http://tempuri.org/";
    public static final String SOAP_ACTION_PREFIX = "/";


    private final String SOAP_ACTION_MAP_SENSOR_DATA="http://tempuri.org/GetColumnNames";


    /**
     * Re-read from cd just before each network task starts, so its value reflects the most recent
     * check.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();

    /**
     * Vehicle rows from the most recent full load. GetLvpData assigns a fresh list on its worker
     * thread and binds it to lv in onPostExecute.
     */
    List<LVP> row;
    /**
     * Both list tasks replace this view's adapter and item click listener when they finish.
     */
    PullToRefreshListView lv;
    Dashboard_Adapter adapter;
    EditText search;
    ImageButton refresh, searchVeh;
    String mAnalogTemp, mDigitalTemp, mAC, mDriver, mSeatBelt, mDoor, mDallasTemp;


    /**
     * Position of the last vehicle fetched by GetLatLongData. These fields are static, so they are
     * shared by all instances of this fragment. They are written on the task's worker thread and
     * read in its onPostExecute, and each later fetch overwrites them.
     */
    public static double LATITUDE;
    public static double LONGITUDE;
    public static String VEHNO;
    public static String LOCATION;
    public static String LASTTIME;
    public static int SPEED;
    public static int COURSE;
    public static  String VEH_TYPE;

    /**
     * Set to null in onDetach; onButtonPressed forwards only when it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    public RealTimeDataFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RealTimeDataFragment.
     */
    public static RealTimeDataFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
        RealTimeDataFragment fragment = new RealTimeDataFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The inflated layout must provide listLVP, btnRefresh, txtSearchVehicle and
     * imageButtonSearch, because onViewCreated casts each lookup to its widget type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_dash_board, container, false);
    }

    /**
     * Passes the uri to the listener only when one is set.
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
        // Clearing the listener on detach keeps onButtonPressed from calling into an activity that
        // is gone.
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list starts empty. If no data arrives, GetLvpData's size check leaves the list view
        // without an adapter.
        row = new ArrayList<>();
        lv = (PullToRefreshListView) view.findViewById(R.id.listLVP);
        refresh = (ImageButton) view.findViewById(R.id.btnRefresh);
        search = (EditText) view.findViewById(R.id.txtSearchVehicle);
        searchVeh = (ImageButton) view.findViewById(R.id.imageButtonSearch);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout holds the
        // search box.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The detector gets the application context, so it does not hold on to the activity.
        cd = new ConnectionDetector(getActivity().getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Without a connection only the first load is skipped; the listeners below are attached
        // either way, so pull-to-refresh, the refresh button and the search box work once it is
        // back.
        if (!isInternetPresent) {
            // Internet Connection is not present
            alert.showAlertDialog(getActivity(), "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        } else {
            // First load of the full list. It runs only when the check above found a connection.
            GetLvpData GetLvpData = new GetLvpData();
            GetLvpData.execute();
        }

        // Pull-to-refresh re-checks connectivity on each pull and then reloads the full list. Any
        // exception raised while starting the load is printed and ignored.
        lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                try {
                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        // Internet Connection is not present
                        alert.showAlertDialog(getActivity(),
                                "Internet Connection Error",
                                "Please connect to working Internet connection", false);

                    } else {
                        GetLvpData GetLvpData = new GetLvpData();
                        GetLvpData.execute();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Watches the search box so each edit starts a vehicle search.
        search.addTextChangedListener(new TextWatcher()  {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every character typed or deleted, so several searches can be running at
                // once. Each one replaces the list's adapter when it finishes.
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    // Internet Connection is not present
                    alert.showAlertDialog(getActivity(),
                            "Internet Connection Error",
                            "Please connect to working Internet connection", false);

                } else {

                    GetVehicleLvpData GetVehicleLvpData = new GetVehicleLvpData();
                    GetVehicleLvpData.execute();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }




        });


        // Same path as pull-to-refresh: check connectivity, then reload the full list.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    // Internet Connection is not present
                    alert.showAlertDialog(getActivity(),
                            "Internet Connection Error",
                            "Please connect to working Internet connection", false);

                } else {
                    GetLvpData GetLvpData = new GetLvpData();
                    GetLvpData.execute();
                }

            }
        });


    }

    /**
     * Fetches one vehicle's detailed record through GetLVPFromColumnNames and, on success, opens
     * MapActivity. Position values go into the fragment's static fields and sensor values go into
     * this task's fields. found decides whether the map opens.
     */
    private class GetLatLongData extends AsyncTask<String, String, String> {

        private String IsNull;
        private ProgressDialog pDialog;
        /**
         * Sensor values for the map screen: the reply's string, the marker "exclude" when the key
         * is absent, or null when parsing stopped before they were reached.
         */
        String LVP_AC, LVP_Seatbelt, LVP_Door, LVP_Fuel, LVP_Temperature, LVP_Temperature2, LVP_Temperature3, LVP_Temperature4,
                LVP_Driver_Name, LVP_Generator;

        /**
         * Each AsyncTask instance can run only once, so the three properties below are added to
         * this request exactly once.
         */
        SoapObject request = new SoapObject(NAMESPACE, METHOD1);
        String bottomTray = "";
        /**
         * Vehicle id and ignition text come from the TextViews of the tapped list row.
         */
        private String vehicleid = "", engine;
        // Set once the required keys of the reply are read; without them no map is opened.
        private boolean found;


        public GetLatLongData(String vehicleid, String engine) {
            this.vehicleid = vehicleid;
            this.engine = engine;

        }


        @Override
        protected String doInBackground(String... aurl) {


            try {
                Log.i("<<<<<<<<<<<<<", vehicleid);
                // Missing preference keys give empty strings. With an empty URL the call fails,
                // the failure is caught, found stays false and the user sees the error toast.
                SharedPreferences prefs = getActivity().getSharedPreferences("LoginPrefs", getActivity().MODE_PRIVATE);

                // The properties go in the order userID, clientID, vehid.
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

                PropertyInfo pi = new PropertyInfo();
                pi.setName("vehid");
                pi.setValue(vehicleid);
                pi.setType(String.class);
                request.addProperty(pi);


                // SOAP 1.1 envelope; dotNet = true sets ksoap2's mode for .NET-style services.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                HttpTransportSE aht = new HttpTransportSE(prefs.getString("URL", ""));

                try {

                    // this is the actual part that will call the webservice
                    aht.call(SOAP_ACTION1, envelope);
                    // The service returns one string holding a JSON array. Any other response
                    // shape fails the cast and is caught below, and the map is not opened.
                    SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                    Log.i("myApp", result.toString());

                    // Throws JSONException when the string is not a JSON array. That is caught
                    // below, so found stays false.
                    JSONArray mainObj = new JSONArray(result.toString());
                    JSONObject dataObj;
                    // Only the first element is used. With an empty array nothing is assigned and
                    // the map is not opened.
                    if (mainObj.length() > 0) {
                        dataObj = mainObj.getJSONObject(0);
                        Log.d("1010", "" + dataObj.toString());

                        // These keys are required. A missing one throws before found is set, so the
                        // map is not opened.
                        LATITUDE = dataObj.getDouble("LVP_Latitude");
                        LONGITUDE = dataObj.getDouble("LVP_Longitude");
                        VEHNO = dataObj.getString("LVP_Veh_Reg_No");
                        LOCATION = dataObj.getString("LVP_Location");
                        LASTTIME = dataObj.getString("LVP_DateTime");
                        SPEED = dataObj.getInt("LVP_Speed");
                        COURSE = dataObj.getInt("LVP_Course");
                        VEH_TYPE=dataObj.getString("Veh_Model");
                        found = true;

                        // Sensor values missing from the response are marked "exclude"
                        try {
                            if (dataObj.has("LVP_Temperature"))
                                LVP_Temperature = dataObj.getString("LVP_Temperature");
                            else
                                LVP_Temperature = "exclude";

                            if (dataObj.has("LVP_Temperature4"))
                                LVP_Temperature4 = dataObj.getString("LVP_Temperature4");
                            else
                                LVP_Temperature4 = "exclude";

                            if (dataObj.has("LVP_AC"))
                                LVP_AC = dataObj.getString("LVP_AC");
                            else
                                LVP_AC = "exclude";

                            if (dataObj.has("LVP_Seatbelt"))
                                LVP_Seatbelt = dataObj.getString("LVP_Seatbelt");
                            else
                                LVP_Seatbelt = "exclude";

                            if (dataObj.has("LVP_Generator"))
                                LVP_Generator = dataObj.getString("LVP_Generator");
                            else
                                LVP_Generator = "exclude";

                            if (dataObj.has("LVP_Door"))
                                LVP_Door = dataObj.getString("LVP_Door");
                            else
                                LVP_Door = "exclude";

                            if (dataObj.has("LVP_Driver_Name"))
                                LVP_Driver_Name = dataObj.getString("LVP_Driver_Name");
                            else
                                LVP_Driver_Name = "exclude";

                            if ( dataObj.has("LVP_Fuel"))
                                LVP_Fuel = dataObj.getString("LVP_Fuel");
                            else
                                LVP_Fuel = "exclude";

                            if (dataObj.has("LVP_Temperature2"))
                                LVP_Temperature2 = dataObj.getString("LVP_Temperature2");
                            else
                                LVP_Temperature2 = "exclude";

                            if (dataObj.has("LVP_Temperature3"))
                                LVP_Temperature3 = dataObj.getString("LVP_Temperature3");
                            else
                                LVP_Temperature3 = "exclude";
                        }
                        catch (Exception E)
                        {
                            E.printStackTrace();
                        }

                    }
                    // Runs even when the array was empty, so it may log values left in the static
                    // fields by an earlier fetch.
                    Log.i("<<<<VEHNO>>>>>", VEHNO + " " + LATITUDE + " " + LONGITUDE);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is not returned from here; onPostExecute reads found and the fields set
            // above.
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelling the dialog only closes it; the request keeps running and may still open
            // the map.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...Please wait");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(String object) {

            try {
                // Dismissal can throw if the activity went away during the request, so it is kept
                // apart from the code that follows.
                pDialog.dismiss();
            } catch (Exception e) {

                e.printStackTrace();
            }
            try {
                if (!found) {
                    Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The map opens only when Google Play services reports SUCCESS. Any other code
                // shows the library's error dialog with request code 10.
                int rs = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
                if (rs == ConnectionResult.SUCCESS) {

                    // The extras carry the static position fields, the ignition text from the
                    // tapped row, and this task's sensor strings.
                    Intent intent = new Intent(getActivity(), MapActivity.class);
                    intent.putExtra("VEHID", vehicleid);
                    Log.d("RTDF", "vegID::" + vehicleid);
                    intent.putExtra("lat", LATITUDE);
                    intent.putExtra("long", LONGITUDE);
                    intent.putExtra("loc", LOCATION);
                    intent.putExtra("vehno", VEHNO);
                    intent.putExtra("speed", SPEED);
                    intent.putExtra("course", COURSE);
                    intent.putExtra("time", LASTTIME);
                    intent.putExtra("Engine",engine);
                    intent.putExtra("type",VEH_TYPE);
                    intent.putExtra("anologTemp",LVP_Temperature);
                    intent.putExtra("digitalTemp",LVP_Temperature4);
                    intent.putExtra("ac",LVP_AC);
                    intent.putExtra("seatBelt",LVP_Seatbelt);
                    intent.putExtra("generator",LVP_Generator);
                    intent.putExtra("driver",LVP_Driver_Name);
                    intent.putExtra("door",LVP_Door);
                    intent.putExtra("fuel",LVP_Fuel);
                     intent.putExtra("analog2",LVP_Temperature2);
                    intent.putExtra("analog3",LVP_Temperature3);

                    startActivity(intent);
                } else {
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(rs,
                            getActivity(), 10);
                    dialog.show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads every vehicle of the logged-in user and client through the "LVP" operation. It
     * rebuilds row, binds it to the list, and attaches the click handler that fetches a vehicle's
     * details.
     */
    private class GetLvpData extends AsyncTask<String, String, String> {

        /**
         * IsNull holds the raw reply. nouser becomes "true" when the reply is exactly "[]".
         */
        String IsNull, nouser, vehModel,vehSim;
        private ProgressDialog pDialog;

        /**
         * Built once per task, and every task instance runs once, so its properties are added only
         * once.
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
        protected String doInBackground(String... aurl) {
            try {

                // Reads the same preference keys as the other tasks. Missing keys are sent as
                // empty strings.
                SharedPreferences prefs = getActivity().getSharedPreferences("LoginPrefs", getActivity().MODE_PRIVATE);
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


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                HttpTransportSE aht = new HttpTransportSE(prefs.getString("URL", ""));

                try {

                    // this is the actual part that will call the webservice
                    aht.call(SOAP_ACTION, envelope);

                    // Get the SoapResult from the envelope body.
                    SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                    // The comparison needs the exact text "[]", ignoring case. Any other text goes
                    // on to JSON parsing.
                    IsNull = result.toString();
                    // With an empty reply, row is not replaced. onPostExecute then binds the list
                    // from the last successful load again, or binds nothing if row is still empty.
                    if (IsNull.equalsIgnoreCase("[]")) {
                        nouser = "true";
                    } else {
                        nouser = "false";
                        Log.i("<<<<<<loginStatus<<<<", IsNull);

                        try {
                            // A fresh list is assigned before parsing. If parsing fails, row keeps
                            // only the rows added before the failure.
                            row = new ArrayList<LVP>();
                            JSONArray mainObj = new JSONArray(result.toString());
                            JSONObject dataObj;
                            if (mainObj.length() > 0) {

                                // Each array element becomes one LVP row, kept in reply order.
                                for (int i = 0; i < mainObj.length(); i++) {
                                    dataObj = mainObj.getJSONObject(i);

                                    // VehModel and VehSim are optional. A missing key leaves null,
                                    // and the checks below turn null or empty into "".
                                    try {
                                        vehModel= dataObj.getString("VehModel");
                                    }
                                    catch(Exception e)
                                    {
                                        vehModel=null;
                                    }

                                    try {
                                        vehSim= dataObj.getString("VehSim");
                                    }
                                    catch(Exception e)
                                    {
                                        vehSim=null;
                                    }

                                    if(vehModel==null || vehModel.equalsIgnoreCase("")){
                                        vehModel="";
                                    }

                                    if(vehSim==null|| vehSim.equalsIgnoreCase("")){
                                        vehSim="";
                                    }
                                    // All other keys are required, and LVP_Speed and LVP_Veh_ID
                                    // must read as ints. A missing or bad key throws, and the
                                    // outer catch ends the loop. Example: with three elements
                                    // where the second lacks LVP_Boot, row ends up with one row.
                                    LVP lv = new LVP(dataObj.getString("LVP_Veh_Reg_No"),
                                            dataObj.getString("LVP_Driver_Name"),
                                            dataObj.getString("LVP_DateTime1"),
                                            dataObj.getString("LVP_Location"),
                                            dataObj.getString("LVP_Engine"),
                                            dataObj.getString("LVP_Bonnet"),
                                            dataObj.getString("LVP_Boot"),
                                            dataObj.getString("LVP_Battery"),
                                            dataObj.getString("LVP_Power"),
                                            dataObj.getInt("LVP_Speed"),
                                            dataObj.getInt("LVP_Veh_ID"),
                                            dataObj.getString("LVP_Temperature"),
                                            dataObj.getString("LVP_AC"),
                                            dataObj.getString("LVP_Generator"),
                                            dataObj.getString("Cur_Date"),
                                            ""+vehModel, vehSim,
                                            dataObj.getString("LVP_Seatbelt"),
                                            dataObj.getString("LVP_Door"),
                                            dataObj.getString("LVP_Temperature4")
                                            );

                                    // Drivername and DriverContact are optional. If Drivername
                                    // exists but DriverContact does not, the name is set and the
                                    // contact is left unset.
                                    try{
                                        lv.setDrivername(dataObj.getString("Drivername"));
                                        lv.setDriverContact(dataObj.getString("DriverContact"));
                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    row.add(lv);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;


        }

        @Override
        protected void onPostExecute(String object) {
            try {
                // Ends the pull-to-refresh state, whether this load came from a pull, the refresh
                // button or the first load.
                lv.onRefreshComplete();
                pDialog.dismiss();
            } catch (Exception e) {

                e.printStackTrace();
            }
            try {
                // Only a non-empty list replaces the adapter. Otherwise the list view keeps
                // whatever it showed before.
                if (row != null && row.size() > 0) {
                    adapter = new Dashboard_Adapter(getActivity(), R.layout.dashboard_view, row);
                    adapter.notifyDataSetChanged();
                    lv.setAdapter(adapter);

                    // The click handler reads the vehicle id and ignition text from the tapped
                    // row's views, not from row, so the values sent match what is shown.
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView txtengine = (TextView) view.findViewById(R.id.txtIgnition);

                            TextView txtVehicleId = (TextView) view.findViewById(R.id.txtVehId);

                            // Connectivity is checked again at tap time, and the detail fetch is
                            // skipped when there is no connection.
                            cd = new ConnectionDetector(getActivity());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alert.showAlertDialog(getActivity(),
                                        "Internet Connection Error",
                                        "Please connect to a working Internet connection", false);
                                // stop executing code by return
                                return;
                            }
                            GetLatLongData GetLatLongData = new GetLatLongData(txtVehicleId.getText().toString(), txtengine.getText().toString());
                            GetLatLongData.execute();
                        }
                    });

                }
                // Clearing the box from code also reaches the search watcher, so a vehicle search
                // with the now-empty text follows each full load.
                search.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Searches vehicles by the registration text typed in the search box, using the GetVehicleLVP
     * operation. On a match it binds its own rows to the shared list view; on an empty reply it
     * shows a toast.
     */
    private class GetVehicleLvpData extends AsyncTask<String, String, String> {

        /**
         * nouser stays null if the call fails before the reply is read. onPostExecute's check then
         * throws and is caught, so neither the toast nor a list appears.
         */
        String IsNull, nouser, Regno;
        private ProgressDialog pDialog;
        /**
         * This task's own result rows, hiding the fragment's row: a newer search fills its own list
         * on its worker thread while this one's list is still shown and clicked.
         */
        List<LVP> row;
        /**
         * Hides the fragment's METHOD and SOAP_ACTION inside this class, so this task calls
         * GetVehicleLVP.
         */
        private static final String METHOD = "GetVehicleLVP";
        private final String SOAP_ACTION = "http://tempuri.org/" + METHOD;

        SoapObject request = new SoapObject(NAMESPACE, METHOD);

        /**
         * No progress dialog is shown, because a search starts on every keystroke.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... aurl) {

            // The view's context stays set after the user leaves the screen, unlike getActivity().
            SharedPreferences prefs = search.getContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
            // Same preference keys as the full load. Missing keys are sent as empty strings.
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

            PropertyInfo pi = new PropertyInfo();
            pi.setName("regno");
            // The search text is read when doInBackground runs, so after quick typing it can be
            // newer than the edit that started this task.
            pi.setValue(search.getText().toString());
            pi.setType(String.class);
            request.addProperty(pi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            HttpTransportSE aht = new HttpTransportSE(prefs.getString("URL", ""));

            try {

                // this is the actual part that will call the webservice
                aht.call(SOAP_ACTION, envelope);

                // Get the SoapResult from the envelope body.
                SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                IsNull = result.toString();
                // An empty reply sets nouser to "true", and onPostExecute then shows the "Vehicle
                // Not Found" toast.
                if (IsNull.equalsIgnoreCase("[]")) {
                    nouser = "true";
                } else {
                    nouser = "false";
                    Log.i("<<<<<<loginStatus<<<<", IsNull);

                    try {
                        // Filled on the worker thread. The click handler below indexes this list,
                        // not the fragment's row.
                        row = new ArrayList<LVP>();
                        JSONArray mainObj = new JSONArray(result.toString());
                        JSONObject dataObj;
                        if (mainObj.length() > 0) {
                            Log.i("<<<<<<loginStatus<<<<", result.toString());
                            for (int i = 0; i < mainObj.length(); i++) {
                                dataObj = mainObj.getJSONObject(i);
                                // Unlike the full load, VehModel and VehSim are required here too.
                                // A missing key throws JSONException, which ends the loop with the
                                // rows added so far.
                                LVP lv = new LVP(dataObj.getString("LVP_Veh_Reg_No"),
                                        dataObj.getString("LVP_Driver_Name"),
                                        dataObj.getString("LVP_DateTime1"),
                                        dataObj.getString("LVP_Location"),
                                        dataObj.getString("LVP_Engine"),
                                        dataObj.getString("LVP_Bonnet"),
                                        dataObj.getString("LVP_Boot"),
                                        dataObj.getString("LVP_Battery"),
                                        dataObj.getString("LVP_Power"),
                                        dataObj.getInt("LVP_Speed"),
                                        dataObj.getInt("LVP_Veh_ID"),
                                        dataObj.getString("LVP_Temperature"),
                                        dataObj.getString("LVP_AC"),
                                        dataObj.getString("LVP_Generator"),
                                        dataObj.getString("Cur_Date"),
                                        dataObj.getString("VehModel"),dataObj.getString("VehSim"),
                                        dataObj.getString("LVP_Seatbelt"),
                                        dataObj.getString("LVP_Door"),
                                        dataObj.getString("LVP_Temperature4")
                                        );

                                // Driver name and contact are optional, as in the full load.
                                try{
                                lv.setDrivername(dataObj.getString("Drivername"));
                                    lv.setDriverContact(dataObj.getString("DriverContact"));
                                    }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                                row.add(lv);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException arr) {
                arr.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String object) {
            try {
                // When nouser is "false", the list is bound even if parsing produced no rows or
                // only part of them.
                if (nouser.equalsIgnoreCase("true")) {

                    Toast.makeText(getActivity().getApplicationContext(), "Vehicle Not Found...Please check vehicle number", Toast.LENGTH_LONG).show();
                } else {
                    // The adapter is built on this task's own row, and it replaces whatever the
                    // list view showed before.
                    adapter = new Dashboard_Adapter(getActivity(), R.layout.dashboard_view, row);
                    adapter.notifyDataSetChanged();
                    lv.setAdapter(adapter);

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView txtengine = (TextView) view.findViewById(R.id.txtIgnition);

                            TextView txtVehicleId = (TextView) view.findViewById(R.id.txtVehId);

                            // The position is reduced by one before indexing this task's rows. For
                            // example, a tap at position 1 reads row.get(0).
                            LVP lvpObject = row.get(position - 1);

                            // Copies the tapped vehicle's sensor values into the fragment's
                            // fields. mDigitalTemp and mDallasTemp both come from getTemp4.
                            mAnalogTemp = lvpObject.getTemp();
                            mDigitalTemp = lvpObject.getTemp4();
                            mAC = lvpObject.getLVP_AC();
                            mDriver = lvpObject.getLVP_Driver_Name();
                            mSeatBelt = lvpObject.getSeatBelt();
                            mDoor = lvpObject.getDoor();
                            mDallasTemp = lvpObject.getTemp4();

                            // Connectivity is checked again at tap time, and the detail fetch is
                            // skipped when there is no connection.
                            cd = new ConnectionDetector(getActivity());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alert.showAlertDialog(getActivity(),
                                        "Internet Connection Error",
                                        "Please connect to a working Internet connection", false);
                                // stop executing code by return
                                return;
                            }
                            // Starts the same detail fetch as a tap in the full list, using the id
                            // and ignition text shown in the tapped row.
                            GetLatLongData GetLatLongData = new GetLatLongData(txtVehicleId.getText().toString(), txtengine.getText().toString());
                            GetLatLongData.execute();
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the uri that onButtonPressed forwards.
         */
        void onFragmentInteraction(Uri uri);
    }

}
