package com.zalrilio.chart.ta;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Represents the main chart canvas and it contains several sub canvases. <br>
 * 
 */
public class MainCanvas implements DataNotifier {
	/** Maximum extra panel */
	private static int m_maxExtraPanel = 3;
	/** The chart canvas itself */
	private ChartLineCanvas m_chartCanvas;
	/** Background color */
	protected int m_colorBackground = Color.rgb(30, 30, 30);
	/** Grid color */
	protected int m_colorGrid = Color.rgb(80, 80, 80);
	/** Text color */
	protected int m_colorLabel = Color.WHITE;
	/** The data source */
	private DataSource m_datasource;
	/** The drawing type of chart */
	private TAChartMain.CHART_TYPE m_chartType = TAChartMain.CHART_TYPE.LINE;
	/** The drawing type of the data */
	private TAChartMain.DATE_TYPE m_dateType = TAChartMain.DATE_TYPE.DAILY;
	/** The study list in the chart canvas */
	private Vector<TAStudy> m_studySet = new Vector<TAStudy>();
	/** The study list in the extra panel */
	private Vector<TAStudy> m_studySetExtra = new Vector<TAStudy>();
	/** The drawing tool list */
	private Vector<DrawingToolLine> m_toolSet = new Vector<DrawingToolLine>();
	/** The caption text */
	private String m_chartCaption = "";
	/** The cross hair label text */
	private String[] m_chartCrossLegend = null;
	/** The study label text in main chart panel */
	private String[] m_chartStudyLegend = null;
	/** The study label text in extra panel */
	private String[] m_chartStudyExtraLegend = null;
	/** The Y value label text */
	private String m_chartYLabelValue = null;
	/** The cross hair position */
	private float m_crossX = -1, m_crossEventX = -1, m_crossIndexX = -1, m_crossY = -1;
	/** The cross hair text width */
	private int m_crossTxtW = 0;
	/** The label height of dates and values display */
	private int m_labelHeight = 0, m_labelYWidth = 0, m_labelXWidth = 0;
	/** The left margin */
	private int m_axisMarginX = 5;
	/** The top margin */
	private int m_axisMarginY = 5;
	/** The top margin of sub-charts */
	private int m_chartMarginY = 8;
	/** The bottom height of the dates axis */
	private int m_chartXLabelH = 30;
	/** The right width of the value axis */
	private int m_chartYLabelW = 50;
	/** The left X position of the chart */
	private int m_chartX = m_axisMarginX + 1;
	/** The top Y position of the chart */
	private int m_chartY = 50;
	/** The height of the extra chart */
	private int m_chartStudyExtraH = 0;
	/** The left upper X-axis of the component on Android device */
	private int m_offsetX = 0;
	/** The left upper Y-axis of the component on Android device */
	private int m_offsetY = 0;
	/** The width of the component */
	private int m_width = 0;
	/** The height of the component */
	private int m_height = 0;
	/** The width of the rectangle */
	private int m_rectWidth = 0;
	/** The main rectangle height */
	private int m_mainRectHeight = 0;
	/** The width of the chart */
	private int m_chartWidth = 0;
	/** The height of the chart */
	private int m_mainChartHeight = 0;

	/** The date format for normal */
	private SimpleDateFormat m_sdf = new SimpleDateFormat("dd/MM");
	/** The date format for year */
	private SimpleDateFormat m_yy_sdf = new SimpleDateFormat("yyyy");
	/** The date format for cross line display */
	private SimpleDateFormat m_cvsdf = new SimpleDateFormat("dd MMM yyyy",
			Locale.US);
	/** Y value format */
	private DecimalFormat m_yldf = new DecimalFormat("####0");

	/** For the Android OS use only */
	private Paint m_paint = new Paint();
	private Resources m_res;

	/**
	 * Package private constructor. <br>
	 * 
	 * @param datasource
	 *            the data source
	 * @param context
	 *            the Android's context
	 * @param isDelayFix
	 *            passed on to the bar chart canvas
	 */
	protected MainCanvas(DataSource datasource, Context context, boolean isDelayFix) {
		// The shared context is set only once. Later instances reuse the first context's
		// resources.
		if (Parameter.getContext() == null)
			Parameter.setContext(context);
		m_res = Parameter.getContext().getResources();
		init(datasource);
		switchChartType(m_chartType, isDelayFix);
	}

	/**
	 * Package private constructor. <br>
	 * 
	 * @param datasource
	 *            the data source
	 */
	protected MainCanvas(DataSource datasource, Context context) {
		this(datasource, context, false);
	}

	/**
	 * Initialization call.
	 * 
	 * @param datasource
	 *            the data source
	 */
	public void init(DataSource datasource) {
		m_datasource = datasource;
	}

	/**
	 * Sets the chart caption displayed.
	 * 
	 * @param caption
	 *            the chart caption
	 */
	public void setChartCaption(String caption) {
		m_chartCaption = caption;
	}

	/**
	 * Gets the chart caption displayed.
	 * 
	 * @return the chart title
	 */
	public String getChartCaption() {
		return m_chartCaption;
	}

	/**
	 * Sets the date type.
	 * 
	 * @param dateType
	 *            the date type
	 */
	public void setDateType(TAChartMain.DATE_TYPE dateType) {
		m_dateType = dateType;
		switch (dateType) {
		case TICK:
			m_sdf.applyPattern("HH:mm:ss");
			break;
		case ONE_MINUTE:
		case FIVE_MINUTES:
		case FIFTHTEEN_MINUTES:
		case THIRTY_MINUTES:
		case HOURLY:
		case FOUR_HOURS:
			m_sdf.applyPattern("HH:mm");
			break;
		case DAILY:
		case WEEKLY:
			m_sdf.applyPattern("MM/dd");
			break;
		case MONTHLY:
			m_sdf.applyPattern("MM");
			break;
		}
		resetTextMetrics();
	}

	/**
	 * Gets the date type.
	 * 
	 * @return the date type
	 */
	protected TAChartMain.DATE_TYPE getDateType() {
		return m_dateType;
	}

