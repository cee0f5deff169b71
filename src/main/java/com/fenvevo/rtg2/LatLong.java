/*
 * Holds one position fix for a vehicle: registration, time, location text, engine state, latitude,
 * longitude, course and model. The field names match the keys that LVPDetailsActivity reads from
 * the service reply. The constructor sets all eight fields from its arguments in declaration
 * order, and the other members are unchecked getters and setters.
 */
package com.fenvevo.rtg2;

public class LatLong {
	String LVP_Veh_Reg_No,LVP_DateTime,LVP_Location,LVP_Engine;
	/**
	 * Coordinates are plain doubles with no range check, so out-of-range values are stored as
	 * given.
	 */
	double LVP_Latitude,LVP_Longitude;
	int LVP_Course;
	String Veh_Model;
	/**
	 * Arguments are positional, and the first four are strings, so swapping two of them still
	 * compiles.
	 */
	public LatLong(String lVP_Veh_Reg_No, String lVP_DateTime,
			String lVP_Location, String lVP_Engine, double lVP_Latitude,
			double lVP_Longitude,int LVP_Course,String Veh_Model) {
		super();
		LVP_Veh_Reg_No = lVP_Veh_Reg_No;
		LVP_DateTime = lVP_DateTime;
		LVP_Location = lVP_Location;
		LVP_Engine = lVP_Engine;
		LVP_Latitude = lVP_Latitude;
		LVP_Longitude = lVP_Longitude;
		this.LVP_Course=LVP_Course;
		this.Veh_Model=Veh_Model;
	}
	public String getVeh_Model() {
		return Veh_Model;
	}
	public void setVeh_Model(String veh_Model) {
		Veh_Model = veh_Model;
	}
	public int getLVP_Course() {
		return LVP_Course;
	}
	public void setLVP_Course(int lVP_Course) {
		LVP_Course = lVP_Course;
	}
	public String getLVP_Veh_Reg_No() {
		return LVP_Veh_Reg_No;
	}
	public void setLVP_Veh_Reg_No(String lVP_Veh_Reg_No) {
		LVP_Veh_Reg_No = lVP_Veh_Reg_No;
	}
	public String getLVP_DateTime() {
		return LVP_DateTime;
	}
	public void setLVP_DateTime(String lVP_DateTime) {
		LVP_DateTime = lVP_DateTime;
	}
	public String getLVP_Location() {
		return LVP_Location;
	}
	public void setLVP_Location(String lVP_Location) {
		LVP_Location = lVP_Location;
	}
	public String getLVP_Engine() {
		return LVP_Engine;
	}
	public void setLVP_Engine(String lVP_Engine) {
		LVP_Engine = lVP_Engine;
	}
	public double getLVP_Latitude() {
		return LVP_Latitude;
	}
	public void setLVP_Latitude(double lVP_Latitude) {
		LVP_Latitude = lVP_Latitude;
	}
	public double getLVP_Longitude() {
		return LVP_Longitude;
	}
	public void setLVP_Longitude(double lVP_Longitude) {
		LVP_Longitude = lVP_Longitude;
	}

}
