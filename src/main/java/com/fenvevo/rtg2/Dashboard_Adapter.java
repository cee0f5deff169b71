/*
 * Shows each LVP vehicle as a list row with its registration, time, location, status texts and an
 * icon picked from engine state and vehicle type, and colours the time and registration by how old
 * the last position is. Each bind wires three taps: the engine icon asks for confirmation and
 * hands an SMS draft to a messaging app through sendSMS; the share area starts a GetLatLongData
 * task; the call area offers to dial the driver. GetLatLongData reads the service URL from the
 * "LoginPrefs" preferences and makes a SOAP call for the vehicle's coordinates. It writes them
 * into the adapter's mLatitude and mLongitude, and its onPostExecute reads them back to build the
 * shared text.
 */
package com.fenvevo.rtg2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Rows are recycled through a ViewHolder kept in each row's tag. mLatitude and mLongitude are
 * written by whichever GetLatLongData task last read coordinates, and that task's onPostExecute
 * reads them back.
 */
public class Dashboard_Adapter extends ArrayAdapter<LVP> {
    Context context;
    List<LVP> latestVehicle;
    /**
     * The SOAP action is the namespace followed by the method name, so the action sent with each
     * request ends in GetLatLongV1. GetLatLongData builds its request from the same namespace and
     * method.
     */
    private static final String METHOD1 = "GetLatLongV1";
    public static final String NAMESPACE1 = "http://tempuri.org/";
    private final String SOAP_ACTION1 = NAMESPACE1 + METHOD1;
    /**
     * Written in GetLatLongData.doInBackground on a worker thread and read in onPostExecute on the
     * UI thread. Every share task started from this adapter writes these same two fields.
     */
    double mLatitude;
    double mLongitude;

    /**
     * Holds one row's child views so that a recycled row is rebound without calling findViewById
     * again.
     */
    static class ViewHolder {
        TextView regno;
        TextView loc;
        TextView dt;
        TextView speed;
        TextView temp;
        TextView ignition;
        TextView ac;
        TextView driver;
        TextView distance;
        TextView vehid;
        TextView seatbelt;
        ImageView engineImage;
        ImageView imgEnginOff;
        LinearLayout imgCall;
        LinearLayout imgShare;
    }

    /**
     * resource is only handed to ArrayAdapter; getView always inflates R.layout.listview_row
     * itself.
     */
    public Dashboard_Adapter(Context context, int resource,
                             List<LVP> latestVehicle) {
        super(context, resource, latestVehicle);
        this.context = context;
        this.latestVehicle = latestVehicle;
    }