	/**
	 * Resets text metrics.
	 */
	protected void resetTextMetrics() {
		Rect bounds = new Rect();
		Calendar calendar = Calendar.getInstance();
		// December 31 at 23:59:59 makes every day, month, hour and second field two digits wide.
		// The measured label is therefore the widest one this pattern produces.
		calendar.set(calendar.get(Calendar.YEAR), 11, 31, 23, 59, 59);
		String xStr = m_sdf.format(calendar.getTime());

		/** For the Android OS */
		m_paint.setTextSize(Parameter.getFontSize()
				* m_res.getDisplayMetrics().scaledDensity);
		m_paint.getTextBounds(xStr, 0, xStr.length(), bounds);
		m_labelHeight = Math.abs(bounds.top - bounds.bottom);
		switch (m_dateType) {
		case DAILY:
		case WEEKLY:
			// Daily and weekly labels get 20% spacing. Monthly labels use a two-character pattern,
			// so their measured width is doubled.
			m_labelXWidth = (int) Math.ceil(Math.abs(bounds.right
					- bounds.left) * 1.2);
			break;
		case MONTHLY:
			m_labelXWidth = Math.abs(bounds.right - bounds.left) * 2;
			break;
		default:
			m_labelXWidth = Math.abs(bounds.right - bounds.left);
			break;
		}
		/* for Android */
		m_paint.getTextBounds("99.9999", 0, 7, bounds);
		m_labelYWidth = Math.abs(bounds.right - bounds.left);
	}

	/**
	 * Adds the study.
	 * 
	 * @param study
	 *            the study to add
	 */
	public void addStudy(TAStudy study) {
		if (study == null)
			return;
		if (study.isShowInExtraPanel()) {
			// The extra panels hold at most m_maxExtraPanel studies. When full, the most recently
			// added one is dropped and cleared to make room. With the limit of 3, a fourth study
			// replaces the third.
			if (m_studySetExtra.size() >= m_maxExtraPanel) {
				TAStudy rmStudy = m_studySetExtra.remove(m_studySetExtra
						.size() - 1);
				rmStudy.clear();
			}
			m_studySetExtra.add(study);
			study.setEnableYLabel(true);
			study.setEnableHorizontalGrid(isHorizontalGridShow());
		} else {
			m_studySet.add(study);
			study.setParent(m_chartCanvas);
		}
		study.setDataSource(m_datasource);
		study.computeAll();
		// The new study must be computed before the current range is applied to it. The layout is
		// then rebuilt, because an extra panel changes the main chart's height.
		this.setRangeIndex(getStartIndex(), getEndIndex());
		resetRect();
	}

	/**
	 * Resets chart by the given text metrics height.
	 */
	public void resetRect() {
		this.setRect(m_offsetX, m_offsetY, m_width, m_height);
	}

	/**
	 * Removes the study.
	 * 
	 * @param study
	 *            the study to remove
	 */
	public void removeStudy(TAStudy study) {
		if (study == null)
			return;
		if (study.isShowInExtraPanel())
			m_studySetExtra.remove(study);
		else
			m_studySet.remove(study);
		study.clear();
		resetRect();
	}

	/**
	 * Remove all of study.
	 */
	public void removeAllStudy() {
		for (int i = 0; i < m_studySet.size(); i++) {
			TAStudy study = m_studySet.get(i);
			// Drawing tools attached to a study are removed before the study is cleared. The step
			// back keeps the index on the element that slides into the removed slot.
			for (int j = 0; j < m_toolSet.size(); j++) {
				if (m_toolSet.get(j).m_parent == study) {
					m_toolSet.remove(j);
					j--;
				}
			}
			study.clear();
		}
		for (int i = 0; i < m_studySetExtra.size(); i++) {
			TAStudy study = m_studySetExtra.get(i);
			for (int j = 0; j < m_toolSet.size(); j++) {
				if (m_toolSet.get(j).m_parent == study) {
					m_toolSet.remove(j);
					j--;
				}
			}
			study.clear();
		}
		m_studySet.clear();
		m_studySetExtra.clear();
		resetRect();
	}

	/**
	 * Sets the chart type.
	 * 
	 * @param chartType
	 *            the chart type
	 */
	public void switchChartType(TAChartMain.CHART_TYPE chartType) {
		switchChartType(chartType, false);
	}

	/**
	 * Sets the chart type.
	 * 
	 * @param chartType
	 *            the chart type
	 * @param isDelayFix
	 *            passed on to the bar chart canvas
	 */
	public void switchChartType(TAChartMain.CHART_TYPE chartType, boolean isDelayFix) {

		m_chartType = chartType;
		int decimalPlace = 0, startIndex = -1, endIndex = -1;
		boolean hGridShw = false, vGridShw = false;
		// Range, decimal places and grid flags are read from the old canvas before it is replaced.
		// On the first call there is no old canvas, so the range is -1/-1 (the full data) and both
		// grids are off.
		ChartLineCanvas oldChart = m_chartCanvas;
		if (oldChart != null) {
			decimalPlace = oldChart.getDecimalPlace();
			startIndex = oldChart.getStartIndex();
			endIndex = oldChart.getEndIndex();
			hGridShw = oldChart.isHorizontalGridShow();
			vGridShw = oldChart.isVerticalGridShow();
			oldChart = m_chartCanvas;
		}
		Vector<DataItem> dataV = m_datasource.getDataSet();

		switch (m_chartType) {
		case BAR:
			m_chartCanvas = new ChartBarCanvas(isDelayFix);
			for (int i = 0; i < dataV.size(); i++) {
				((ChartBarCanvas) m_chartCanvas).addValue(dataV.get(i).m_open,
						dataV.get(i).m_high, dataV.get(i).m_low,
						dataV.get(i).m_close, dataV.get(i).m_datetime);
			}
			break;
		case CANDLE:
			m_chartCanvas = new ChartCandleCanvas();
			for (int i = 0; i < dataV.size(); i++) {
				((ChartCandleCanvas) m_chartCanvas).addValue(
						dataV.get(i).m_open, dataV.get(i).m_high,
						dataV.get(i).m_low, dataV.get(i).m_close,
						dataV.get(i).m_datetime);
			}
			break;
		case LINE:
			m_chartCanvas = new ChartLineCanvas();
			for (int i = 0; i < dataV.size(); i++) {
				m_chartCanvas.addValue(dataV.get(i).m_close,
						dataV.get(i).m_datetime);
			}
			break;
		}

		if (oldChart != null) {
			// Tools on the old chart canvas are re-parented to the new one. Stepping back one
			// index re-checks the same slot, which now fails the parent test, so each tool is
			// moved exactly once.
			for (int i = 0; i < m_toolSet.size(); i++) {
				if (m_toolSet.get(i).m_parent == oldChart) {
					m_toolSet.get(i).m_parent = m_chartCanvas;
					i--;
				}
			}
			// The old canvas is cleared only after its tools have been moved, so no tool is left
			// pointing at a cleared parent.
			oldChart.clear();
		}
		m_chartCanvas.setEnableYLabel(true);
		m_chartCanvas.setEnableHorizontalGrid(hGridShw);
		m_chartCanvas.setEnableVerticalGrid(vGridShw);
		m_chartCanvas.setDecimalPlace(decimalPlace);
		resetRect();
		// Layout must come before the range, because the canvas needs its rectangle from setRect
		// before it draws the restored range.
		setRangeIndex(startIndex, endIndex);
	}

