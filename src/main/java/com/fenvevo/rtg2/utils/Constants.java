/*
 * Holds one shared, unchangeable string constant giving a web address.
 */
package com.fenvevo.rtg2.utils;

public class Constants {
    public static final String GET_DEMO_URL = "http://www.fleetdemo.example/GetDemo.aspx";
}
