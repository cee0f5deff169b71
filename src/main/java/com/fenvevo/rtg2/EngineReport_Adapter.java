/*
 * Shows each EngineReport as a row of four lines: start time, end time, duration and status, each
 * behind a bold label rendered by Html.fromHtml. Rows are recycled through a ViewHolderItem kept
 * in the view's tag. Nothing catches exceptions here, so a null field fails at trim while the row
 * is being bound.
 */
package com.fenvevo.rtg2;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class EngineReport_Adapter extends ArrayAdapter<EngineReport> {
	Context context;
	List<EngineReport> latestVehicle;


	static class ViewHolderItem {

		TextView statTime;
		TextView endTime;
		TextView Duration;
		TextView Status;


	}

	/**
	 * resource is only handed to ArrayAdapter; getView always inflates
	 * R.layout.engine_report_view.
	 */
	public EngineReport_Adapter(Context context, int resource,
			List<EngineReport> latestVehicle) {
		super(context, resource, latestVehicle);
		this.context = context;
		this.latestVehicle = latestVehicle;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolder;
		View rowView = convertView;
		LayoutInflater inflater = null;
		// A new row is inflated and its holder stored only when no recycled view is offered;
		// otherwise the cached holder is reused.
		if (convertView == null) {

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(R.layout.engine_report_view,
					parent, false);
			viewHolder = new ViewHolderItem();

			viewHolder.statTime = (TextView) rowView
					.findViewById(R.id.txtEngineReport1);
			viewHolder.endTime = (TextView) rowView
					.findViewById(R.id.txtEngineReport2);
			viewHolder.Duration = (TextView) rowView
					.findViewById(R.id.txtEngineReport3);
			viewHolder.Status = (TextView) rowView
					.findViewById(R.id.txtEngineReport4);

			rowView.setTag(viewHolder);
		}

		else {

			viewHolder = (ViewHolderItem) rowView.getTag();
		}

		EngineReport vehicle = getItem(position);


		// Each value is trimmed and appended after its label markup before fromHtml turns the
		// whole string into styled text.
		viewHolder.statTime.setText(Html.fromHtml("<font><b>Start Time : </font></b>"+vehicle.getStart().trim()));
		viewHolder.endTime.setText(Html.fromHtml("<font><b>End Time :   </font></b>"+vehicle.getEnd().trim()));
		viewHolder.Duration.setText(Html.fromHtml("<font><b>Duration :   </font></b>"+vehicle.getDuration().trim()));
		viewHolder.Status.setText(Html.fromHtml("<font><b>Status :     </font></b>"+vehicle.getStatus().trim()));

		return rowView;
	}
}