    /**
     * Every row reports itself enabled, whatever its vehicle holds.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed and getView returns the row as far as it got.
        View rowView = convertView;
        try {
            final ViewHolder holder;
            LayoutInflater inflater = null;
            // A null convertView means the list has no recycled row to offer, so a new row is
            // inflated and its holder is filled and stored as the tag. Otherwise the holder from
            // the tag is reused.
            if (convertView == null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because the list adds the row itself; parent is passed
                // only so the row's layout params are built for it.
                rowView = inflater.inflate(R.layout.listview_row, parent, false);
                holder = new ViewHolder();

                holder.engineImage = (ImageView) rowView
                        .findViewById(R.id.EngineImg);
                holder.imgShare = (LinearLayout) rowView
                        .findViewById(R.id.layoutShare);
                holder.regno = (TextView) rowView.findViewById(R.id.txtRegno);

                holder.dt = (TextView) rowView.findViewById(R.id.txtDate);
                holder.loc = (TextView) rowView.findViewById(R.id.txtLocation);

                holder.speed = (TextView) rowView.findViewById(R.id.txtSpeed);
                holder.temp = (TextView) rowView.findViewById(R.id.txtTemp);
                holder.ignition = (TextView) rowView
                        .findViewById(R.id.txtIgnition);
                holder.ac = (TextView) rowView.findViewById(R.id.txtAC);
                holder.driver = (TextView) rowView.findViewById(R.id.txtDriver);

                holder.vehid = (TextView) rowView.findViewById(R.id.txtVehId);
                holder.seatbelt = (TextView) rowView.findViewById(R.id.txtSeatBelt);

                holder.imgEnginOff=(ImageView)rowView.findViewById(R.id.imgEnginOff);
                holder.imgCall=(LinearLayout)rowView.findViewById(R.id.layoutCall);

                rowView.setTag(holder);
            }

            else {

                holder = (ViewHolder) rowView.getTag();
            }
            // The listeners below are set again on every bind so that they capture this position's
            // vehicle, not the vehicle a recycled row showed before.
            final LVP vehicle = getItem(position);

            // trim() needs a non-null value; a null registration, date or location ends up in the
            // outer catch, which returns the row unfinished.
            holder.regno.setText(vehicle.getLVP_Veh_Reg_No().trim());
            // Fixes the registration field's width at seven ems.
            holder.regno.setEms(7);
            holder.dt.setText(vehicle.getLVP_DateTime().trim());
            holder.loc.setText(vehicle.getLVP_Location().trim());
            holder.speed.setText(Integer.toString(vehicle.getLVP_Speed()));
            holder.temp.setText(vehicle.getTemp());
            holder.ignition.setText(vehicle.getLVP_Engine());
            holder.ac.setText(vehicle.getLVP_AC());
            holder.driver.setText(vehicle.getLVP_Driver_Name());
            holder.vehid.setText(Integer.toString(vehicle.getLVP_Veh_ID()));
            holder.seatbelt.setText(vehicle.getLVP_Generator());
            // Speed is written but then hidden, so the row never shows it.
            holder.speed.setVisibility(View.GONE);
            // Both vehType here and the engine value checked next are called with
            // equalsIgnoreCase, so a null in either throws and ends in the outer catch before any
            // listener is set.
            String vehType = vehicle.getVehType();
            // Icon is chosen by engine state, then by vehicle type, ignoring case; unknown types
            // fall back to the car icons. An engine value other than ON or OFF shows no image.
            if (vehicle.getLVP_Engine().equalsIgnoreCase("OFF")) {

                if (vehType.equalsIgnoreCase("Truck")) {
                    holder.engineImage.setImageResource(R.drawable.truck_off);
                } else if (vehType.equalsIgnoreCase("Bus")) {
                    holder.engineImage.setImageResource(R.drawable.bus_off);
                } else if (vehType.equalsIgnoreCase("Car")) {
                    holder.engineImage.setImageResource(R.drawable.car_off);
                } else if (vehType.equalsIgnoreCase("Bike")|| vehType.equalsIgnoreCase("RE")) {
                    holder.engineImage.setImageResource(R.drawable.re_off);
                } else if (vehType.equalsIgnoreCase("CRG")) {
                    holder.engineImage.setImageResource(R.drawable.crg_icon);
                } else if (vehType.equalsIgnoreCase("Danger")) {
                    holder.engineImage.setImageResource(R.drawable.danger_off);
                } else if (vehType.equalsIgnoreCase("Crane")) {
                    holder.engineImage.setImageResource(R.drawable.crane);
                } else {
                    holder.engineImage.setImageResource(R.drawable.car_off);
                }

            } else if (vehicle.getLVP_Engine().equalsIgnoreCase("ON")) {

                if (vehType.equalsIgnoreCase("Truck")) {

                    holder.engineImage.setImageResource(R.drawable.truck_on);
                } else if (vehType.equalsIgnoreCase("Bus")) {
                    holder.engineImage.setImageResource(R.drawable.bus_on);
                } else if (vehType.equalsIgnoreCase("Car")) {

                    holder.engineImage.setImageResource(R.drawable.car_on);
                } else if (vehType.equalsIgnoreCase("Bike")|| vehType.equalsIgnoreCase("RE")) {
                    holder.engineImage.setImageResource(R.drawable.re_on);
                } else if (vehType.equalsIgnoreCase("CRG")) {
                    holder.engineImage.setImageResource(R.drawable.crg_icon);
                } else if (vehType.equalsIgnoreCase("Danger")) {
                    holder.engineImage.setImageResource(R.drawable.danger_on);
                } else if (vehType.equalsIgnoreCase("Crane")) {
                    holder.engineImage.setImageResource(R.drawable.crane);
                } else {
                    holder.engineImage.setImageResource(R.drawable.car_on);
                }

            } else {
                // Clearing the image stops a recycled row from keeping the previous vehicle's
                // icon.
                holder.engineImage.setImageDrawable(null);
            }

            // Both action buttons send to the same number, the vehicle's SIM. Only the SMS body
            // differs: Enable sends the text ending in 01, and Disable sends the one ending in 00.
            holder.imgEnginOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getContext());
                    builder.setTitle("Warning!");
                    builder.setMessage("Use this function in emergency only and vehicle should be in stand-still mode. \n\nDo you want to disable/enable engine?\n(SMS charges are applicable.)");

                    builder.setCancelable(true);

                    builder.setPositiveButton("Enable",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String smsNumber = vehicle.getVehSim();
                            String smsBody = "eng off setdigout 01";
                            // sendSMS opens a messaging app with the number and text filled in
                            // rather than sending the message directly.
                            sendSMS(smsNumber, smsBody);
                        }
                    });

                    builder.setNegativeButton("Disable", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String smsNumber = vehicle.getVehSim();
                            String smsBody = "eng off setdigout 00";
                            sendSMS(smsNumber, smsBody);
                        }
                    });

                    builder.setNeutralButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });
                    // Button colours are set in the OnShowListener because getButton only returns
                    // the buttons once the dialog has been shown.
                    final AlertDialog alert11 = builder.create();
                    alert11.setOnShowListener(new AlertDialog.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface arg0) {
                            alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.accent));
                            alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.accent));
                            alert11.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(R.color.accent));

                        }
                    });
                    alert11.show();
                }
            });
            // A new task is created on each tap, since one AsyncTask instance can only be executed
            // once.
            holder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        // The vehicle id is turned into text by concatenation, for example 42
                        // becomes "42", and it is sent as the vehid SOAP property.
                        new GetLatLongData(vehicle, vehicle.getLVP_Veh_ID() + "", vehicle.getLVP_Engine()).execute();


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            holder.imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        // The call dialog shows only when contact and name are both non-null, the
                        // contact is not empty, and neither one is the text "null" in any case. An
                        // empty name still passes. The name checked here comes from getDrivername,
                        // not from getLVP_Driver_Name shown in the row.
                        if((null!=vehicle.getDriverContact()) && (null!=vehicle.getDrivername()) && (!vehicle.getDriverContact().equals("")) && !(vehicle.getDriverContact().equalsIgnoreCase("null")) && !(vehicle.getDrivername().equalsIgnoreCase("null"))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    getContext());
                            builder.setTitle("Talk to Driver!");
                            builder.setMessage("Would you like to call Mr. "+vehicle.getDrivername()+" ?");

                            builder.setCancelable(true);

                            builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_VIEW with a tel: URI opens the dialer with the number
                                    // filled in, so the user still places the call.
                                    Intent callIntent = new Intent(Intent.ACTION_VIEW);
                                    callIntent.setData(Uri.parse("tel:" + vehicle.getDriverContact()));
                                    context.startActivity(callIntent);
                                }
                            });

                            builder.setNeutralButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.cancel();
                                        }
                                    });
                            final AlertDialog alert11 = builder.create();
                            alert11.setOnShowListener(new AlertDialog.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface arg0) {
                                    alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.accent));
                                    alert11.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(R.color.accent));

                                }
                            });
                            alert11.show();



                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    getContext());
                            builder.setTitle("Driver info missing!");
                            builder.setMessage("Please update driver info.");

                            builder.setCancelable(true);

                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });


                            final AlertDialog alert11 = builder.create();
                            alert11.setOnShowListener(new AlertDialog.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface arg0) {
                                    alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.accent));

                                }
                            });
                            alert11.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Both timestamps use the pattern "MMMM d yyyy hh:mmaa" in English: full month name,
            // day, year, then a 12-hour time followed directly by AM or PM. A string in any other
            // form fails to parse and leaves its Date null.
            String currentDateTime = vehicle.getLVP_DateTime();
            Date d1 = null;
            try {
                d1 = new SimpleDateFormat("MMMM d yyyy hh:mmaa", Locale.ENGLISH).parse(currentDateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            System.out.println(d1);


            String updateDateTime = vehicle.getCurrent_Date();
            Date d2 = null;

            try {
                d2 = new SimpleDateFormat("MMMM d yyyy hh:mmaa", Locale.ENGLISH)
                        .parse(updateDateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            System.out.println(d2);

            // hours since the last position update; unparseable dates count as fresh
            long diffHours = 0;
            if (d1 != null && d2 != null) {
                //in milliseconds
                long diff = d2.getTime() - d1.getTime();
                // Integer division drops partial hours. For example, a position at 10:00AM and a
                // current time of 5:30PM the same day give 7.5 hours, which becomes 7.
                diffHours = diff / (60 * 60 * 1000);
            }

            long diffInDays = diffHours / 24;



            // More than 23 whole hours turns both texts red, 6 to 23 hours turns them orange, and
            // 5 hours or less, including a negative difference, keeps them black. For example, 24
            // hours is red, 23 hours 59 minutes becomes 23 and is orange, and 5 hours 59 minutes
            // becomes 5 and is black.
            if(diffHours >23){
                holder.dt.setTextColor(Color.parseColor("#c90707"));
                holder.regno.setTextColor(Color.parseColor("#c90707"));
            }
            else if(diffHours>5 && diffHours<=23){
                holder.dt.setTextColor(Color.parseColor("#ff9305"));
                holder.regno.setTextColor(Color.parseColor("#ff9305"));
            }
            else{
                holder.dt.setTextColor(Color.BLACK);
                holder.regno.setTextColor(Color.BLACK);
            }

            return rowView;

        } catch (Exception e) {
            e.printStackTrace();
            return rowView;
        }

    }

    /**
     * ACTION_SENDTO with an smsto: URI lets a messaging app open a conversation with smsNumber,
     * and the sms_body extra pre-fills the text.
     */
    private void sendSMS(String smsNumber, String smsText) {
        Uri uri = Uri.parse("smsto:" + smsNumber);

        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsIntent.putExtra("sms_body", smsText);
        context.startActivity(smsIntent);
    }
    /**
     * onPreExecute shows a progress dialog on the UI thread. doInBackground then makes the SOAP
     * call on a worker thread, and onPostExecute dismisses the dialog and either shares the
     * location or shows a toast. The execute parameters and the returned result carry nothing; the
     * outcome travels through found and the adapter's coordinate fields.
     */
    private class GetLatLongData extends AsyncTask<String, String, String> {
        private String data;

