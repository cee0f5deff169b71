package com.fenvevo.rtg2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvevo.rtg2.Fleet_replay_Activity;
import com.fenvevo.rtg2.GraphActivity;
import com.fenvevo.rtg2.R;
import com.fenvevo.rtg2.fragment.MapsFragment;
import com.fenvevo.rtg2.fragment.RealTimeDataFragment;
import com.fenvevo.rtg2.fragment.ReportFragment;

/**
 * Screen opened after sign-in. Its container shows the real-time list first; the menu switches to
 * the map and report tabs and opens the other screens. Each tab's fragment is added once and then
 * shown or hidden, because the map inside MapsFragment's layout lives in this activity's fragment
 * manager and cannot be inflated twice.
 */
public class MainActivity extends ActionBarActivity {

	private static final Class<?>[] TABS = { RealTimeDataFragment.class, MapsFragment.class,
			ReportFragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (savedInstanceState == null) {
			showTab(RealTimeDataFragment.class);
		}
	}

	private void showTab(Class<?> tab) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		for (Class<?> each : TABS) {
			Fragment fragment = fm.findFragmentByTag(each.getName());
			if (each != tab && fragment != null) {
				transaction.hide(fragment);
			} else if (each == tab && fragment != null) {
				transaction.show(fragment);
			} else if (each == tab) {
				transaction.add(R.id.container, Fragment.instantiate(this, each.getName()), each.getName());
			}
		}
		transaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_realtime) {
			showTab(RealTimeDataFragment.class);
		} else if (id == R.id.action_map) {
			showTab(MapsFragment.class);
		} else if (id == R.id.action_reports) {
			showTab(ReportFragment.class);
		} else if (id == R.id.action_all_map) {
			startActivity(new Intent(this, AllMapActivity.class));
		} else if (id == R.id.action_graph) {
			startActivity(new Intent(this, GraphActivity.class));
		} else if (id == R.id.action_replay) {
			startActivity(new Intent(this, Fleet_replay_Activity.class));
		} else if (id == R.id.action_logout) {
			getSharedPreferences(LoginActivity.LOGINPREF, MODE_PRIVATE).edit().remove("IsLoggedIn").commit();
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
