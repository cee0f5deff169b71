/*
 * Holds static values shared across the app: a service URL, a zoom of 4, user and client
 * identifiers, and a latitude/longitude pair.
 */
package com.fenvevo.rtg2;

public class Globals {
	public static final String GURL = "http://192.168.0.100/Demo/DemoWebService.asmx?WSDL";
	public static int zoom = 4;
	public static  String USER_ID;
	public static  String CLIENT_ID;
	public static  String CLIENT;
	public static double Glob_lat=22.9308635;
	public static double Glob_long=80.271288;
}
