/*
 * Signs a user in against a SOAP web service and remembers the outcome. onCreate refills the form
 * from the MyPrefs store and opens HomeActivity when the LoginPrefs store already marks a login.
 * It then sets the login button to start an AsyncTaskRunner that calls AuthenticateUser on URL1.
 * The task parses the JSON reply in the background and saves the ids and the answering URL into
 * LoginPrefs. onPostExecute then picks the outcome, and an empty "[]" reply triggers one retry on
 * URL2 before the mismatch message. onPause writes the current field text back to MyPrefs.
 */
package com.fenvevo.rtg2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvevo.rtg2.AlertDialogManager;
import com.fenvevo.rtg2.ConnectionDetector;
import com.fenvevo.rtg2.HomeActivity;
import com.fenvevo.rtg2.R;
import com.fenvevo.rtg2.utils.Constants;

import java.io.IOException;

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

public class LoginActivity extends Activity {

    /**
     * LoginPrefs holds the session (the IS_LOGIN flag, the ids and the URL), while MyPrefs only
     * holds the last text typed into the two fields.
     */
    public static final String LOGINPREF = "LoginPrefs";
    public static final String MyPREFERENCES = "MyPrefs";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String Name = "nameKey";
    public static final String Pass = "passKey";
    private ProgressDialog pDialog;
    private Button login;
    private EditText et_user, et_pass;
    private static final String METHOD = "AuthenticateUser";
    private final String SOAP_ACTION = "http://tempuri.org/AuthenticateUser";
    public static final String NAMESPACE = "http://tempuri.org/";
    public static final String SOAP_ACTION_PREFIX = "/";
    SharedPreferences sharedpreferences;
    ConnectionDetector cd;
    TextView tvGetDemo;
    Boolean isInternetPresent = false;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Counts "[]" replies within one sign-in attempt. A click resets it to 0, so the first empty
     * reply retries on URL2 and the second ends the attempt.
     */
    int loginCounter =0;
    // The system properties rtg2.URL1 and rtg2.URL2 point sign-in at another service.
    final String URL2 = System.getProperty("rtg2.URL2", "http://203.0.113.2:83/Android/DemoWebService.asmx?WSDL");
    final String URL1 = System.getProperty("rtg2.URL1", "http://203.0.113.3:83/Android/DemoWebService.asmx?WSDL");
    /**
     * Reads the flag written by the background task; it returns false when nothing has been stored
     * yet, as on a first run.
     */
    public boolean isLoggedIn()
    {
        return getSharedPreferences(LOGINPREF, 0).getBoolean(IS_LOGIN, false);
            }
    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        et_user=(EditText)findViewById(R.id.edtUsername);
        et_pass=(EditText)findViewById(R.id.edtPassword);
        tvGetDemo = (TextView)findViewById(R.id.tvGetDemo);
        tvGetDemo.setPaintFlags(tvGetDemo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvGetDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.GET_DEMO_URL));
                startActivity(browserIntent);
            }
        });
        login=(Button) findViewById(R.id.btnLogin);
        // Passing null removes the default transformation, so the button label shows as written
        // instead of in all caps.
        login.setTransformationMethod(null);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The empty-string defaults leave both fields blank when nothing was saved by onPause.
        et_user.setText(sharedpreferences.getString(Name, ""));
        et_pass.setText(sharedpreferences.getString(Pass, ""));
        cd= new ConnectionDetector(getApplicationContext());
        // The home screen is started without finishing this activity, so the login form stays
        // below it in the back stack.
        if(isLoggedIn())
        {
            startActivity(new Intent(getApplicationContext(),HomeActivity.class));
        }


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Connectivity is checked on every click; without a connection only the alert
                // dialog appears and no task starts.
                isInternetPresent= cd.isConnectingToInternet();
                if(!isInternetPresent)
                {
                    alert.showAlertDialog(LoginActivity.this, "Internet Connection Error",
                            "Please connect to working Internet connection", false);
                }else {
                    // The dialog is cancelable, so the user can close it, but the task keeps
                    // running and onPostExecute still acts on its result.
                    pDialog = new ProgressDialog(LoginActivity.this);
                    pDialog.setMessage("Signing...Please wait");
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(true);
                    pDialog.show();
                    Log.i("<<<<et_user",et_user.getText().toString());
                    loginCounter =0;
                    // The field text is read here on the UI thread and handed to the constructor,
                    // so the background thread never touches the views.
                    new AsyncTaskRunner(et_user.getText().toString(), et_pass.getText().toString(),URL1).execute();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // commit writes synchronously, so the typed values are already stored when the activity is
        // paused.
        SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE).edit();
        editor.putString(Name, et_user.getText().toString());
        editor.putString(Pass, et_pass.getText().toString());
        editor.commit();
    }

    /**
     * doInBackground performs the network call and fills loginStatus, usractive and nouser.
     * onPostExecute runs on the UI thread and decides the outcome from those fields.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        String user, pass;
        String newURL;

        public AsyncTaskRunner(String user, String pass, String newURL) {
            this.user = user;
            this.pass = pass;
            this.newURL = newURL;
        }

        protected String doInBackground(String... params) {
            final String NAMESPACE = "http://tempuri.org/";
            final String METHOD = "AuthenticateUser";
            final String SOAP_ACTION = "http://tempuri.org/AuthenticateUser";
            // The request carries two string properties, username and password, as children of the
            // AuthenticateUser element.
            SoapObject request = new SoapObject(NAMESPACE, METHOD);
            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("username");
            propertyInfo.setValue(user);
            propertyInfo.setType(String.class);
            request.addProperty(propertyInfo);
            PropertyInfo PropertyInfo2 = new PropertyInfo();
            PropertyInfo2.setName("password");
            PropertyInfo2.setValue(pass);
            PropertyInfo2.setType(String.class);
            request.addProperty(PropertyInfo2);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // The dotNet flag makes ksoap2 format the parameters the way .NET ASMX services
            // expect.
            envelope.dotNet = true;
            HttpTransportSE r = new HttpTransportSE(newURL);
            SoapPrimitive resultsString=null;
            try {
                // When this call throws IOException or XmlPullParserException, loginStatus stays
                // null, and onPostExecute reports that as a connection error.
                r.call(SOAP_ACTION, envelope);
                resultsString = (SoapPrimitive) envelope.getResponse();
                loginStatus = "";
                loginStatus = resultsString.toString();
                Log.d("LOGINSTATUS", "Status: " + loginStatus);
                // A reply of exactly "[]" is an empty JSON array, meaning no matching user.
                // onPostExecute repeats this test to decide on the retry.
                if (loginStatus.equalsIgnoreCase("[]")) {
                    nouser = "true";
                } else {
                    nouser = "false";
                    Log.i("<<<<<<loginStatus<<<<", loginStatus);
                    try {
                        // Only the first array element is read. For example, a reply whose first
                        // object has User_Is_Active true stores IS_LOGIN true, so the next launch
                        // goes straight to HomeActivity.
                        JSONArray reader = new JSONArray(resultsString.toString());
                        JSONObject itemObject = reader.getJSONObject(0);
                        usractive = itemObject.getBoolean("User_Is_Active");
                        SharedPreferences preferences = getSharedPreferences(LOGINPREF, 0);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("ClientId", itemObject.getString("User_Client_ID"));
                        editor.putString("UserId", itemObject.getString("User_ID"));
                        editor.putString("Client", itemObject.getString("User_Name"));
                        // Storing newURL records which server accepted the login, URL1 or URL2.
                        editor.putString("URL",newURL);
                        editor.putBoolean(IS_LOGIN,usractive);
                        editor.commit();
                        Log.i("<<<<<<<<<<<", usractive.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e. printStackTrace();
            }catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            return null;
        }
        /**
         * These fields are per task instance, so the URL2 retry starts with all three null.
         * AsyncTask makes values written in doInBackground visible to onPostExecute.
         */
        String loginStatus;
        Boolean usractive;
        String nouser;

        protected void onPostExecute(String result) {
            {
                try {
                    // A null status means the call produced no response at all, whether from no
                    // network or an unreachable server.
                    if (loginStatus == null) {
                        if (pDialog != null)
                            pDialog.dismiss();
                        alert.showAlertDialog(LoginActivity.this, "Internet Connection Error",
                                "Please connect to a working internet connection", false);
                    }
                    else if (loginStatus.equalsIgnoreCase("[]")) {
                        // Trace: after a click the counter is 0. URL1 answers "[]", the counter
                        // becomes 1 and a task starts on URL2 with the dialog still open. If URL2
                        // also answers "[]", the counter becomes 2, the dialog closes and the
                        // toast appears.
                        loginCounter++;
                        // No match on the first server: retry once against the second one
                        if (loginCounter == 1) {
                            // The retry reads the credentials from the fields again rather than
                            // reusing user and pass.
                            new AsyncTaskRunner(et_user.getText().toString(), et_pass.getText().toString(), URL2).execute();
                        } else if (loginCounter >= 2) {
                            if (pDialog != null)
                                pDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Username or Password does not match", Toast.LENGTH_LONG).show();
                        }
                    } else if (usractive){

                        if (pDialog != null)
                            pDialog.dismiss();
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        // NEW_TASK combined with CLEAR_TASK empties the existing task, so Back
                        // from MainActivity does not return to this form.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                    else {
                        if (pDialog != null)
                            pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Due to non payment your account has been disabled", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

}
