/*
 * Shows the user's vehicles on a Google map, with a list of their registration numbers beside it.
 * When the view is created, the fragment resets the shared Globals camera to a wide default view.
 * It then reads UserId and ClientId from the "LoginPrefs" preferences and starts
 * GetAllLatLongData. That task calls the GetAllLatLong SOAP operation, parses the JSON array it
 * returns into row and vehicles, and on the UI thread fills the list and calls initilizeMap(1).
 * initilizeMap places one marker per row and moves the camera to the Globals position. A click on
 * a list item moves that position to the chosen vehicle and redraws.
 */
package com.fenvevo.rtg2.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenvevo.rtg2.AlertDialogManager;
import com.fenvevo.rtg2.Globals;
import com.fenvevo.rtg2.LatLong;
import com.fenvevo.rtg2.R;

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
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A simple {@link Fragment} subclass.
 */
public class MapsFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores the two string arguments and from which onCreate
     * reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * onButtonPressed forwards only while this is non-null, and onDetach sets it back to null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Stays null until the first initilizeMap call; its nullness decides which of the two drawing
     * branches runs.
     */
    private GoogleMap googleMap;
    /**
     * These scratch fields are overwritten for each row inside the drawing loops, so afterwards
     * they hold the values of the last row drawn.
     */
    private double lati;
    private double longi;
    private String vehno;
    private String loc;
    private String veh_type;
    private int course;
    private String ignition;
    private String lastTime;
    /**
     * Parsed vehicle positions, filled by the background task and read by initilizeMap and by the
     * list click handler.
     */
    List<LatLong> row;
    /**
     * Registration numbers in the same order as row, so index i in the list matches row.get(i);
     * this list backs the list adapter.
     */
    List<String> vehicles;
    /**
     * The vehicle list; the background task also reads the service URL from preferences through
     * this view's context.
     */
    private ListView lv;
    private ActionBarDrawerToggle mDrawerToggle;
    private String vehid;

    /**
     * METHOD names the SOAP operation placed in the request body, and SOAP_ACTION, which is
     * NAMESPACE followed by METHOD, is sent as the action header of the call.
     */
    private static final String METHOD = "GetAllLatLong";
    private final String SOAP_ACTION = "http://tempuri.org/GetAllLatLong";
    public static final String NAMESPACE = "http://tempuri.org/";
    public static final String SOAP_ACTION_PREFIX = "/";

    /**
     * Arguments reach the fragment through the Bundle set in newInstance rather than through this
     * constructor, so they survive when the system recreates the fragment.
     */
    public MapsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MapsFragment.
     */
    public static MapsFragment newInstance(String param1, String param2) {
        MapsFragment fragment = new MapsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Storing the values as arguments, not fields, lets onCreate read them again after the
        // fragment is recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor; both params
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_all_map, container, false);
    }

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
        // Dropping the listener keeps the fragment from holding a reference to an activity it is
        // no longer attached to.
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Fresh lists are made each time the view is created; the task started below clears and
        // fills them.
        row = new ArrayList<LatLong>();
        lv = (ListView) view.findViewById(R.id.list_slidermenu);
        vehicles = new ArrayList<String>();

        // Missing UserId or ClientId keys give empty strings, which are still sent to the service.
        SharedPreferences sp = getActivity().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);


        // Resets the shared camera target and zoom to the default wide view for the first draw; a
        // list click later replaces them with a vehicle's position and zoom 16.
        Globals.Glob_lat = 23.5985351;
        Globals.Glob_long = 80.271288;
        Globals.zoom = 5;


        // Started only after row, vehicles and lv are set, because the task clears and fills the
        // lists and reads preferences through lv.
        new GetAllLatLongData(sp.getString("UserId", ""), sp.getString("ClientId", "")).execute();

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer toggle is forwarded the new configuration only when one exists.
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }


    /**
     * maptype 1 to 4 selects normal, satellite, terrain or hybrid map type; any other value leaves
     * the current type unchanged.
     */
    @SuppressLint("NewApi")
    private void initilizeMap(int maptype) {
        // The first call, before any map is held, takes the map from the MapFragment in the
        // activity's fragment manager. Later calls, made after a list click, take the else branch.
        if (googleMap == null) {
            googleMap = ((MapFragment) getActivity().getFragmentManager().findFragmentById(
                    R.id.map1)).getMap();

            if (maptype == 1) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else if (maptype == 2) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else if (maptype == 3) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            } else if (maptype == 4) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }

            // One marker per parsed row, placed at its latitude and longitude and titled with its
            // registration number.
            for (int i = 0; i < row.size(); i++) {
                LatLong result = row.get(i);
                lati = result.getLVP_Latitude();
                longi = result.getLVP_Longitude();
                vehno = result.getLVP_Veh_Reg_No();
                loc = result.getLVP_Location();
                veh_type = result.getVeh_Model();
                course = result.getLVP_Course();
                ignition = result.getLVP_Engine();
                // The marker snippet is the location, a newline, then the engine state, so "Main
                // Rd" with "ON" gives "Main Rd\nEngine : ON".
                String desc = loc + "\n" + "Engine : " + ignition;
                StringBuilder cname = new StringBuilder();
                cname.append(vehno).append(" Was at : ").append(loc);

                MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(lati, longi)).title(vehno)
                        .snippet(desc);

                // The model is compared without regard to case: "car" picks car icons, "bike"
                // picks re icons, and any other model picks the truck set.
                if (veh_type.equalsIgnoreCase("car")) {
                    Log.i("VEHTYP1111>>>>>", veh_type);
                    // An engine value of "off" in any case shows the off icon whatever the course.
                    if (ignition.equalsIgnoreCase("off")) {

                        options.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.car_off));
                    } else {
                        // Every course band from 0 to 360 gives the same car_on icon; a course
                        // outside 0 to 360, such as -5 or 400, sets no icon, so the marker keeps
                        // the default pin.
                        if (course >= 0 && course <= 90) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.car_on));
                        } else if (course > 90 && course <= 180) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.car_on));
                        } else if (course > 180 && course <= 270) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.car_on));
                        } else if (course > 270 && course <= 360) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.car_on));
                        }
                    }
                } else if (veh_type.equalsIgnoreCase("bike")) {
                    if (ignition.equalsIgnoreCase("off")) {

                        options.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.re_off));
                    } else {
                        if (course >= 0 && course <= 90) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.re_on));
                        } else if (course > 90 && course <= 180) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.re_on));
                        } else if (course > 180 && course <= 270) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.re_on));
                        } else if (course > 270 && course <= 360) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.re_on));
                        }
                    }
                } else {
                    if (ignition.equalsIgnoreCase("off")) {

                        options.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.truck_off));
                    } else {
                        // In this first draw, other vehicles with the engine on get a direction
                        // icon: 0 to 90 east, 91 to 180 south, 181 to 270 west, 271 to 360 north,
                        // so a course of 200 shows west.
                        if (course >= 0 && course <= 90) {
                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.east));

                        } else if (course > 90 && course <= 180) {
                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.south));

                        } else if (course > 180 && course <= 270) {
                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.west));

                        } else if (course > 270 && course <= 360) {
                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.north));

                        }
                    }
                }

                googleMap.addMarker(options);
                cname.setLength(0);
            }

            // The camera target and zoom come from Globals: the default from onViewCreated on the
            // first draw, or the clicked vehicle's position after a list click.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Globals.Glob_lat, Globals.Glob_long)) // Sets the center of the map
                    .zoom(Globals.zoom) // Sets the zoom

                    .build(); // Creates a CameraPosition from the builder

            googleMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(cameraPosition));
            if (googleMap == null) {
                Toast.makeText(getActivity().getApplicationContext(),
                        "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            // Later calls fetch the map again through the activity's fragment manager, clear it
            // and add a marker for every row again.
            googleMap = ((MapFragment) getActivity().getFragmentManager().findFragmentById(
                    R.id.map1)).getMap();

            if (maptype == 1) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else if (maptype == 2) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else if (maptype == 3) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            } else if (maptype == 4) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
            // Removing the earlier markers before re-adding every row keeps each redraw from
            // stacking duplicate markers.
            googleMap.clear();

            for (int i = 0; i < row.size(); i++) {
                LatLong result = row.get(i);
                lati = result.getLVP_Latitude();
                longi = result.getLVP_Longitude();
                vehno = result.getLVP_Veh_Reg_No();
                loc = result.getLVP_Location();
                veh_type = result.getVeh_Model();
                course = result.getLVP_Course();
                ignition = result.getLVP_Engine();
                String desc = loc + "\n" + "Engine : " + ignition;
                StringBuilder cname = new StringBuilder();
                cname.append(vehno).append(" Was at : ").append(loc);

                MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(lati, longi)).title(vehno)
                        .snippet(desc);

                if (veh_type.equalsIgnoreCase("car")) {
                    if (ignition.equalsIgnoreCase("off")) {

                        options.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.car_off));
                    } else {
                        if (course >= 0 && course <= 90) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.car_on));
                        } else if (course > 90 && course <= 180) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.car_on));
                        } else if (course > 180 && course <= 270) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.car_on));
                        } else if (course > 270 && course <= 360) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.car_on));
                        }
                    }
                } else if (veh_type.equalsIgnoreCase("bike")) {
                    if (ignition.equalsIgnoreCase("off")) {

                        options.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.re_off));
                    } else {
                        if (course >= 0 && course <= 90) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.re_on));
                        } else if (course > 90 && course <= 180) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.re_on));
                        } else if (course > 180 && course <= 270) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.re_on));
                        } else if (course > 270 && course <= 360) {

                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.re_on));
                        }
                    }
                } else {
                    if (ignition.equalsIgnoreCase("off")) {

                        options.icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.truck_off));
                    } else {
                        // In redraws, other vehicles with the engine on get truck_on for any
                        // course from 0 to 360, unlike the direction icons used on the first draw.
                        if (course >= 0 && course <= 90) {
                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.truck_on));

                        } else if (course > 90 && course <= 180) {
                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.truck_on));

                        } else if (course > 180 && course <= 270) {
                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.truck_on));

                        } else if (course > 270 && course <= 360) {
                            options.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.truck_on));

                        }
                    }
                }

                googleMap.addMarker(options);
            }
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Globals.Glob_lat, Globals.Glob_long)) // Sets the center of the map
                    .zoom(Globals.zoom) // Sets the zoom

                    .build(); // Creates a CameraPosition from the builder

            googleMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(cameraPosition));
            if (googleMap == null) {
                Toast.makeText(getActivity().getApplicationContext(),
                        "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }


    /**
     * Callback a host can implement to receive a Uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Fetches all vehicle positions off the UI thread and then, on the UI thread, fills the list
     * and draws the map. doInBackground always returns null and onPostExecute does not use the
     * result.
     */
    private class GetAllLatLongData extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        /**
         * A SoapObject is built per task instance, and an AsyncTask runs only once, so
         * doInBackground adds the two properties to it a single time.
         */
        SoapObject request = new SoapObject(NAMESPACE, METHOD);
        private String data, uid, cid, IsNull;

        /**
         * uid and cid are the UserId and ClientId values read from "LoginPrefs" in onViewCreated.
         */
        public GetAllLatLongData(String uid, String cid) {
            this.uid = uid;
            this.cid = cid;
        }

        @Override
        protected String doInBackground(String... params) {

            // The service endpoint is the "URL" preference; if it is missing, the transport is
            // given an empty string.
            SharedPreferences prefs = lv.getContext().getSharedPreferences(
                    "LoginPrefs",
                    Context.MODE_PRIVATE);

            // The user and client ids are sent as string properties named userID and clientID.
            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("userID");
            prop1.setValue(this.uid);
            prop1.setType(String.class);
            request.addProperty(prop1);

            PropertyInfo prop2 = new PropertyInfo();
            prop2.setName("clientID");
            prop2.setValue(this.cid);
            prop2.setType(String.class);
            request.addProperty(prop2);

            // The request goes in a SOAP 1.1 envelope; setting dotNet makes ksoap2 encode it in
            // the style that .NET web services use.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            HttpTransportSE androidHttpTranport = new HttpTransportSE(
                    prefs.getString("URL", ""));
            try {
                // This blocking network call must stay in doInBackground, because Android throws
                // NetworkOnMainThreadException for network use on the UI thread.
                androidHttpTranport.call(SOAP_ACTION, envelope);

                SoapPrimitive  response;
                // receiving Array of JSONObject
                response = (SoapPrimitive) envelope.getResponse();
                Log.i("myApp", response.toString());
                try {

                    // The lists are cleared only once a response has arrived, so a failed call
                    // leaves them as they were. A parse that fails partway keeps the rows already
                    // added: if the third element is bad, the first two remain.
                    row.clear();
                    vehicles.clear();
                    // Each element must have all eight keys with matching types; a missing key or
                    // a wrong type throws JSONException and ends the loop at that element.
                    JSONArray arr = new JSONArray(response.toString());
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jsObj = arr.getJSONObject(i);
                        LatLong latLongData = new LatLong(
                                jsObj.getString("LVP_Veh_Reg_No"),
                                jsObj.getString("LVP_DateTime"),
                                jsObj.getString("LVP_Location"),
                                jsObj.getString("LVP_Engine"),
                                jsObj.getDouble("LVP_Latitude"),
                                jsObj.getDouble("LVP_Longitude"),
                                jsObj.getInt("LVP_Course"),
                                jsObj.getString("Veh_Model"));
                        row.add(latLongData);
                        // Added right after the matching row so that both lists stay in the same
                        // order.
                        vehicles.add(jsObj.getString("LVP_Veh_Reg_No"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (HttpResponseException e) {
                // HTTP, network and XML errors are only printed; onPostExecute still runs and
                // shows whatever the lists hold.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            {
                // Runs on the UI thread before the background work; because the dialog is
                // cancelable, the user can dismiss it with back, but that does not cancel the
                // task.
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading...Please wait");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is handed to AlertDialogManager.dismiss before the activity check, so it
            // is closed even when the fragment has lost its activity.
            AlertDialogManager.dismiss(pDialog);
            // The user may have left the screen while the request ran.
            if (getActivity() == null) {
                return;
            }

            // Drawing the map needs Google Play services; otherwise an error dialog from the
            // library is shown in its place.
            int status = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(getActivity()
                            .getBaseContext());
            if (status == ConnectionResult.SUCCESS) {

                // The adapter uses the vehicles list itself, so each list row shows one
                // registration number using the spinner_view layout.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        getActivity().getApplicationContext(), R.layout.spinner_view,
                        vehicles);


                adapter.notifyDataSetChanged();
                lv.setAdapter(adapter);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The clicked registration number is matched against row without regard to
                        // case, and the first match wins. If nothing matches, Globals keep their
                        // previous values and the map is redrawn at the old center.
                        String str = (String) lv.getItemAtPosition(position);
                        for (int i = 0; i < row.size(); i++) {
                            LatLong result = row.get(i);
                            if (str.equalsIgnoreCase(result.getLVP_Veh_Reg_No())) {
                                Globals.Glob_lat = result.getLVP_Latitude();
                                Globals.Glob_long = result.getLVP_Longitude();
                                // Zoom 16 is a close view centered on the chosen vehicle.
                                Globals.zoom = 16;
                                break;
                            }
                        }
                        try {
                            // googleMap is set by now, so this takes the redraw branch, which
                            // clears the map, re-adds every marker and animates to the chosen
                            // vehicle.
                            initilizeMap(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                try {
                    // The first draw runs with googleMap still null, so it takes the first branch
                    // at the default center and zoom 5; any exception while drawing is only
                    // printed.
                    initilizeMap(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Request code the error dialog passes along when it starts the activity that
                // resolves the Play services problem.
                int requestCode = 10;
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
                        getActivity(), requestCode);
                dialog.show();
            }
        }
    }
}
