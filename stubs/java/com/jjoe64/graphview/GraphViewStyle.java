/*
 * Stand-in for GraphView 3.x (only 4.x, another API, is served): the colours, text size and
 * number of value labels a graph is drawn with.
 */
package com.jjoe64.graphview;

public class GraphViewStyle {

	int horizontalLabelsColor = 0xFF9E9E9E;
	int verticalLabelsColor = 0xFF9E9E9E;
	final int gridColor = 0xFF607D8B;
	float textSize = 30;
	int numVerticalLabels = 5;

	public void setHorizontalLabelsColor(int color) {
		horizontalLabelsColor = color;
	}

	public void setVerticalLabelsColor(int color) {
		verticalLabelsColor = color;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setNumVerticalLabels(int numVerticalLabels) {
		this.numVerticalLabels = numVerticalLabels;
	}
}
