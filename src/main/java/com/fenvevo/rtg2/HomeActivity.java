/*
 * Home screen with four buttons: three open the dashboard, all-vehicles map and reports screens,
 * and the fourth logs out. Logout deletes the IsLoggedIn flag from the LOGINPREF preferences and
 * opens LoginActivity in a fresh task.
 */
package com.fenvevo.rtg2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvevo.rtg2.activity.LoginActivity;

/**
 * @file HomeActivity class
 */
public class HomeActivity extends Activity {

    Button btn_Map, btn_Lvp, btn_Reports, btn_Logout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Field names and view ids do not match, for example btn_Lvp is bound to btn_news_feed;
        // the listeners below follow the fields.
        btn_Lvp = (Button) findViewById(R.id.btn_news_feed);
        btn_Map = (Button) findViewById(R.id.btn_friends);
        btn_Reports = (Button) findViewById(R.id.btn_messages);
        btn_Logout = (Button) findViewById(R.id.btn_places);

        btn_Lvp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                startActivity(intent);
            }
        });

        btn_Map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), AllMapActivity.class);
                startActivity(intent);
            }
        });

        btn_Reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ReportsActivity.class);
                startActivity(intent);
            }
        });

        btn_Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only IsLoggedIn is removed and other keys stay. commit writes the change
                // synchronously, before the login screen starts.
                getSharedPreferences(LoginActivity.LOGINPREF, MODE_PRIVATE).edit().remove("IsLoggedIn").commit();
                Intent i = new Intent(getApplicationContext(),LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK discards every activity in the task, so Back
                // cannot return to screens from the ended session.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });
    }
}
