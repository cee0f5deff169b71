package com.fenvevo.rtg2;

/**
 * One ON or OFF run of the AC report, with the report's totals; its rows have the engine report's
 * shape.
 */
public class ACReport extends EngineReport {

	public ACReport(String start, String end, String duration, String status,
			String totalOnTime, String totalOffTime) {
		super(start, end, duration, status, totalOnTime, totalOffTime);
	}
}
