/*
 * A plain holder for one vehicle status record: registration, driver, time, location, engine,
 * bonnet, boot, battery, power, AC, generator, temperatures, seat belt and door, all as strings,
 * with speed and vehicle id as ints. The twenty-argument constructor fills every field except
 * Drivername and DriverContact. Those two can only be set through their setters. Every other
 * member is a direct getter or setter with no checks, so nulls and any text pass through
 * unchanged.
 */
package com.fenvevo.rtg2;

public class LVP {
/**
 * Status values are kept as raw strings, so callers must handle nulls or words themselves. temp
 * and temp4 are separate fields, each with its own accessors.
 */
String LVP_Veh_Reg_No,LVP_Driver_Name,LVP_DateTime,LVP_Location,LVP_Engine,LVP_Bonnet,LVP_Boot,LVP_Battery,LVP_Power,temp,LVP_AC,LVP_Generator;
String Current_Date;
/**
 * Returns the value given as the constructor's last argument, unless setTemp4 has replaced it
 * since.
 */
public String getTemp4() {
	return temp4;
}
public void setTemp4(String temp4) {
	this.temp4 = temp4;
}
public String getSeatBelt() {
	return seatBelt;
}
public void setSeatBelt(String seatBelt) {
	this.seatBelt = seatBelt;
}
public String getDoor() {
	return door;
}
public void setDoor(String door) {
	this.door = door;
}
/**
 * Both ints default to 0 if the object is only built through setters, though the constructor
 * always sets them.
 */
int LVP_Speed,LVP_Veh_ID;
String vehType,vehSim;
/**
 * Drivername is not LVP_Driver_Name. The constructor fills only LVP_Driver_Name, so Drivername and
 * DriverContact stay null until their setters run.
 */
String Drivername,seatBelt,door,DriverContact,temp4;

public void setDrivername(String drivername) {
	Drivername = drivername;
}
public void setDriverContact(String driverContact) {
	DriverContact = driverContact;
}
public String getDrivername() {
	return Drivername;
}
public String getDriverContact() {
	return DriverContact;
}
/**
 * Argument order matters, and most arguments are strings, so a swap still compiles. Veh_Reg_No
 * goes to LVP_Veh_Reg_No, AC to LVP_AC and date to Current_Date.
 */
public LVP(String Veh_Reg_No,String LVP_Driver_Name,String LVP_DateTime,String LVP_Location,String LVP_Engine,String LVP_Bonnet,String LVP_Boot,String LVP_Battery,String LVP_Power,int LVP_Speed,int LVP_Veh_ID,String temp,String AC,String LVP_Generator,String date,String vehType,String vehSim,String seatBelt,String door,String temp4){
	// Every field from here on is copied from its argument in the same position, with no null or
	// format checks.
	this.LVP_Veh_Reg_No=Veh_Reg_No;
	this.LVP_Driver_Name=LVP_Driver_Name;
	this.LVP_DateTime=LVP_DateTime;
	this.LVP_Location=LVP_Location;
	this.LVP_Engine=LVP_Engine;
	this.LVP_Bonnet=LVP_Bonnet;
	this.LVP_Boot=LVP_Boot;
	this.LVP_Battery=LVP_Battery;
	this.LVP_Power=LVP_Power;
	this.LVP_Speed=LVP_Speed;
	this.LVP_Veh_ID=LVP_Veh_ID;
	this.temp=temp;
	this.LVP_AC=AC;
	this.LVP_Generator=LVP_Generator;
	this.Current_Date=date;
	this.vehType=vehType;
	this.vehSim= vehSim;
	this.seatBelt = seatBelt;
	this.door= door;
	this.temp4= temp4;
	
	
}
public String getCurrent_Date() {
	return Current_Date;
}
public void setCurrent_Date(String current_Date) {
	Current_Date = current_Date;
}
public String getLVP_Generator() {
	return LVP_Generator;
}
public void setLVP_Generator(String lVP_Generator) {
	LVP_Generator = lVP_Generator;
}
public String getLVP_AC() {
	return LVP_AC;
}
public void setLVP_AC(String lVP_AC) {
	LVP_AC = lVP_AC;
}

/**
 * Reads temp, which comes from the constructor's twelfth argument; it is not temp4.
 */
public String getTemp() {
	return temp;
}
public void setTemp(String temp) {
	this.temp = temp;
}
public String getLVP_Veh_Reg_No() {
	return LVP_Veh_Reg_No;
}
public void setLVP_Veh_Reg_No(String lVP_Veh_Reg_No) {
	LVP_Veh_Reg_No = lVP_Veh_Reg_No;
}
public String getLVP_Driver_Name() {
	return LVP_Driver_Name;
}
public void setLVP_Driver_Name(String lVP_Driver_Name) {
	LVP_Driver_Name = lVP_Driver_Name;
}
public String getLVP_DateTime() {
	return LVP_DateTime;
}
public void setLVP_DateTime(String lVP_DateTime) {
	LVP_DateTime = lVP_DateTime;
}

public String getVehType() {
	return vehType;
}
public void setVehType(String vehType) {
	this.vehType = vehType;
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
public String getLVP_Bonnet() {
	return LVP_Bonnet;
}
public void setLVP_Bonnet(String lVP_Bonnet) {
	LVP_Bonnet = lVP_Bonnet;
}
public String getLVP_Boot() {
	return LVP_Boot;
}
public void setLVP_Boot(String lVP_Boot) {
	LVP_Boot = lVP_Boot;
}
public String getLVP_Battery() {
	return LVP_Battery;
}
public void setLVP_Battery(String lVP_Battery) {
	LVP_Battery = lVP_Battery;
}
public String getLVP_Power() {
	return LVP_Power;
}
public void setLVP_Power(String lVP_Power) {
	LVP_Power = lVP_Power;
}
public int getLVP_Speed() {
	return LVP_Speed;
}
public void setLVP_Speed(int lVP_Speed) {
	LVP_Speed = lVP_Speed;
}
public int getLVP_Veh_ID() {
	return LVP_Veh_ID;
}
public void setLVP_Veh_ID(int lVP_Veh_ID) {
	LVP_Veh_ID = lVP_Veh_ID;
}
public String getVehSim() {
	return vehSim;
}
public void setVehSim(String vehSim) {
	this.vehSim = vehSim;
}
}
