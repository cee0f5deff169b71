/*
 * Stand-in for GraphView 3.x (only 4.x, another API, is served), written from this app's calls: a
 * view that draws its title, labels and grid for the series in its viewport; subclasses draw the
 * series. Dragging moves a scrollable viewport.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends View {

	public static class GraphViewData {
		final double valueX;
		final double valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	private static final int HORIZONTAL_LABELS = 5;

	private final String title;
	private final GraphViewStyle style = new GraphViewStyle();
	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double viewportStart;
	private double viewportSize;
	private boolean scrollable;
	private float lastTouchX;

	public GraphView(Context context, String title) {
		super(context);
		this.title = title;
	}

	public void addSeries(GraphViewSeries graphViewSeries) {
		series.add(graphViewSeries);
		invalidate();
	}

	public GraphViewStyle getGraphViewStyle() {
		return style;
	}

	/** Shows x from start to start + size; a size of 0 shows all the data. */
	public void setViewPort(double start, double size) {
		viewportStart = start;
		viewportSize = size;
		invalidate();
	}

	/** As in the library, a scalable graph can also be scrolled. */
	public void setScalable(boolean scalable) {
		// In this stub the flag only turns on scrolling; GraphView 3.x also lets a pinch gesture
		// zoom the viewport when a graph is scalable.
		scrollable |= scalable;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	/** Draws the values that fall inside the plot rectangle, x and y already mapped to pixels. */
	protected abstract void drawSeries(Canvas canvas, float[] xs, float[] ys, Paint paint);

	@Override
	protected void onDraw(Canvas canvas) {
		double minX = viewportStart, maxX = viewportStart + viewportSize;
		if (viewportSize <= 0) {
			minX = Double.MAX_VALUE;
			maxX = -Double.MAX_VALUE;
			for (GraphViewSeries s : series) {
				for (GraphViewData d : s.values) {
					minX = Math.min(minX, d.valueX);
					maxX = Math.max(maxX, d.valueX);
				}
			}
		}
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (GraphViewSeries s : series) {
			for (GraphViewData d : s.values) {
				if (d.valueX >= minX && d.valueX <= maxX) {
					minY = Math.min(minY, d.valueY);
					maxY = Math.max(maxY, d.valueY);
				}
			}
		}
		if (minY > maxY) {
			minY = 0;
			maxY = 1;
		} else if (minY == maxY) {
			minY -= 1;
			maxY += 1;
		}
		if (!(minX < maxX)) {
			minX = 0;
			maxX = 1;
		}

		float text = style.textSize;
		paint.setTextSize(text);
		paint.setStrokeWidth(1);
		float left = paint.measureText("-000.0") + text / 2, top = text * 2;
		float right = getWidth() - text, bottom = getHeight() - text * 2;
		if (right <= left || bottom <= top) {
			return;
		}

		paint.setColor(style.verticalLabelsColor);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(title, getWidth() / 2f, text * 1.3f, paint);

		int rows = Math.max(2, style.numVerticalLabels);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < rows; i++) {
			float y = top + (bottom - top) * i / (rows - 1);
			double value = maxY - (maxY - minY) * i / (rows - 1);
			paint.setColor(style.gridColor);
			canvas.drawLine(left, y, right, y, paint);
			paint.setColor(style.verticalLabelsColor);
			canvas.drawText(String.format("%.1f", value), left - text / 4, y + text / 3, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < HORIZONTAL_LABELS; i++) {
			float x = left + (right - left) * i / (HORIZONTAL_LABELS - 1);
			double value = minX + (maxX - minX) * i / (HORIZONTAL_LABELS - 1);
			paint.setColor(style.gridColor);
			canvas.drawLine(x, top, x, bottom, paint);
			paint.setColor(style.horizontalLabelsColor);
			canvas.drawText(String.format("%.0f", value), x, bottom + text * 1.3f, paint);
		}

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (GraphViewSeries s : series) {
			float[] xs = new float[s.values.length], ys = new float[s.values.length];
			for (int i = 0; i < xs.length; i++) {
				xs[i] = (float) (left + (s.values[i].valueX - minX) / (maxX - minX) * (right - left));
				ys[i] = (float) (bottom - (s.values[i].valueY - minY) / (maxY - minY) * (bottom - top));
			}
			paint.setColor(s.color);
			drawSeries(canvas, xs, ys, paint);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollable || viewportSize <= 0) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getWidth() > 0) {
			// Dragging here can move the viewport past either end of the data; GraphView 3.x stops
			// it at the smallest and largest x of the series.
			viewportStart -= (event.getX() - lastTouchX) / getWidth() * viewportSize;
			invalidate();
		}
		lastTouchX = event.getX();
		return true;
	}
}
