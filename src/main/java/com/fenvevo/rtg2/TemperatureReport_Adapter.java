/*
 * Binds TemperatureReport items to report_view rows, showing each item's trimmed date, its
 * temperature (or NA when out of range) and its trimmed location. Rows are recycled through a
 * tag-held ViewHolderItem.
 */
package com.fenvevo.rtg2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class TemperatureReport_Adapter  extends ArrayAdapter<TemperatureReport> {

	Context context;
	List<TemperatureReport> latestVehicle;
	/**
	 * Caches the row's text views so recycled rows skip findViewById. Only time, temperature
	 * and location are looked up.
	 */
	static class ViewHolderItem {
		TextView time, temperature, dist, location;

	}

	public TemperatureReport_Adapter(Context context, int resource,
			List<TemperatureReport> objects) {
		super(context, resource, objects);
		this.context = context;
		this.latestVehicle = objects;
	}

	/**
	 * Inflates a row and caches its views only when no recycled row is passed in. Otherwise it
	 * reuses the holder stored in the row's tag, so every row must come from this method.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewItem = convertView;
		ViewHolderItem viewHolder;
		LayoutInflater inflater;
		if (viewItem == null) {
			inflater = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			viewItem = inflater.inflate(R.layout.report_view, parent, false);
			viewHolder = new ViewHolderItem();
			viewHolder.time = (TextView) viewItem.findViewById(R.id.txtReport1);
			viewHolder.temperature = (TextView) viewItem.findViewById(R.id.txtReport2);
			viewHolder.location = (TextView) viewItem.findViewById(R.id.txtReport3);
			viewItem.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) viewItem.getTag();
		}

		TemperatureReport item = getItem(position);
		viewHolder.time.setText(item.getDate().trim());
		// readings outside -30..40 are shown as not available
		if(item.getTemp() < -30 || item.getTemp() > 40)
        {
                viewHolder.temperature.setText("Temperature :  NA");
        }
        else
        {
                viewHolder.temperature.setText("Temperature : "+item.getTemp());
        }
		viewHolder.location.setText(item.getLocation().trim());
		
		return viewItem;
	}

	/**
	 * Every row reports as enabled, so every row can be clicked or selected.
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
