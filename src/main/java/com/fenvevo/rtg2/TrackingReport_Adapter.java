/*
 * Binds each TrackingReport in the list to a row of the report_view layout, showing its time,
 * speed, distance and location. getView inflates a row only when the list has none to recycle,
 * keeps its four TextViews in a ViewHolderItem stored as the row's tag, and fills them from
 * getItem(position) on every call.
 */
package com.fenvevo.rtg2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class TrackingReport_Adapter extends ArrayAdapter<TrackingReport> {

	List<TrackingReport> latestVehicle;
	

	Context context;

	public TrackingReport_Adapter(Context context, int textViewResourceId,
			List<TrackingReport> latestVehicle) {
		super(context, textViewResourceId, latestVehicle);
		
		this.context = context;
		this.latestVehicle = latestVehicle;
		

	}

	/**
	 * Caches a row's TextViews so that a recycled row skips the findViewById lookups, and the
	 * holder travels with the row in its tag.
	 */
	static class ViewHolderItem {

		TextView time;
		TextView speed;
		TextView location;
		TextView distance;

	}

	@Override
	public boolean isEnabled(int position) {
		// Every row can be tapped.
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		ViewHolderItem viewHolder;
		if (convertView == null) { // no view to re-use, create new

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.report_view, parent, false);

			viewHolder = new ViewHolderItem();

			viewHolder.time = (TextView) view
					.findViewById(R.id.txtReport1);

			viewHolder.speed = (TextView) view
					.findViewById(R.id.txtReport2);
			viewHolder.distance = (TextView) view
					.findViewById(R.id.txtReportDistVal);

			viewHolder.location = (TextView) view
					.findViewById(R.id.txtReport3);

			view.setTag(viewHolder);

		} else {
			// A recycled row always carries a holder, because every row inflated above had one set
			// as its tag before it was returned.
			viewHolder = (ViewHolderItem) convertView.getTag();
		}

		TrackingReport trackingReport = getItem(position);

		viewHolder.time.setText(trackingReport.getDate().trim());

	
			viewHolder.speed.setText("Speed : "
					+ Math.round(trackingReport.getSpeed()));
			// Only the distance line is guarded. If it throws, a recycled row keeps the distance
			// text of the report it showed before, while location is still set below.
			try {
				viewHolder.distance.setText("Distance : "
						+ Math.round(trackingReport.getDistnace()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.location.setText(trackingReport.getLocation().trim());
			

		

		return view;
	}

}
