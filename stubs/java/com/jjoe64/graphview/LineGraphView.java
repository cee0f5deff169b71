/*
 * Stand-in for GraphView 3.x (only 4.x, another API, is served): a graph that joins its values
 * with straight lines.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LineGraphView extends GraphView {

	public LineGraphView(Context context, String title) {
		super(context, title);
	}

	@Override
	protected void drawSeries(Canvas canvas, float[] xs, float[] ys, Paint paint) {
		paint.setStrokeWidth(4);
		for (int i = 1; i < xs.length; i++) {
			canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], paint);
		}
	}
}
