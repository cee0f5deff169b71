package com.fenvevo.rtg2;

/**
 * One reading of the temperature report: its time, place and value.
 */
public class TemperatureReport {

	String date, location;
	double temp;

	public TemperatureReport(String date, String location, double temp) {
		this.date = date;
		this.location = location;
		this.temp = temp;
	}

	public String getDate() {
		return date;
	}

	public String getLocation() {
		return location;
	}

	public double getTemp() {
		return temp;
	}
}
