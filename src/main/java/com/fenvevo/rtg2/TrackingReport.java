package com.fenvevo.rtg2;

/**
 * One row of the tracking report: a position with its time, speed and the distance covered since
 * the first row.
 */
public class TrackingReport {

	String date, location;
	double speed, distance;

	public TrackingReport(String date, String location, double speed, double distance) {
		this.date = date;
		this.location = location;
		this.speed = speed;
		this.distance = distance;
	}

	public String getDate() {
		return date;
	}

	public String getLocation() {
		return location;
	}

	public double getSpeed() {
		return speed;
	}

	public double getDistnace() {
		return distance;
	}
}
