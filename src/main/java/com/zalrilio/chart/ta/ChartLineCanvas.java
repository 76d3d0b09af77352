/*
 * Draws a framed line-chart panel on an Android Canvas, with Y labels on the right, an optional
 * horizontal grid, one highlighted Y value and several series renderers: line, shaded band, bars
 * and dots. Each value is stored in m_values as a four-element array with the value in the last
 * slot, with a matching entry in m_times, and the add, update and remove methods keep the tracked
 * max/min current. Every renderer maps a value v to y = chart top + chart height − (v − groupMin)
 * × chartHeight / (groupMax − groupMin). Points are spaced evenly across the visible index range,
 * where −1 means the first or last stored item. setRect must run before draw, because it sets the
 * label text height that draw divides by.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.util.Vector;

public class ChartLineCanvas extends iFXCanvas {
	/**
	 * Selects which color field setColor replaces.
	 */
	public enum COLOR_TYPE {
		AXIS, GRID, LABEL, CHARTLINE
	};

	// Colors
	protected int m_colorAxis = Color.WHITE;
	protected int m_colorGrid = Color.rgb(80, 80, 80);
	protected int m_colorLabel = Color.WHITE;
	protected int m_colorChartLine = Color.GREEN;
	protected boolean bShiftDown = false;
	/**
	 * Pixel height of digit text, measured by resetTextMetrics. It sets the Y label spacing and
	 * the height of the highlighted value box.
	 */
	protected int m_labelHeight;

	// Display Y Value
	protected Double m_displayYValue;
	/**
	 * Background color, used for the highlighted value's tick and rounded box; the next field is
	 * its text color.
	 */
	protected int m_colorBGDisplayYValue;
	protected int m_colorFGDisplayYValue;

	protected double nShiftDownRate = 0.0;
	protected double nShiftUpRate = 1.0;
	final int SAME = 0;
	final int UPPER = 1;
	final int LOWER = 2;
	final int ALL = 3;

	/**
	 * Formats Y labels and the highlighted value with no decimals until setDecimalPlace replaces
	 * it.
	 */
	protected DecimalFormat m_df = new DecimalFormat("####0");

	protected ChartLineCanvas() {
		super();
	}

	/**
	 * Sizes the shared paint from the configured font size times scaledDensity, then measures the
	 * ten digits to get a label height. Until this runs, m_labelHeight is 0, and draw's integer
	 * division by m_labelHeight * 3 would throw ArithmeticException.
	 */
	protected void resetTextMetrics() {
		Rect r = new Rect();
		m_paint.setTextSize(Parameter.getFontSize()
				* m_res.getDisplayMetrics().scaledDensity);
		m_paint.getTextBounds("1234567890", 0, 10, r);
		m_labelHeight = Math.abs(r.bottom - r.top);
	}

	// Method
	protected synchronized void addValue(Double value, long dateTime) {
		// Save Value
		if (value != null) {
			// The value goes in slot 3 and the other slots hold -1. A null entry is still added so
			// m_values stays index-aligned with m_times; renderers treat it as a gap.
			m_values.add(new Double[] { (double) -1, (double) -1, (double) -1,
					value });
		} else
			m_values.add(null);
		// Save DateTime
		m_times.add(dateTime);

		// Update Max/Min
		if (value != null)
			updateMaxMin(value);
	}

	/**
	 * An index equal to the current size appends, and any other index replaces in place. Only the
	 * new value is fed to updateMaxMin, so the tracked range can widen here but never shrinks.
	 */
	protected synchronized void updateValue(int index, Double value,
			long dateTime) {
		if (index == m_values.size()) {
			// Save Value
			if (value != null) {
				m_values.add(new Double[] { (double) -1, (double) -1,
						(double) -1, value });
				updateMaxMin(value);
			} else
				m_values.add(null);
			// Save DateTime
			m_times.add(dateTime);
		} else {
			// Update Value
			if (value != null) {
				m_values.set(index, new Double[] { -1.0, -1.0, -1.0, value });
				updateMaxMin(value);
			} else
				m_values.set(index, null);
			// Update DateTime
			m_times.set(index, dateTime);
		}
	}

	protected synchronized void removeValue(int index) {
		// Remove Value
		Double[] ohlc = m_values.remove(index);
		// Remove DateTime
		m_times.remove(index);

		// Max/min can only shrink when the removed value sat at or beyond a current extreme, so
		// only then is the visible range rescanned.
		if (ohlc != null
				&& (ohlc[3] >= getMaxValue() || ohlc[3] <= getMinValue())) {
			updateMaxMinByRange(getStartIndex(), getEndIndex());
		}
	}

	protected void setColor(COLOR_TYPE type, int color) {
		switch (type) {
		case AXIS:
			this.m_colorAxis = color;
			break;
		case GRID:
			this.m_colorGrid = color;
			break;
		case LABEL:
			this.m_colorLabel = color;
			break;
		case CHARTLINE:
			this.m_colorChartLine = color;
			break;
		default:
			break;
		}
	}

	/**
	 * Width reserved right of the plot frame for Y labels; draw puts the frame's right border at
	 * offsetX + width minus this.
	 */
	protected void setYLabelBorder(int w) {
		this.m_chartYLabelW = w;
	}

	protected void setDisplayYValue(Double value, int colorBackground,
			int colorText) {
		m_displayYValue = value;
		m_colorBGDisplayYValue = colorBackground;
		m_colorFGDisplayYValue = colorText;
	}

	protected void clearDisplayYValue() {
		m_displayYValue = null;
		m_colorBGDisplayYValue = 0;
		m_colorFGDisplayYValue = 0;
	}

	@Override
	protected void setRect(int offsetX, int offsetY, int width, int height) {
		m_offsetX = offsetX;
		m_offsetY = offsetY;
		m_width = width;
		m_height = height;
		resetTextMetrics();
	}

	/**
	 * The plot area starts one pixel inside the frame's left/top border plus the given offset. For
	 * example, a frame at x=10 with offsetX 4 gives m_chartOffsetX 15.
	 */
	@Override
	protected void setChartRect(int offsetX, int offsetY, int chartW, int chartH) {
		m_chartOffsetX = m_offsetX + 1 + offsetX;
		m_chartOffsetY = m_offsetY + 1 + offsetY;
		m_chartWidth = chartW;
		m_chartHeight = chartH;
	}

	/**
	 * Returns false when the range lies outside the data, and in that case the previous max/min is
	 * left untouched.
	 */
	@Override
	protected boolean setRangeIndex(int startIndex, int endIndex) {
		super.setRangeIndex(startIndex, endIndex);
		return updateMaxMinByRange(startIndex, endIndex);
	}

	/**
	 * Recomputes max/min from slot 3 of the non-null entries in [startIndex, endIndex], with -1
	 * meaning the first or last item. With no values both ends resolve to 0 and -1, the start >
	 * end test fails, and nothing is cleared.
	 */
	protected boolean updateMaxMinByRange(int startIndex, int endIndex) {
		boolean result = false;

		if (startIndex == -1) {
			startIndex = 0;
		}
		if (endIndex == -1) {
			endIndex = m_values.size() - 1;
		}

		if ((startIndex <= endIndex) && (startIndex < m_values.size())
				&& (endIndex < m_values.size())) {
			result = true;

			clearMaxMin();

			for (int i = startIndex; (i < m_values.size()) && (i <= endIndex); i++) {
				Double[] ohlc = m_values.get(i);
				if (ohlc != null) {
					updateMaxMin(ohlc[3]);
				}
			}

		}

		return result;
	}

	/**
	 * Same scan over a plain series. Passing doClear false lets several series widen one shared
	 * range: call it first with true, then with false for the rest.
	 */
	protected boolean updateMaxMinByRange(Vector<Double> dataVector,
			int startIndex, int endIndex, boolean doClear) {
		boolean result = false;

		if (startIndex == -1) {
			startIndex = 0;
		}
		if (endIndex == -1) {
			endIndex = dataVector.size() - 1;
		}

		if ((startIndex <= endIndex) && (startIndex < dataVector.size())
				&& (endIndex < dataVector.size())) {
			result = true;

			if (doClear) {
				clearMaxMin();
			}

			for (int i = startIndex; (i < dataVector.size()) && (i <= endIndex); i++) {
				Double data = dataVector.get(i);
				if (data != null) {
					updateMaxMin(data);
				}
			}

		}

		return result;
	}

	/**
	 * Adds one fractional digit per place; for example, place 2 gives "####0.00" and place 0 keeps
	 * "####0".
	 */
	@Override
	protected void setDecimalPlace(int place) {
		super.setDecimalPlace(place);

		String formatString = "####0";
		for (int i = 0; i < place; i++) {
			if (i == 0) {
				formatString = formatString.concat(".0");
			} else {
				formatString = formatString.concat("0");
			}
		}

		m_df = new DecimalFormat(formatString);
	}

	@Override
	protected void draw(Canvas canvas) {
		synchronized (this) {
			// Get Max/Min
			double valueMax = getGroupMaxValue();
			double valueMin = getGroupMinValue();
			double valueRange = valueMax - valueMin;
			// Pixels per value unit. When max equals min the range is 0 and rate is 0, so every
			// y position computed from it falls on the bottom edge.
			double rate = valueRange == 0 ? 0 : m_chartHeight / valueRange;

			int startIndex = getStartIndex();
			int endIndex = getEndIndex();

			// Chart Range
			if (startIndex == -1) {
				startIndex = 0;
			}
			if (endIndex == -1) {
				endIndex = m_values.size() - 1;
			}
			// With no values, both ends resolve to 0 and -1, so this returns before even the frame
			// is drawn.
			if (startIndex >= m_values.size()) {
				return;
			}
			if (endIndex >= m_values.size()) {
				return;
			}

			// calculation Variables & statics
			int value;// y position of a label
			double wValue = 0.0;
			int maxYLabel = 0;
			long rangeEachPiece = 0;
			int labelCount = 0;

			// Draw Base
			int x2 = m_offsetX + m_width - m_chartYLabelW;
			int y2 = m_offsetY + m_height;
			m_paint.setColor(m_colorAxis);
			canvas.drawLine(m_offsetX, m_offsetY, m_offsetX, y2 + 1, m_paint);// left
			canvas.drawLine(x2, m_offsetY, x2, y2 + 1, m_paint);// right
			canvas.drawLine(m_offsetX, m_offsetY, x2 + 1, m_offsetY, m_paint);// top
			canvas.drawLine(m_offsetX, y2, x2 + 1, y2, m_paint);// bottom

			// Draw Y Label
			if (m_values.size() > 0 && isEnableYLabel()) {
				m_paint.setColor(m_colorLabel);
				// Each label is given three text heights of room. For example, chart height 300
				// and label height 10 allow at most 10 steps.
				maxYLabel = m_chartHeight / (m_labelHeight * 3);
				// Counts how many smallest displayable units fit in the range, rounding down;
				// range 3.7 with 0 places gives round(3.2) = 3. The loop then draws that many
				// equal steps plus one, from min up to max.
				rangeEachPiece = Math.round(valueRange
						/ Math.pow(10, -getDecimalPlace()) - 0.5);
				labelCount = (int) rangeEachPiece;
				if (labelCount > maxYLabel) {
					labelCount = maxYLabel;
				}
				rangeEachPiece = labelCount;

				wValue = valueMin;
				for (int i = 0; i <= rangeEachPiece; i++) {
					value = (int) (m_chartOffsetY + m_chartHeight - (wValue - valueMin)
							* rate);
					canvas.drawLine(x2, value, x2 + 5, value, m_paint);
					m_paint.setAntiAlias(true);
					// The tick is 5px right of the border and the text starts 2px beyond it, with
					// the baseline dropped half a label height to centre it. The text comes from
					// getYValue of the pixel position, not from wValue.
					canvas.drawText(m_df.format(getYValue(value)), x2 + 7, value
							+ m_labelHeight / 2, m_paint);
					m_paint.setAntiAlias(false);
					if (isHorizontalGridShow() == true) {
						m_paint.setColor(m_colorGrid);
						canvas.drawLine(m_offsetX + 1, value, x2, value, m_paint);
						// Restores the label color after drawing the grid line so the next tick
						// and text use it.
						m_paint.setColor(m_colorLabel);
					}
					wValue += valueRange / rangeEachPiece;
				}
			}

			// Draw meaningful value
			if (m_displayYValue != null && m_displayYValue >= valueMin
					&& m_displayYValue <= valueMax) {
				drawYValue(canvas, x2, m_displayYValue);
			}

		}
	}

	protected synchronized void drawBackChart(Canvas canvas) {
	}

	protected void drawChart(Canvas canvas) {
		synchronized (this) {
			int startIndex = getStartIndex();
			int endIndex = getEndIndex();
			// Chart Range
			if (startIndex == -1) {
				startIndex = 0;
			}
			if (endIndex == -1) {
				endIndex = m_values.size() - 1;
			}
			if (startIndex >= m_values.size()) {
				return;
			}
			if (endIndex >= m_values.size()) {
				return;
			}

			// Check Data
			if (m_values.size() <= 0) {
				return;
			}

			// calculation Variables & statics
			// Get Max/Min
			double valueMax = getGroupMaxValue();
			double valueMin = getGroupMinValue();
			double valueRange = valueMax - valueMin;
			double rate = valueRange == 0 ? 0 : m_chartHeight / valueRange;
			// Width of one index slot; for example, width 300 with 100 visible points gives 3px
			// per point.
			float eachWPx = (float) m_chartWidth
					/ (float) (endIndex - startIndex + 1);
			Double[] data;
			float preX = -1.0f;
			float preY = -1.0f;

			// Draw line
			m_paint.setColor(m_colorChartLine);
			m_paint.setAntiAlias(true);
			for (int i = startIndex, j = 0; i <= endIndex; i++, j++) {
				float currentX = m_chartOffsetX + j * eachWPx;
				// Skips points whose x does not pass the previous one, as when a chart width of 0
				// collapses every slot onto one x.
				if (currentX <= preX) {
					continue;
				}
				data = m_values.get(i);
				if (data != null) {
					float currentY = (float) (m_chartOffsetY + m_chartHeight - (data[3] - valueMin)
							* rate);
					// The first valid point only starts the line. A null updates preX but keeps
					// preY, so the gap is bridged from the null's x at the earlier y: a point at
					// x=0,y=50, a null at x=3 and a point at x=6,y=40 draw a segment from (3,50)
					// to (6,41).
					if (preX != -1 && preY != -1) {
						canvas.drawLine(preX, preY, currentX, currentY + 1,
								m_paint);
					}
					preX = currentX;
					preY = currentY;
				} else {
					preX = currentX;
				}
			}
			m_paint.setAntiAlias(false);
		}
	}

	/**
	 * Works like drawChart for an external series. Here an end index of -1 resolves against this
	 * vector's size, not m_values.
	 */
	protected void drawLineChart(Canvas canvas, Vector<Double> dataVector,
			int lineColor) {
		synchronized (this) {
			// Get Max/Min
			double valueMax = getGroupMaxValue();
			double valueMin = getGroupMinValue();
			double valueRange = valueMax - valueMin;
			double rate = valueRange == 0 ? 0 : m_chartHeight / valueRange;

			int startIndex = getStartIndex();
			int endIndex = getEndIndex();

			// Chart Range
			if (startIndex == -1) {
				startIndex = 0;
			}
			if (endIndex == -1) {
				endIndex = dataVector.size() - 1;
			}
			if (startIndex >= dataVector.size()) {
				return;
			}
			if (endIndex >= dataVector.size()) {
				return;
			}

			// calculation Variables & statics
			Double data;
			float preX = -1.0f;
			float preY = -1.0f;
			float rangeOfEachUnit = (float) m_chartWidth
					/ (float) (endIndex - startIndex + 1);

			int chartCount = dataVector.size();
			if (chartCount > 0) {

				// Draw line
				m_paint.setColor(lineColor);
				m_paint.setAntiAlias(true);
				for (int i = startIndex, j = 0; i <= endIndex; i++, j++) {
					float currentX = m_chartOffsetX + j * rangeOfEachUnit;
					if (currentX <= preX) {
						continue;
					}
					data = dataVector.get(i);
					if (data != null) {
						float currentY = (float) (m_chartOffsetY
								+ m_chartHeight - (data - valueMin) * rate);
						if (preX != -1 && preY != -1) {
							canvas.drawLine(preX, preY, currentX,
									currentY + 1, m_paint);
						}
						preX = currentX;
						preY = currentY;
					} else {
						preX = currentX;
					}
				}
				m_paint.setAntiAlias(false);
			}
		}
	}

	/**
	 * Fills the band between each entry's High and Low as one path. This method takes no lock and
	 * leaves the shared paint in FILL style.
	 */
	public void drawShadeChart(Canvas canvas,
			Vector<FXRangeChartData> dataVector, int lineColor) {
		if (dataVector == null) {
			return;
		}

		if (dataVector.isEmpty()) {
			return;
		}

		// Get Max/Min
		double valueMax = getGroupMaxValue();
		double valueMin = getGroupMinValue();
		double valueRange = valueMax - valueMin;
		double rate = valueRange == 0 ? 0 : m_chartHeight / valueRange;

		int startIndex = getStartIndex();
		int endIndex = getEndIndex();

		// Chart Range
		if (startIndex == -1) {
			startIndex = 0;
		}
		if (endIndex == -1) {
			endIndex = dataVector.size() - 1;
		}
		if (startIndex >= dataVector.size()) {
			return;
		}
		if (endIndex >= dataVector.size()) {
			return;
		}

		// calculation Variables & statics
		FXRangeChartData data;
		float preX = -1.0f;
		float preY = -1.0f;
		float rangeOfEachUnit = (float) m_chartWidth
				/ (float) (endIndex - startIndex + 1);

		int chartCount = dataVector.size();
		if (chartCount > 0) {

			// Draw shaded area
			m_paint.setColor(lineColor);
			m_paint.setAntiAlias(true);
			m_paint.setStyle(Paint.Style.FILL);

			Path drawPath = new Path();
			drawPath.reset();

			float firstX = -1.0f;
			// Counts slots during the upper pass, so it ends at the slot count and the lower pass
			// can walk it back down.
			int j = 0;
			// Upper edge (High values), left to right
			for (int i = startIndex; i <= endIndex; i++, j++) {
				float currentX = m_chartOffsetX + j * rangeOfEachUnit;
				if (currentX <= preX) {
					continue;
				}
				data = dataVector.get(i);
				if (data != null) {
					float currentY = (float) (m_chartOffsetY + m_chartHeight - (data.High - valueMin)
							* rate);
					if (preX != -1 && preY != -1) {
						drawPath.lineTo(currentX, currentY);
					} else {
						drawPath.moveTo(currentX, currentY);
						firstX = currentX;
					}
					preX = currentX;
					preY = currentY;
				} else {
					preX = currentX;
				}
			}

			// Lower edge (Low values), right to left
			for (int i = endIndex; i >= startIndex; i--) {
				// Decrementing first makes the lower pass begin at the last slot's x, which equals
				// preX left by the upper pass, so the currentX <= preX test holds from the start.
				--j;
				float currentX = m_chartOffsetX + j * rangeOfEachUnit;
				if (currentX <= preX) {
					data = dataVector.get(i);
					if (data != null) {
						float currentY = (float) (m_chartOffsetY + m_chartHeight - (data.Low - valueMin)
								* rate);
						drawPath.lineTo(currentX, currentY);
					}
					preX = currentX;
				}
				// Stops at the x where the upper edge began so both edges span the same slots. For
				// example, with slot 0 null the upper edge starts at slot 1, and the lower edge
				// runs 3, 2, 1 and stops. Filling closes the path back to that start.
				if (currentX == firstX) {
					break;
				}
			}

			canvas.drawPath(drawPath, m_paint);

			m_paint.setAntiAlias(false);
		}
	}

	protected void drawVolumeChart(Canvas canvas, Vector<Double> dataVector,
			int lineColor) {
		synchronized (this) {
			// Check Data
			if (dataVector == null) {
				return;
			}

			if (dataVector.isEmpty()) {
				return;
			}

			double valueMax = getGroupMaxValue();
			double valueMin = getGroupMinValue();
			double valueRange = valueMax - valueMin;
			double rate = valueRange == 0 ? 0 : m_chartHeight / valueRange;

			int startIndex = getStartIndex();
			int endIndex = getEndIndex();

			// Chart Range
			if (startIndex == -1) {
				startIndex = 0;
			}
			if (endIndex == -1) {
				endIndex = dataVector.size() - 1;
			}
			if (startIndex >= dataVector.size()) {
				return;
			}
			if (endIndex >= dataVector.size()) {
				return;
			}

			// calculation Variables & statics
			Double data;
			float currentX;
			float currentY;
			float zeroY;
			float rangeOfEachUnit = (float) m_chartWidth
					/ (float) (endIndex - startIndex + 1);

			// Draw bars
			m_paint.setColor(lineColor);
			m_paint.setAntiAlias(true);
			// A bar is one pixel narrower than its slot, so neighbours stay apart, but never
			// narrower than 1px.
			float w = Math.max(1, rangeOfEachUnit - 1);
			// Y position of the zero value
			zeroY = (float) (m_chartOffsetY + m_chartHeight + (valueMin * rate));
			for (int i = startIndex, j = 0; i <= endIndex; i++, j++) {
				currentX = m_chartOffsetX + j * rangeOfEachUnit;
				data = dataVector.get(i);
				if (data == null) {
					continue;
				}

				data = dataVector.get(i);
				if (data != null) {
					currentY = (float) (m_chartOffsetY + m_chartHeight - (data - valueMin)
							* rate);
					// A larger y means the value is below zero, so the bar hangs down from zeroY;
					// the reverse grows up to zeroY, and an exact zero draws a flat line.
					if (currentY > zeroY) {
						canvas.drawRect(currentX, zeroY, currentX + w, currentY,
								m_paint);
					} else if (currentY < zeroY) {
						canvas.drawRect(currentX, currentY, currentX + w, zeroY,
								m_paint);
					} else {
						canvas.drawLine(currentX, currentY, currentX + w,
								currentY, m_paint);
					}
				}
			}
			m_paint.setAntiAlias(false);
		}
	}

	protected void drawDotChart(Canvas canvas, Vector<Double> dataVector,
			int lineColor) {
		synchronized (this) {
			// Get Max/Min
			double valueMax = getGroupMaxValue();
			double valueMin = getGroupMinValue();
			double valueRange = valueMax - valueMin;
			double rate = valueRange == 0 ? 0 : m_chartHeight / valueRange;

			int startIndex = getStartIndex();
			int endIndex = getEndIndex();

			// Chart Range
			if (startIndex == -1) {
				startIndex = 0;
			}
			if (endIndex == -1) {
				endIndex = dataVector.size() - 1;
			}
			if (startIndex >= dataVector.size()) {
				return;
			}
			if (endIndex >= dataVector.size()) {
				return;
			}

			// calculation Variables & statics
			Double data;
			float currentX;
			float currentY;
			float rangeOfEachUnit = (float) m_chartWidth
					/ (float) (endIndex - startIndex + 1);

			int chartCount = dataVector.size();
			if (chartCount > 0) {

				// Draw dots
				m_paint.setColor(lineColor);
				m_paint.setAntiAlias(true);
				for (int i = startIndex, j = 0; i <= endIndex; i++, j++) {
					currentX = m_chartOffsetX + j * rangeOfEachUnit;
					data = dataVector.get(i);
					if (data != null) {
						currentY = (float) (m_chartOffsetY + m_chartHeight - (data - valueMin)
								* rate);
						// Marks each value with a 2×2px square that starts at the slot's left edge
						// and is centred on the value's y.
						canvas.drawRect(currentX, currentY - 1,
								currentX + 2, currentY + 1, m_paint);
					}
				}
				m_paint.setAntiAlias(false);
			}
		}
	}

	/**
	 * Draws a 5px tick in the background color at the value's y from getY. Next to it goes a
	 * rounded box from x+5 to 7px past the text width, padded 3px above and below the label
	 * height, with the formatted text starting at x+7. Anti-aliasing is left off afterwards.
	 */
	public void drawYValue(Canvas canvas, int x, double drawValue) {
		// Draw Y value in text box
		Float valueY = getY(drawValue);
		String yValueString = m_df.format(drawValue);
		Rect r = new Rect();
		m_paint.getTextBounds(yValueString, 0, yValueString.length(), r);
		int yValueStringW = Math.abs(r.right - r.left);
		m_paint.setAntiAlias(false);
		m_paint.setColor(m_colorBGDisplayYValue);
		canvas.drawLine(x, valueY, x + 5, valueY, m_paint);
		m_paint.setAntiAlias(true);
		RectF rect = new RectF();
		rect.set(x + 5, valueY - m_labelHeight / 2 - 3, x + 5 + 7 + yValueStringW, valueY
				+ m_labelHeight / 2 + 3);
		canvas.drawRoundRect(rect, 3, 3, m_paint);
		m_paint.setColor(m_colorFGDisplayYValue);
		canvas.drawText(yValueString, x + 7, valueY + m_labelHeight / 2, m_paint);
		m_paint.setAntiAlias(false);
	}
}
