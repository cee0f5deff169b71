/*
 * Binds a list of ACReport records to rows of the engine_report_view layout, each row showing
 * start time, end time, duration and status as a bold label followed by the record's value.
 * getView inflates a row only when no recycled view is passed in, and otherwise reuses the
 * TextViews found earlier through the ViewHolderItem stored in the row's tag.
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

public class ACReport_Adapter extends ArrayAdapter<ACReport> {

	Context context;
	List<ACReport> latestVehicle;

	public ACReport_Adapter(Context context, int resource,
			List<ACReport> objects) {

		super(context, resource, objects);
		this.context = context;
		this.latestVehicle = objects;

	}

	/**
	 * Holds the four TextViews of one inflated row; it is stored as the row's tag so a recycled
	 * convertView skips the findViewById lookups.
	 */
	static class ViewHolderItem {
		TextView statTime;
		TextView endTime;
		TextView Duration;
		TextView Status;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolderItem viewHolder = null;
		if (view == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.engine_report_view, parent,
					false);

			viewHolder = new ViewHolderItem();

			viewHolder.statTime = (TextView) view
					.findViewById(R.id.txtEngineReport1);
			viewHolder.endTime = (TextView) view
					.findViewById(R.id.txtEngineReport2);
			viewHolder.Duration = (TextView) view
					.findViewById(R.id.txtEngineReport3);
			viewHolder.Status = (TextView) view
					.findViewById(R.id.txtEngineReport4);
			
			
			

			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolderItem) view.getTag();
		}

		ACReport item = getItem(position);
		

		// Each value has surrounding whitespace trimmed, and trim is called on the getter's result
		// directly, so each getter must return a non-null string.
		viewHolder.statTime.setText(Html.fromHtml("<font><b>Start Time : </font></b>"+item.getStart().trim()));
		viewHolder.endTime.setText(Html.fromHtml("<font><b>End Time :   </font></b>"+item.getEnd().trim()));
		viewHolder.Duration.setText(Html.fromHtml("<font><b>Duration :   </font></b>"+item.getDuration().trim()));
		viewHolder.Status.setText(Html.fromHtml("<font><b>Status :     </font></b>"+item.getStatus().trim()));
		
		return view;
	}

	
	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