	/**
	 * Gets the chart type.
	 * 
	 * @return the chart type
	 */
	public TAChartMain.CHART_TYPE getChartType() {
		return m_chartType;
	}

	/**
	 * Sets the date range.
	 * 
	 * @param startIndex
	 *            the start index
	 * @param endIndex
	 *            the end index
	 * @return true, success
	 */
	public boolean setRangeIndex(int startIndex, int endIndex) {
		boolean result = m_chartCanvas.setRangeIndex(startIndex, endIndex);
		if (result) {
			for (int i = 0; i < m_studySet.size(); i++)
				m_studySet.get(i).setRangeIndex(startIndex, endIndex);
			for (int i = 0; i < m_studySetExtra.size(); i++)
				m_studySetExtra.get(i).setRangeIndex(startIndex, endIndex);
		}
		return result;
	}

	/**
	 * Gets the start index.
	 * 
	 * @return the start index
	 */
	public int getStartIndex() {
		return m_chartCanvas.getStartIndex();
	}

	/**
	 * Gets the end index.
	 * 
	 * @return the end index
	 */
	public int getEndIndex() {
		return m_chartCanvas.getEndIndex();
	}

	/**
	 * Sets the Y value.
	 * 
	 * @param yValue
	 *            the Y value
	 * @param labelXPos
	 *            X position of the label
	 * @param labelYPos
	 *            the y-position of the label
	 */
	public void setDisplayYValue(Double yValue, int labelXPos, int labelYPos) {
		m_chartCanvas.setDisplayYValue(yValue, labelXPos, labelYPos);
	}

	/**
	 * Clears the y value.
	 */
	public void clearDisplayYValue() {
		m_chartCanvas.clearDisplayYValue();
	}

	/**
	 * Clears the cross line's value.
	 * 
	 * @return true, success
	 */
	public boolean clearCrossValue() {
		boolean result = m_chartCrossLegend != null;

		m_chartCrossLegend = null;
		m_chartYLabelValue = null;
		m_crossX = -1;
		m_crossEventX = -1;
		m_crossIndexX = -1;
		m_crossY = -1;
		return result;
	}

	/**
	 * Clears all of the study's value.
	 * 
	 * @return true, success
	 */
	public boolean clearStudyValue() {
		boolean result = m_chartStudyLegend != null
				|| m_chartStudyExtraLegend != null;
		m_chartStudyLegend = null;
		m_chartStudyExtraLegend = null;
		return result;
	}

	/**
	 * Reset the value of all of study.
	 * 
	 * @return true, success
	 */
	public boolean resetStudyValue() {
		Vector<DataItem> dataV = m_datasource.getDataSet();
		int rangeEnd = m_chartCanvas.getEndIndex();

		// -1 means the full range, so the legend shows the last data item. With no data, both
		// legends are cleared instead.
		if (rangeEnd == -1)
			rangeEnd = dataV.size() - 1;
		if (rangeEnd < 0)
			return clearStudyValue();

		m_chartStudyLegend = new String[m_studySet.size()];
		for (int s = 0; s < m_studySet.size(); s++) {
			m_chartStudyLegend[s] = m_studySet.get(s).getValue(rangeEnd);
		}
		m_chartStudyExtraLegend = new String[m_studySetExtra.size()];
		for (int s = 0; s < m_studySetExtra.size(); s++) {
			m_chartStudyExtraLegend[s] = m_studySetExtra.get(s).getValue(
					rangeEnd);
		}
		return true;
	}

	/**
	 * Removes all of drawing tool.
	 */
	public void removeAllDrawingTool() {
		m_toolSet.clear();
	}

	/**
	 * Removes the selected drawing tool.
	 * 
	 * @return the selected drawing tool
	 */
	public DrawingTool removeSelectedDrawingTool() {
		for (int i = 0; i < m_toolSet.size(); i++) {
			if (m_toolSet.get(i).isSelected())
				return m_toolSet.remove(i);
		}
		return null;
	}

