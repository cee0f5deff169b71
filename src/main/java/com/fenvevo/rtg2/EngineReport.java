package com.fenvevo.rtg2;

/**
 * One ON or OFF run of the engine report, with the report's totals.
 */
public class EngineReport {

	String start, end, duration, status, totalOnTime, totalOffTime;

	public EngineReport(String start, String end, String duration, String status,
			String totalOnTime, String totalOffTime) {
		this.start = start;
		this.end = end;
		this.duration = duration;
		this.status = status;
		this.totalOnTime = totalOnTime;
		this.totalOffTime = totalOffTime;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public String getDuration() {
		return duration;
	}

	public String getStatus() {
		return status;
	}
}