        private String vehicleid;
        private String IsNull;
        private ProgressDialog pDialog;
        LVP vehicle;
        // Set once this vehicle's coordinates are read; without them nothing is shared.
        private boolean found;

        /**
         * Built when the task is created and given its single vehid property in doInBackground.
         * Because a task runs only once, the request never collects a second property.
         */
        SoapObject request = new SoapObject(NAMESPACE1, METHOD1);
        private String engine;

        public GetLatLongData(LVP vehicle, String vehicleid, String engine) {
            this.vehicleid = vehicleid;
            this.engine = engine;
            this.vehicle = vehicle;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.i("<<<<<<<<<<<<<", vehicleid);
                // The endpoint comes from the "URL" key in "LoginPrefs". If the key is missing,
                // the transport gets an empty string, any failure of the call is caught below, and
                // found stays false.
                SharedPreferences sharedpreferences = context
                        .getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);

                PropertyInfo propertyVehId = new PropertyInfo();
                propertyVehId.setName("vehid");
                propertyVehId.setValue(vehicleid);
                propertyVehId.setType(String.class);
                request.addProperty(propertyVehId);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.setOutputSoapObject(request);
                // dotNet makes ksoap2 write the request in the form that .NET web services expect,
                // so the service can read the vehid parameter.
                envelope.dotNet = true;
                HttpTransportSE androidHttpTransport = new HttpTransportSE(sharedpreferences.getString("URL", ""));