	/**
	 * Removes the drawing tool.
	 * 
	 * @param tool
	 *            the drawing tool
	 * @return true, success
	 */
	public boolean removeDrawingTool(DrawingTool tool) {
		for (int i = 0; i < m_toolSet.size(); i++) {
			if (tool == m_toolSet.get(i)) {
				m_toolSet.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Selects the drawing tool.
	 * 
	 * @param x
	 *            X position
	 * @param y
	 *            Y position
	 * @return the drawing tool
	 */
	public DrawingToolLine selectDrawingTool(float x, float y) {
		for (int i = 0; i < m_toolSet.size(); i++) {
			if (m_toolSet.get(i).setSelect(x, y))
				return m_toolSet.get(i);
		}
		return null;
	}

	/**
	 * Start to draw a drawing tool.
	 * 
	 * @param type
	 *            DRAWINGTOOL_TYPE
	 * @param x
	 *            X position
	 * @param y
	 *            Y position
	 * @return the new drawing tool, or null if none was started
	 */
	public DrawingToolLine drawToolStart(TAChartMain.DRAWINGTOOL_TYPE type, float x, float y) {
		iFXCanvas parent = null;
		if (m_chartCanvas.containsPoint(x, y)) {
			parent = m_chartCanvas;
		} else {
			for (int i = 0; i < m_studySetExtra.size(); i++) {
				if (m_studySetExtra.get(i).containsPoint(x, y)) {
					parent = m_studySetExtra.get(i);
					break;
				}
			}
		}
		if (parent == null)
			return null;

		DrawingToolLine tool = null;
		switch (type) {
		case SINGLE_LINE:
			tool = new DrawingToolLine(parent);
			break;
		case CHANNEL_LINES:
			tool = new DrawingToolChannelLines(parent);
			break;
		case ARC:
			tool = new DrawingToolArc(parent);
			break;
		case RETRACEMENT:
			tool = new DrawingToolRetracement(parent);
			break;
		case FAN_LINES:
			tool = new DrawingToolFanLines(parent);
			break;
		}
		if (tool == null)
			return null;
		m_toolSet.add(tool);

		// Touch coordinates are made relative to the chart's left edge before being mapped to an
		// index.
		x -= m_offsetX + m_chartX;
		Vector<DataItem> dataV = m_datasource.getDataSet();
		int startIndex = tool.m_parent.getStartIndex();
		int endIndex = tool.m_parent.getEndIndex();
		if (startIndex == -1)
			startIndex = 0;
		if (endIndex == -1)
			endIndex = dataV.size() - 1;
		// This maps a touch X to a data index across the visible range. For example, with a width
		// of 501 and items 0..9, each item is 50px, so x=120 maps to index 2. The result is
		// clamped into the range.
		int index = (int) (x / ((double) (m_chartWidth - 1) / (double) (endIndex
				- startIndex + 1))) + startIndex;
		if (index < startIndex)
			index = startIndex;
		else if (index > endIndex)
			index = endIndex;

		tool.setStartDraw(dataV.get(index).m_datetime,
				tool.m_parent.getYValue(y));

		return tool;
	}

	/**
	 * Ends of drawing a drawing tool.
	 * 
	 * @param tool
	 *            the drawing tool
	 * @param x
	 *            X position
	 * @param y
	 *            Y position
	 */
	public void drawToolEnd(DrawingToolLine tool, float x, float y) {
		x -= m_offsetX + m_chartX;
		Vector<DataItem> dataV = m_datasource.getDataSet();
		int startIndex = tool.m_parent.getStartIndex();
		int endIndex = tool.m_parent.getEndIndex();
		if (startIndex == -1)
			startIndex = 0;
		if (endIndex == -1)
			endIndex = dataV.size() - 1;
		int index = (int) (x / ((double) (m_chartWidth - 1) / (double) (endIndex
				- startIndex + 1))) + startIndex;
		if (index < startIndex)
			index = startIndex;
		else if (index > endIndex)
			index = endIndex;

		tool.setEndDraw(dataV.get(index).m_datetime,
				tool.m_parent.getYValue(y));
	}

	/**
	 * Display cross hair of value.
	 * 
	 * @param x
	 *            X position
	 * @param y
	 *            Y position
	 */
	public boolean showCrossValue(float x, float y) {
		// The raw event X is kept before clamping so the hovered index follows the finger. The
		// drawn cross line uses the clamped X instead.
		m_crossEventX = x - m_offsetX - m_chartX + 1;

		if (x < m_offsetX + m_axisMarginX + 1) {
			x = m_offsetX + m_axisMarginX + 1;
		} else if (x > m_offsetX + m_axisMarginX + m_rectWidth - m_chartYLabelW
				- 1) {
			x = m_offsetX + m_axisMarginX + m_rectWidth - m_chartYLabelW - 1;
		}
		m_crossX = x;

		if (y < m_offsetY + m_axisMarginY + 1) {
			y = m_offsetY + m_axisMarginY + 1;
		} else if (y > m_offsetY + m_height - m_axisMarginY - m_chartXLabelH - 1) {
			y = m_offsetY + m_height - m_axisMarginY - m_chartXLabelH - 1;
		}
		m_crossY = y;
		return refreshCrossValue();
	}

	/**
	 * Refresh the value of cross hair.
	 */
	public boolean refreshCrossValue() {
		// When no cross hair is active, the legends fall back to the last visible item.
		if (m_crossEventX == -1 && m_crossX == -1 && m_crossY == -1) {
			return resetStudyValue();
		}

		m_chartYLabelValue = null;
		// The Y readout comes from whichever panel contains the cross point. It is left null when
		// the value is infinite or NaN.
		if (m_chartCanvas.containsPoint(m_crossX, m_crossY)) {
			Double yValue = m_chartCanvas.getYValue(m_crossY);
			if (!Double.isInfinite(yValue) && !Double.isNaN(yValue)) {
				m_chartYLabelValue = new BigDecimal(yValue).setScale(
						m_chartCanvas.getDecimalPlace(), BigDecimal.ROUND_HALF_UP)
						.toPlainString();
			}
		} else {
			for (int i = 0; i < m_studySetExtra.size(); i++) {
				if (m_studySetExtra.get(i).containsPoint(m_crossX, m_crossY)) {
					Double yValue = m_studySetExtra.get(i).getYValue(m_crossY);
					if (!Double.isInfinite(yValue) && !Double.isNaN(yValue)) {
						m_chartYLabelValue = new BigDecimal(yValue).setScale(
								m_studySetExtra.get(i).getDecimalPlace(),
								BigDecimal.ROUND_HALF_UP).toPlainString();
					}
				}
			}
		}

		Vector<DataItem> dataV = m_datasource.getDataSet();
		int startIndex = m_chartCanvas.getStartIndex();
		int endIndex = m_chartCanvas.getEndIndex();
		int hoverIndex;
		if (startIndex == -1)
			startIndex = 0;
		if (endIndex == -1)
			endIndex = dataV.size() - 1;
		// This uses the full chart width, whereas the drawing tool mapping uses width minus one.
		hoverIndex = (int) (m_crossEventX / ((double) m_chartWidth / (double) (endIndex
				- startIndex + 1))) + startIndex;
		if (hoverIndex < startIndex)
			hoverIndex = startIndex;
		else if (hoverIndex > endIndex)
			hoverIndex = endIndex;
		m_crossIndexX = hoverIndex;

		DataItem item;
		// Reading and formatting the hovered item happen while holding the data vector's lock. The
		// bounds check guards against an empty set, where endIndex is -1.
		synchronized (dataV) {
			if (hoverIndex >= 0 && dataV.size() > hoverIndex) {
				item = dataV.get(hoverIndex);

				switch (getDateType()) {
				case TICK:
					m_cvsdf.applyPattern("dd MMM HH:mm:ss.sss");
					// The legend box width is a fixed estimate per pattern, scaled by the
					// display's text density.
					m_crossTxtW = (int) (120 * m_res.getDisplayMetrics().scaledDensity);
					break;
				case ONE_MINUTE:
				case FIVE_MINUTES:
				case FIFTHTEEN_MINUTES:
				case THIRTY_MINUTES:
				case HOURLY:
				case FOUR_HOURS:
					m_cvsdf.applyPattern("dd MMM yyyy HH:mm");
					m_crossTxtW = (int) (110 * m_res.getDisplayMetrics().scaledDensity);
					break;
				case DAILY:
				case WEEKLY:
				case MONTHLY:
					m_cvsdf.applyPattern("dd MMM yyyy");
					m_crossTxtW = (int) (70 * m_res.getDisplayMetrics().scaledDensity);
					break;
				}
				m_chartCrossLegend = new String[5];
				m_chartCrossLegend[0] = m_cvsdf.format(new Date(item.m_datetime));
				m_chartCrossLegend[1] = "H:" + m_yldf.format(item.m_high);
				m_chartCrossLegend[2] = "L:" + m_yldf.format(item.m_low);
				m_chartCrossLegend[3] = "O:" + m_yldf.format(item.m_open);
				m_chartCrossLegend[4] = "C:" + m_yldf.format(item.m_close);

				m_chartStudyLegend = new String[m_studySet.size()];
				for (int s = 0; s < m_studySet.size(); s++) {
					m_chartStudyLegend[s] = m_studySet.get(s).getValue(
							hoverIndex);
				}
				m_chartStudyExtraLegend = new String[m_studySetExtra.size()];
				for (int s = 0; s < m_studySetExtra.size(); s++) {
					m_chartStudyExtraLegend[s] = m_studySetExtra.get(s)
							.getValue(hoverIndex);
				}
			}
		}
		return true;
	}

	/**
	 * Do a zoom operation.
	 * 
	 * @param x
	 *            X position
	 * @param scaleX
	 *            the horizontal scale
	 */
	public boolean zoom(float x, float scaleX) {
		Vector<DataItem> dataV = m_datasource.getDataSet();
		double w = m_width - m_axisMarginX * 2 - m_chartYLabelW - 2;
		int startIndex = m_chartCanvas.getStartIndex();
		int endIndex = m_chartCanvas.getEndIndex();
		if (startIndex == -1)
			startIndex = 0;
		if (endIndex == -1)
			endIndex = dataV.size() - 1;

		// An item's pixel width is taken over the current span. The zoom keeps the item under x as
		// the centre, and scaleX sets the new half-span. For example, a span of 100 with scaleX
		// 0.5 gives 25 items on each side of the centre.
		double itemWidth = w / (endIndex - startIndex);
		int centerIndex = (int) (startIndex + x / itemWidth);
		int spanIndex = endIndex - startIndex;
		int escapeIdx = (int) (spanIndex * scaleX / 2.0F);
		int rangeStart = centerIndex - escapeIdx;
		int rangeEnd = centerIndex + escapeIdx;
		if (rangeStart < rangeEnd && rangeStart <= dataV.size() - 1
				&& rangeEnd >= 0) {
			if (rangeStart < 0)
				rangeStart = 0;
			if (rangeEnd > dataV.size() - 1)
				rangeEnd = dataV.size() - 1;
			// A range that is unchanged or collapsed after clamping is not applied, so false means
			// nothing changed.
			if (rangeStart < rangeEnd
					&& !(rangeStart == startIndex && rangeEnd == endIndex))
				return setRangeIndex(rangeStart, rangeEnd);
		}
		return false;
	}

	/**
	 * Performs the zoom operation.
	 * 
	 * @param startX
	 *            the start X position
	 * @param endX
	 *            the end X position
	 * @param startY
	 *            the start Y position
	 * @param endY
	 *            the end Y position
	 */
	public boolean zoom(float startX, float endX, float startY, float endY) {
		boolean isZoomIn = true;
		float tmpX = startX;
		startX = tmpX > endX ? endX : tmpX;
		endX = tmpX > endX ? tmpX : endX;
		float tmpY = startY;
		startY = tmpY > endY ? endY : tmpY;
		endY = tmpY > endY ? tmpY : endY;
		Vector<DataItem> dataV = m_datasource.getDataSet();
		double w = m_width - m_axisMarginX * 2 - m_chartYLabelW - 2;
		int startIndex = m_chartCanvas.getStartIndex();
		int endIndex = m_chartCanvas.getEndIndex();
		if (startIndex == -1)
			startIndex = 0;
		if (endIndex == -1)
			endIndex = dataV.size() - 1;

		double itemWidth;
		// Small spans of 100 items or fewer use a fixed 1/100 item width for horizontal gestures,
		// so drags do not move the range too fast.
		if ((endY - startY > endX - startX) || endIndex - startIndex > 100)
			itemWidth = w / (endIndex - startIndex);
		else
			itemWidth = w / 100;

		int rangeStart, rangeEnd;
		// When both pointer pairs moved the same way by more than 2px, the gesture pans: the range
		// shifts by the drag distance converted to items.
		if ((startY - startX > 2 && endY - endX > 2)
				|| (startY - startX < -2 && endY - endX < -2)) {
			double moveIndex = (startX - startY) / itemWidth;
			rangeStart = (int) (startIndex + moveIndex);
			rangeEnd = (int) (endIndex + moveIndex);
		} else {
			// Otherwise each end moves on its own. A difference of 2px or less leaves that end
			// unchanged.
			if (Math.abs(startX - startY) > 2) {
				rangeStart = (int) (startIndex + (startX - startY) / itemWidth);
			} else {
				rangeStart = startIndex;
			}
			if (Math.abs(endY - endX) > 2) {
				rangeEnd = (int) (endIndex - (endY - endX) / itemWidth);
				isZoomIn = false;
			} else {
				rangeEnd = endIndex;
				isZoomIn = false;
			}
		}

		if (rangeStart < rangeEnd && rangeStart <= dataV.size() - 1
				&& rangeEnd >= 0) {
			if (rangeStart < 0)
				rangeStart = 0;
			if (rangeEnd > dataV.size() - 1)
				rangeEnd = dataV.size() - 1;
			// In a zoom-in, a result that keeps either original end is rejected.
			if (rangeStart < rangeEnd
					&& (isZoomIn == false || (rangeStart != startIndex && rangeEnd != endIndex)))
				return setRangeIndex(rangeStart, rangeEnd);
		}
		return false;
	}

	/**
	 * Zooms out. <br>
	 * 
	 */
	public boolean zoomOut() {
		Log.v("TAG", "zoomOut");
		setRangeIndex(-1, -1);
		return true;
	}

	/**
	 * Gets the decimal place of chart drawing.
	 * 
	 * @return the decimal place
	 */
	public int getDecimalPlace() {
		return m_chartCanvas.getDecimalPlace();
	}

	/**
	 * Sets the decimal place of chart drawing.
	 * 
	 * @param dec
	 *            the decimal place
	 */
	public void setDecimalPlace(int dec) {
		m_chartCanvas.setDecimalPlace(dec);
		String f = "####0";
		// This builds a pattern with dec digits after the point. For example, dec=3 gives
		// "####0.000".
		for (int i = 0; i < dec; i++) {
			if (i == 0)
				f += ".0";
			else
				f += "0";
		}
		m_yldf = new DecimalFormat(f);
	}

	/**
	 * Sets whether to draw the horizontal grid or not.
	 * 
	 * @param enabled
	 *            true, enabled the horizontal grid
	 */
	public void setEnableHorizontalGrid(boolean enabled) {
		m_chartCanvas.setEnableHorizontalGrid(enabled);
		for (int i = 0; i < m_studySetExtra.size(); i++) {
			m_studySetExtra.get(i).setEnableHorizontalGrid(enabled);
		}
	}

	/**
	 * Sets whether to draw the vertical grid or not.
	 * 
	 * @param enabled
	 *            true, enabled the vertical grid
	 */
	public void setEnableVerticalGrid(boolean enabled) {
		m_chartCanvas.setEnableVerticalGrid(enabled);
	}

	/**
	 * @return whether the horizontal grid should be displayed
	 */
	public boolean isHorizontalGridShow() {
		return m_chartCanvas.isHorizontalGridShow();
	}

	/**
	 * @return whether the vertical grid should be displayed
	 */
	public boolean isVerticalGridShow() {
		return m_chartCanvas.isVerticalGridShow();
	}

	/**
	 * Clears all of the data object.
	 */
	public void clearAllData() {
		this.setRangeIndex(-1, -1);
		m_chartCanvas.clear();
		for (int i = 0; i < m_studySet.size(); i++)
			m_studySet.get(i).clear();
		for (int i = 0; i < m_studySetExtra.size(); i++)
			m_studySetExtra.get(i).clear();
	}

	/**
	 * The data has been changed. <br>
	 * 
	 * @param notifier
	 *            the data notifier
	 */
	@Override
	public void onDataChanged(DataSource notifier, int startIndex) {
		Vector<DataItem> dataV = notifier.getDataSet();

		switch (m_chartType) {
		case BAR:
			// Only the items from startIndex onward are pushed again, and studies recompute from
			// the same index.
			for (int i = startIndex; i < dataV.size(); i++) {
				((ChartBarCanvas) m_chartCanvas).updateValue(i,
						dataV.get(i).m_open, dataV.get(i).m_high,
						dataV.get(i).m_low, dataV.get(i).m_close,
						dataV.get(i).m_datetime);
			}
			break;
		case CANDLE:
			for (int i = startIndex; i < dataV.size(); i++) {
				((ChartCandleCanvas) m_chartCanvas).updateValue(i,
						dataV.get(i).m_open, dataV.get(i).m_high,
						dataV.get(i).m_low, dataV.get(i).m_close,
						dataV.get(i).m_datetime);
			}
			break;
		case LINE:
			for (int i = startIndex; i < dataV.size(); i++) {
				m_chartCanvas.updateValue(i, dataV.get(i).m_close,
						dataV.get(i).m_datetime);
			}
			break;
		}
		// m_datasource is cast to TAChartMain here, so this notifier path needs a TAChartMain
		// source.
		int decimalPlace = ((TAChartMain) m_datasource).getDecimalPlace();
		for (int i = 0; i < m_studySet.size(); i++) {
			TAStudy study = m_studySet.get(i);
			study.setDecimalPlace(decimalPlace);
			study.compute(startIndex);
		}
		for (int i = 0; i < m_studySetExtra.size(); i++) {
			TAStudy study = m_studySetExtra.get(i);
			study.setDecimalPlace(decimalPlace);
			study.compute(startIndex);
		}
	}

	/**
	 * Sets the chart's rectangle.
	 * 
	 * @param offsetX
	 *            X offset
	 * @param offsetY
	 *            Y offset
	 * @param width
	 *            rectangle width
	 * @param height
	 *            rectangle height
	 */
	protected void setRect(int offsetX, int offsetY, int width, int height) {
		m_offsetX = offsetX;
		m_offsetY = offsetY;
		m_width = width;
		m_height = height;
		resetTextMetrics();
		m_chartXLabelH = m_labelHeight + m_axisMarginY;
		m_chartYLabelW = m_labelYWidth + m_axisMarginX;
		// The caption band takes one tenth of the usable height. Each extra panel takes
		// 1/(m_maxExtraPanel + 2) of it, whatever the number of panels. For example, with a usable
		// height of 500: m_chartY is 50 and each extra panel is 100, so three panels leave 200 for
		// the main rectangle.
		m_chartY = (m_height - m_chartXLabelH - m_axisMarginY * 2) / 10;
		m_chartStudyExtraH = m_studySetExtra.size() > 0 ? (m_height
				- m_chartXLabelH - m_axisMarginY * 2)
				/ (m_maxExtraPanel + 2) : 0;

		m_rectWidth = m_width - m_axisMarginX * 2;
		m_mainRectHeight = m_height - m_chartXLabelH - m_axisMarginY * 2
				- m_chartStudyExtraH * m_studySetExtra.size();
		// The two pixels leave room for the chart border inside the rectangle.
		m_chartWidth = m_rectWidth - m_chartYLabelW - 2;
		m_mainChartHeight = m_mainRectHeight - m_chartY
				- (m_chartMarginY * 2) - 2;
		Log.v("TAG", "m_mainRectHeight:" + m_mainRectHeight
				+ ",m_mainChartHeight:" + m_mainChartHeight);

		m_chartCanvas.setRect(m_offsetX + m_axisMarginX, m_offsetY
				+ m_axisMarginY, m_rectWidth, m_mainRectHeight);
		m_chartCanvas.setYLabelBorder(m_chartYLabelW);
		m_chartCanvas.setChartRect(0, m_chartMarginY + m_chartY, m_chartWidth,
				m_mainChartHeight);

		for (int i = 0; i < m_studySet.size(); i++) {
			// The parent is re-set on every layout because switchChartType replaces m_chartCanvas.
			m_studySet.get(i).setParent(m_chartCanvas);
			m_studySet.get(i).setRect(m_offsetX + m_axisMarginX,
					m_offsetY + m_axisMarginY, m_rectWidth, m_mainRectHeight);
			m_studySet.get(i).setYLabelBorder(m_chartYLabelW);
			m_studySet.get(i).setChartRect(0, m_chartMarginY + m_chartY,
					m_chartWidth, m_mainChartHeight);
		}
		for (int i = 0; i < m_studySetExtra.size(); i++) {
			TAStudy study = m_studySetExtra.get(i);
			// Extra panels are stacked directly below the main rectangle, in list order.
			study.setRect(m_offsetX + m_axisMarginX, m_offsetY + m_axisMarginY
					+ m_mainRectHeight + m_chartStudyExtraH * i, m_rectWidth,
					m_chartStudyExtraH);
			m_studySetExtra.get(i).setYLabelBorder(m_chartYLabelW);
			study.setChartRect(0, m_chartMarginY, m_chartWidth,
					m_chartStudyExtraH - (m_chartMarginY * 2) - 2);
		}
	}

	/**
	 * Draws the chart.
	 * 
	 * @param canvas
	 *            the chart's canvas
	 */
	protected void draw(Canvas canvas) {
		/** For the Android device */
		m_paint.setColor(m_colorBackground);
		canvas.drawRect(new Rect(m_offsetX, m_offsetY, m_offsetX + m_width, m_offsetY
				+ m_height), m_paint);

		Vector<DataItem> dataV = m_datasource.getDataSet();
		int startIndex = getStartIndex();
		int endIndex = getEndIndex();
		if (startIndex == -1)
			startIndex = 0;
		if (endIndex == -1)
			endIndex = dataV.size() - 1;
		// Drawing is skipped when the range points past the data, which includes an empty data
		// set.
		if (startIndex >= dataV.size() || endIndex >= dataV.size())
			return;

		// draw x axis labels
		int top = m_offsetY + m_axisMarginY;
		int bottom = m_offsetY + m_height - m_axisMarginY - m_chartXLabelH;
		double j;
		float itemWidth = (float) (endIndex - startIndex);
		float colUnitWidth = (float) m_chartWidth / (itemWidth + 1);
		DashPathEffect effect = new DashPathEffect(new float[] { 5, 10 }, 1);
		float x;

		m_paint.setColor(m_colorLabel);
		// Labels are spaced at 1.2 times the label width. When there are fewer items than would
		// fit, the count is capped at one label per item step.
		int colMax = (int) ((double) m_chartWidth / ((double) m_labelXWidth * 1.2));
		if ((int) itemWidth <= colMax)
			colMax = (int) itemWidth;
		double countStep = itemWidth / colMax;
		int idatetime;
		j = startIndex;

		Date date = new Date();
		double i = j;
		for (int l = 0; l <= colMax; l++) {
			x = (float) (m_offsetX + m_axisMarginX + 1 + (i - j) * colUnitWidth);
			canvas.drawLine(x, bottom, x, bottom + 5, m_paint);
			idatetime = (int) Math.round(i);
			m_paint.setAntiAlias(true);
			date.setTime(dataV.get(idatetime).m_datetime);
			canvas.drawText(m_sdf.format(date), x, bottom + 4 + m_labelHeight, m_paint);
			m_paint.setAntiAlias(false);
			if (isVerticalGridShow()) {
				m_paint.setColor(m_colorGrid);
				m_paint.setPathEffect(effect);
				canvas.drawLine(x, (float) top + 1, x, (float) bottom, m_paint);
				m_paint.setPathEffect(null);
				m_paint.setColor(m_colorLabel);
			}
			i += countStep;
		}

		switch (m_dateType) {
		case DAILY:
		case WEEKLY:
		case MONTHLY:
			Rect bounds = new Rect();
			Calendar calendar = Calendar.getInstance();
			calendar.set(calendar.get(Calendar.YEAR), 11, 31, 23, 59, 59);
			String yyStr = m_yy_sdf.format(calendar.getTime());
			/* for Android */
			m_paint.getTextBounds(yyStr, 0, yyStr.length(), bounds);
			int yWidth = (int) Math.ceil(Math.abs(bounds.right - bounds.left) * 1.2);
			double wth = yWidth * 1.1;

			/* draw "yyyy" marks along the X axis, skipping to the first January when starting. */
			String lastYYYY = "", nowYYYY;
			// The scan starts half a label width in, so the first year label is not clipped at the
			// left edge. After each label it skips ahead by about one label width so labels do not
			// overlap.
			i = j + (wth / 2) / colUnitWidth;
			while (i <= endIndex) {
				date.setTime(dataV.get((int) Math.round(i)).m_datetime);
				nowYYYY = m_yy_sdf.format(date);
				// A year mark is drawn only at the first January seen, so a view that opens
				// mid-year shows no mark until the next January is reached.
				if (lastYYYY.equals("") && (date.getMonth() != 0)) {
					i += 0.5;
					continue;
				}
				// The scan moves forward half an item at a time until the year changes, so the
				// mark lands near the first item of the new year.
				if (nowYYYY.equals(lastYYYY)) {
					i += 0.5;
					continue;
				}
				x = (float) (m_offsetX + m_axisMarginX + 1 + (i - j) * colUnitWidth);
				canvas.drawLine(x, bottom, x, bottom - 5, m_paint);
				m_paint.setAntiAlias(true);
				canvas.drawText(nowYYYY, x - (float) (yWidth / 2), bottom - 3,
						m_paint);
				m_paint.setAntiAlias(false);
				lastYYYY = nowYYYY;
				i += wth / colUnitWidth;
			}
			break;
		}

		// Paint order decides what sits on top: the chart frame first, then study backgrounds,
		// series, overlays, extra panels, tools, legends and finally the cross hair.
		m_chartCanvas.draw(canvas);
		for (int s = 0; s < m_studySet.size(); s++) {
			m_studySet.get(s).drawBackChart(canvas);
		}
		m_chartCanvas.drawChart(canvas);
		for (int s = 0; s < m_studySet.size(); s++) {
			TAStudy study = m_studySet.get(s);
			study.draw(canvas);
			study.drawChart(canvas);
		}
		if (m_studySetExtra.size() > 0) {
			for (int s = 0; s < m_studySetExtra.size(); s++) {
				TAStudy study = m_studySetExtra.get(s);
				study.draw(canvas);
				study.drawChart(canvas);
			}
		}
		for (int s = 0; s < m_toolSet.size(); s++) {
			m_toolSet.get(s).draw(canvas);
		}
		int allStudyH = m_labelHeight + 2;
		int labelCount = 1 + (m_chartStudyLegend == null ? 0
				: m_chartStudyLegend.length);

		m_paint.setColor(m_colorBackground);
		int ialpha = m_paint.getAlpha();
		// Legend boxes are semi-transparent, so the chart shows through. The alpha is restored
		// afterward because the paint is shared.
		m_paint.setAlpha(180);
		canvas.drawRect(m_offsetX + m_axisMarginX + 1, m_offsetY
				+ m_axisMarginY + 1, m_offsetX + m_chartX + 140, m_offsetY
				+ m_axisMarginY + 10 + labelCount * allStudyH, m_paint);
		m_paint.setAlpha(ialpha);
		/* set labels */
		m_paint.setAntiAlias(true);
		m_paint.setColor(Color.GREEN);
		canvas.drawText(this.m_chartCaption, m_offsetX + m_axisMarginX + 5,
				m_offsetY + m_axisMarginY + 5 + allStudyH, m_paint);
		if (m_chartStudyLegend != null) {
			m_paint.setColor(Color.GREEN);
			for (int s = 0; s < this.m_chartStudyLegend.length; s++) {
				canvas.drawText(this.m_chartStudyLegend[s], m_offsetX
						+ m_axisMarginX + 5, m_offsetY + m_axisMarginY + 5
						+ allStudyH + allStudyH * (s + 1), m_paint);
			}
		}
		if (m_chartStudyExtraLegend != null) {
			for (int s = 0; s < m_chartStudyExtraLegend.length; s++) {
				m_paint.setColor(m_colorBackground);
				ialpha = m_paint.getAlpha();
				m_paint.setAlpha(180);
				canvas.drawRect(m_offsetX + m_axisMarginX + 1, m_offsetY
						+ m_axisMarginY + 1 + m_mainRectHeight
						+ m_chartStudyExtraH * s, m_offsetX + m_chartX + 140,
						m_offsetY + m_axisMarginY + 10 + m_mainRectHeight
								+ m_chartStudyExtraH * s + m_labelHeight,
						m_paint);
				m_paint.setAlpha(ialpha);
				/* set labels */
				m_paint.setColor(Color.GREEN);
				canvas.drawText(m_chartStudyExtraLegend[s], m_offsetX
						+ m_axisMarginX + 5, m_offsetY + m_axisMarginY + 5
						+ m_mainRectHeight + m_chartStudyExtraH * s + m_labelHeight,
						m_paint);
			}
		}

		// draw cross label
		if (this.m_chartCrossLegend != null) {
			m_paint.setColor(m_colorBackground);
			ialpha = m_paint.getAlpha();
			m_paint.setAlpha(180);
			// The cross legend box is right-aligned against the Y axis, with its width taken from
			// m_crossTxtW.
			canvas.drawRect(m_offsetX + m_width - m_axisMarginX - m_chartYLabelW
					- m_crossTxtW - 2, m_offsetY + m_axisMarginY + 1, m_offsetX
					+ m_width - m_axisMarginX - m_chartYLabelW, m_offsetY
					+ m_axisMarginY + 10 + this.m_chartCrossLegend.length
					* allStudyH, m_paint);
			m_paint.setAlpha(ialpha);
			/* set labels */
			m_paint.setColor(Color.CYAN);
			m_paint.setAntiAlias(false);
			// Cross X
			canvas.drawLine(m_offsetX + m_chartX, m_crossY, m_offsetX + m_width
					- m_axisMarginX - m_chartYLabelW, m_crossY, m_paint);
			// Cross Y
			canvas.drawLine(m_crossX, m_offsetY + m_axisMarginY + 1, m_crossX,
					m_offsetY + (m_height - m_chartXLabelH) - m_axisMarginY,
					m_paint);

			if (m_chartYLabelValue != null) {
				m_paint.setColor(m_colorBackground);
				canvas.drawRect(m_offsetX + m_width - m_axisMarginX
						- m_chartYLabelW + 5, m_crossY - (allStudyH / 2),
						m_offsetX + m_width - m_axisMarginX - m_chartYLabelW
						+ 5 + m_labelYWidth, m_crossY + (allStudyH / 2),
						m_paint);
				m_paint.setColor(Color.CYAN);
				canvas.drawLine(m_offsetX + m_width - m_axisMarginX
						- m_chartYLabelW, m_crossY, m_offsetX + m_width
						- m_axisMarginX - m_chartYLabelW + 5, m_crossY, m_paint);
				m_paint.setAntiAlias(true);
				canvas.drawText(m_chartYLabelValue, m_offsetX
						+ m_width - m_axisMarginX - m_chartYLabelW + 7,
						m_crossY + m_labelHeight / 2, m_paint);
				m_paint.setAntiAlias(false);
			}

			m_paint.setAntiAlias(true);
			for (int s = 0; s < this.m_chartCrossLegend.length; s++) {
				canvas.drawText(this.m_chartCrossLegend[s], m_offsetX
						+ m_width - m_axisMarginX - m_chartYLabelW - m_crossTxtW,
						m_offsetY + m_axisMarginY + 5 + allStudyH + allStudyH
								* s, m_paint);
			}
		}
		m_paint.setAntiAlias(false);
	}
}
