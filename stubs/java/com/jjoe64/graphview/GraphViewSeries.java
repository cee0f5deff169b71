/*
 * Stand-in for GraphView 3.x (only 4.x, another API, is served): one series of values and its
 * colour.
 */
package com.jjoe64.graphview;

public class GraphViewSeries {

	final GraphView.GraphViewData[] values;
	final int color = 0xFF4FC3F7;

	/** No values (null) gives an empty series. */
	public GraphViewSeries(GraphView.GraphViewData[] values) {
		this.values = values == null ? new GraphView.GraphViewData[0] : values;
	}
}