                try {

                    androidHttpTransport.call(SOAP_ACTION1, envelope);

                    // The response is expected to be a plain string holding JSON array text. A
                    // structured response fails this cast, the failure is caught below, and
                    // nothing is shared.
                    SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();
                    Log.i("myApp", resultString.toString());

                    try {
                        JSONArray jAry = new JSONArray(resultString.toString());
                        // An empty array leaves found unset. Every failure below is only printed,
                        // and onPostExecute then shares nothing.
                        if (jAry.length() > 0) {
                            // Only the first element is read. For example, from
                            // [{"LVP_Latitude":17.3491424,"LVP_Longitude":82.5440512}] both values
                            // are taken, and any further elements are ignored. A missing or
                            // non-numeric key throws before found is set.
                            JSONObject jobb = jAry.getJSONObject(0);
                            mLatitude = jobb.getDouble("LVP_Latitude");
                            mLongitude = jobb.getDouble("LVP_Longitude");
                            found = true;


                        }

                    } catch (Exception ex) {
                        try {
                            ex.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                try {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The return value is unused; onPostExecute decides from found alone.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the worker starts. Because it is cancelable, the user
            // can dismiss it with back, but the task keeps running and still shares when it
            // finishes.
            pDialog = new ProgressDialog(
                    context);
            pDialog.setMessage("Loading...Please wait");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                // The dialog is dismissed first so that it closes whether the task ends in sharing
                // or in the error toast.
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                if (!found) {
                    Toast.makeText(context, "Something went wrong.", Toast.LENGTH_LONG).show();
                    return;
                }
                String dynamicURL = "";

                // The shared text is built from three pieces: the registration and last known
                // location, then the time, then a map query link made from the coordinates. For
                // example: "Location of 'ABC123'", a line " is 'Main Road'", a line "Time: …", and
                // the link line.
                dynamicURL = dynamicURL + "Location of '"+ vehicle.getLVP_Veh_Reg_No()+"'"+ "\n"
                        +" is '"+ vehicle.getLVP_Location()+"'";
                String dynamicURL_location="";
                dynamicURL_location = dynamicURL_location+ "\n"+"Time: "+vehicle.getLVP_DateTime();
                String dynamicURL_location_coordinates="";
                // Coordinates print through Double.toString, for example 17.3491424.
                dynamicURL_location_coordinates = dynamicURL_location_coordinates + "https://www.google.com/maps?q="+mLatitude+","+mLongitude;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Vehicle: "+vehicle.getLVP_Veh_Reg_No()+" current location");
                shareIntent.putExtra(Intent.EXTRA_TEXT, dynamicURL+dynamicURL_location+"\n"+dynamicURL_location_coordinates);

                // createChooser makes the system ask which app to share with on every tap instead
                // of using a remembered default.
                context.startActivity(Intent.createChooser(shareIntent, "Share Location"));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
