/*
 * A chart view that keeps a shared vector of price items and passes layout, drawing, zoom,
 * crosshair and drawing-tool work to a MainCanvas, which reads the items back through the
 * DataSource interface this class implements. Each data mutator changes the vector first, then
 * calls onDataChanged with the first changed index, refreshes the crosshair if it is on, and
 * invalidates. Touches drive a NONE/DRAG/ZOOM state machine: one finger moves the crosshair or a
 * drawing tool, two taps within 250 ms zoom around the tap, and two fingers zoom horizontally
 * between their old and new x positions. While a drawing tool is dragged, the chart is also
 * rendered off-screen and a magnified patch under the finger is shown in a circle at the top left.
 * getSavedBundle and the bundle constructor carry the canvas, items and flags over to a new view.
 */
package com.zalrilio.chart.ta;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class TAChartMain extends android.view.View implements DataSource, View.OnTouchListener, java.io.Serializable{

	// we can be in one of these 3 states
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * The live series; getDataSet returns this vector itself, so MainCanvas and studies see every
	 * change made here.
	 */
	private Vector<DataItem> m_dataset = new Vector<DataItem>();
	private MainCanvas m_mainCanvas;
	private boolean m_bShowCrossValue = false;
	private boolean m_bRemoveCrossValueOnTouchUp = false;
	private DRAWINGTOOL_TYPE m_currToolType = null;// drawing tool type to start on touch (null -> none)
	/**
	 * Tool being drawn or currently selected; null when there is none.
	 */
	private DrawingToolLine m_currDrawingTool = null;
	/**
	 * Non-null only while a drawing tool is dragged; draw() paints it, and any finger lifting
	 * clears it.
	 */
	private android.graphics.Bitmap m_magnifyingGlassBitmap = null;
	/**
	 * Off-screen copy of the chart, sized to the view in onSizeChanged, from which the magnifier
	 * patch is cropped.
	 */
	private android.graphics.Bitmap m_cachedBitmap = null;

	private android.graphics.Canvas m_bitmapCanvas = null;
	/**
	 * Drawing helpers reused on every frame instead of being allocated inside draw().
	 */
	private android.graphics.Path mPath = new android.graphics.Path();
	private android.graphics.Paint mPaint = new android.graphics.Paint();
	private android.graphics.Rect mRectSrc = new android.graphics.Rect();
	private android.graphics.Rect mRectDst = new android.graphics.Rect();

	public enum CHART_TYPE {
		LINE, BAR, CANDLE
	}

	public enum GRID_TYPE {
		HORIZONTAL, VERTICAL
	}

	public enum STUDY_TYPE {
		SMA, EMA, RSI
	};

	public enum DATE_TYPE {
		TICK, ONE_MINUTE, FIVE_MINUTES, FIFTHTEEN_MINUTES, THIRTY_MINUTES, HOURLY, FOUR_HOURS, DAILY, WEEKLY, MONTHLY
	};

	public enum DRAWINGTOOL_TYPE {
		SINGLE_LINE, CHANNEL_LINES, ARC, RETRACEMENT, FAN_LINES
	};

	/**
	 * A holds the two finger x positions at pointer-down or at the last applied zoom; B holds the
	 * current ones.
	 */
	private float zoomXA0 = -1, zoomXA1 = -1, zoomXB0 = -1, zoomXB1 = -1;
	private int mode = NONE;
	/**
	 * Time of the previous ACTION_DOWN, for double-tap detection; -1 means no pending first tap.
	 */
	private long lastTouchTime = -1;

	public TAChartMain(Context context) {
		super(context);
		m_mainCanvas = new MainCanvas(this, context);
	}

	/**
	 * With a bundle, the saved MainCanvas instance is reused and re-bound to this view through
	 * init(this); without one, a new canvas is created.
	 */
	public TAChartMain(Context context, SavedBundle savedBundle) {
		super(context);
		setOnTouchListener(this);
		
		if (savedBundle != null){
			m_dataset.addAll(savedBundle.dataset);
			m_mainCanvas = savedBundle.mainCanvas;
			m_mainCanvas.init(this);
			m_bShowCrossValue = savedBundle.bShowCrossValue;
			m_currToolType = savedBundle.currToolType;
		}
		else
			m_mainCanvas = new MainCanvas(this, context);

		
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// One-pixel inset on every side; a 300x200 view gets the rect 1,1,299,199.
		m_mainCanvas.setRect(1, 1, w-1, h-1);
		// Rebuilt on every size change so the crop bounds in onTouch match the current view size.
		m_cachedBitmap = android.graphics.Bitmap.createBitmap(getWidth(),getHeight(),android.graphics.Bitmap.Config.RGB_565); 
		m_bitmapCanvas = new android.graphics.Canvas(m_cachedBitmap);

		invalidate();
	}
	
	@Override
	public void draw(android.graphics.Canvas canvas) {
		super.draw(canvas);
		m_mainCanvas.draw(canvas);
		mPath.rewind();
		if(m_magnifyingGlassBitmap != null){
			// The white disc of radius 51 drawn under a clip of radius 50 leaves a one-pixel ring;
			// the 100x100 destination square is the circle's bounding box and matches the 50x50
			// patch scaled by 2.
			mPath.addCircle(60, 60, 50, android.graphics.Path.Direction.CCW);
			canvas.save();
			mPaint.setColor(android.graphics.Color.WHITE);
			canvas.drawCircle(60, 60, 51, mPaint);
			canvas.clipPath(mPath);
			mRectSrc.set(0,0,m_magnifyingGlassBitmap.getWidth(),m_magnifyingGlassBitmap.getHeight());
			mRectDst.set(10, 10, 110, 110);
			canvas.drawBitmap(m_magnifyingGlassBitmap,mRectSrc,mRectDst,null);
			canvas.restore();
			
		}
	}

	public java.util.Vector<DataItem> getDataSet() {
		return m_dataset;
	}
	
	public int getDecimalPlace(){
		return m_mainCanvas.getDecimalPlace();
	}
	
	public void setDecimalPlace(int decimalPlace){
		m_mainCanvas.setDecimalPlace(decimalPlace);
	}

	public void setDisplayYValue(Double dValue, int x, int y) {
		m_mainCanvas.setDisplayYValue(dValue, x, y);
	}

	public void clearDisplayYValue() {
		m_mainCanvas.clearDisplayYValue();
	}

	public void setEnableGrid(GRID_TYPE gridType, boolean bShow) {
		// Switching on a null enum throws NullPointerException, so gridType must be non-null.
		switch (gridType) {
		case HORIZONTAL:
			m_mainCanvas.setEnableHorizontalGrid(bShow);
			break;
		case VERTICAL:
			m_mainCanvas.setEnableVerticalGrid(bShow);
			break;
		default:
			break;
		}
		invalidate();
	}

	public boolean isGridShow(GRID_TYPE grid_type) {
		switch (grid_type) {
		case HORIZONTAL:
			return m_mainCanvas.isHorizontalGridShow();
		case VERTICAL:
			return m_mainCanvas.isVerticalGridShow();
		default:
			return false;
		}
	}

	public void setChartCaption(String sCaption) {
		m_mainCanvas.setChartCaption(sCaption);
	}

	public void switchChartType(CHART_TYPE chartType) {
		switchChartType(chartType, false);
	}

	public void switchChartType(CHART_TYPE chartType, boolean bForceSwitch) {
		m_mainCanvas.switchChartType(chartType, bForceSwitch);
		invalidate();
	}

	public DATE_TYPE getDateType() {
		return m_mainCanvas.getDateType();
	}

	public void setDateType(DATE_TYPE dateType) {
		m_mainCanvas.setDateType(dateType);
		invalidate();
	}

	/**
	 * Turning the crosshair on or off also cancels drawing-tool mode, so one touch never does
	 * both.
	 */
	public void setEnableCrossHair(boolean bShow) {
		m_bShowCrossValue = bShow;
		m_currToolType = null;
		m_currDrawingTool = null;
	}

	public boolean isEnableCrossHair() {
		return m_bShowCrossValue;
	}

	/**
	 * Turning removal on clears any crosshair and study value already shown.
	 */
	public void setRemoveCrossHairOnTouchUp(boolean bRemove) {
		m_bRemoveCrossValueOnTouchUp = bRemove;
		if (m_bRemoveCrossValueOnTouchUp) {
			m_mainCanvas.clearCrossValue();
			m_mainCanvas.resetStudyValue();
		}
	}

	public void setDrawingTool(DRAWINGTOOL_TYPE drawingToolType) {
		m_currToolType = drawingToolType;
		m_currDrawingTool = null;
	}

	public void clearCurrentDrawingTool() {
		m_currToolType = null;
		m_currDrawingTool = null;
	}

	public void removeSelectedDrawingTool() {
		// Only a tool that is both current and selected is removed.
		if (m_currDrawingTool != null && m_currDrawingTool.isSelected()) {
			m_mainCanvas.removeDrawingTool(m_currDrawingTool);
			m_currDrawingTool = null;
			invalidate();
		}
	}

	public void removeAllDrawingTool() {
		m_mainCanvas.removeAllDrawingTool();
		invalidate();
	}

	/**
	 * Replaces the whole series, drops the canvas's computed data and recomputes from index 0.
	 */
	public synchronized void setData(java.util.Vector<DataItem> dataset) {		
		m_dataset.clear();
		m_dataset.addAll(dataset);
	
		m_mainCanvas.clearAllData();
		m_mainCanvas.onDataChanged(this, 0);
		if(m_bShowCrossValue)
			m_mainCanvas.refreshCrossValue();
		invalidate();
	}

	public synchronized void addData(DataItem data) {
		addData(data, false);
	}
	
	/**
	 * bLastSkipRefresh lets a caller append many items and recompute once later through
	 * computeChart.
	 */
	public synchronized void addData(DataItem data, boolean bLastSkipRefresh) {
		m_dataset.add(data);
		if (!bLastSkipRefresh) {
			int iLen = m_dataset.size() - 1;
			m_mainCanvas.onDataChanged(this, iLen);
			int iEndIndex = m_mainCanvas.getEndIndex();
			// Auto-scroll: after the append, iLen is the new last index, so if 100 items now exist
			// iLen is 99 and a view ending at 98 moves to 99; a view scrolled back keeps its
			// range.
			if (iEndIndex == (iLen - 1))// at the end of series
				iEndIndex = iLen;// move forward
			m_mainCanvas.setRangeIndex(m_mainCanvas.getStartIndex(),
					iEndIndex);
			
			if(m_bShowCrossValue)
				m_mainCanvas.refreshCrossValue();
			invalidate();
		}
	}

	public synchronized void addData(DataItem data, int iIndex) {
		this.addData(data,iIndex,false);
	}
	
	public synchronized void addData(DataItem data, int iIndex, boolean bLastSkipRefresh) {
		// Insertion shifts later items up by one; recomputation starts at iIndex and the visible
		// range is left as it is.
		m_dataset.insertElementAt(data, iIndex);
		if (!bLastSkipRefresh) {
			m_mainCanvas.onDataChanged(this, iIndex);
			if(m_bShowCrossValue)
				m_mainCanvas.refreshCrossValue();
			invalidate();
		}		
	}
	
	
	
	/**
	 * Recomputes from iIndex after appends or updates made with bLastSkipRefresh set.
	 */
	public synchronized void computeChart(int iIndex){
		m_mainCanvas.onDataChanged(this, iIndex);
		if(m_bShowCrossValue)
			m_mainCanvas.refreshCrossValue();
		invalidate();
	}

	public synchronized void updateLast(DataItem data, boolean bLastSkipRefresh) {
		// On an empty set the index is -1 and setElementAt throws ArrayIndexOutOfBoundsException.
		updateData(data, m_dataset.size() - 1, bLastSkipRefresh);
	}

	public synchronized void updateData(DataItem data, int iIndex,
			boolean bLastSkipRefresh) {
		m_dataset.setElementAt(data, iIndex);

		if (!bLastSkipRefresh) {
			m_mainCanvas.onDataChanged(this, iIndex);
			m_mainCanvas.setRangeIndex(m_mainCanvas.getStartIndex(),
					m_mainCanvas.getEndIndex());// update range
			if(m_bShowCrossValue)
				m_mainCanvas.refreshCrossValue();
			invalidate();
		}
		
	}

	public synchronized void removeFirstData() {
		// Changes the vector only, with no recompute or redraw; Vector.remove(0) throws on an
		// empty set.
		m_dataset.remove(0);
	}

	public synchronized void clearData() {
		m_dataset.clear();
		m_mainCanvas.clearAllData();
		m_mainCanvas.onDataChanged(this, 0);
		if(m_bShowCrossValue)
			m_mainCanvas.refreshCrossValue();
		invalidate();
	}

	public void addStudy(TAStudy study) {
		m_mainCanvas.addStudy(study);
		invalidate();
	}

	public void removeStudy(TAStudy study) {
		m_mainCanvas.removeStudy(study);
		invalidate();
	}

	public void removeAllStudy() {
		m_mainCanvas.removeAllStudy();
		invalidate();
	}

	public void setRangeIndex(int start, int end) {
		m_mainCanvas.setRangeIndex(start, end);
		invalidate();
	}

	public int getStartIndex() {
		return m_mainCanvas.getStartIndex();
	}

	public int getEndIndex() {
		return m_mainCanvas.getEndIndex();
	}

	/**
	 * Always returns true, so the view consumes each gesture and keeps receiving its move and up
	 * events.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		boolean bRedraw = false;
		// The mask strips the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
		// finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:// 0
			mode = DRAG;
			
			if (m_bShowCrossValue) {
				bRedraw = m_mainCanvas.showCrossValue(event.getX(),
						event.getY());
			}
			// A tool still being drawn takes this tap as its end point instead of a new tool being
			// started.
			if (m_currDrawingTool != null
					&& !m_currDrawingTool.isCompletedDraw()) {
				m_mainCanvas.drawToolEnd(m_currDrawingTool, event.getX(),
						event.getY());
				bRedraw = true;
			} else{
				// Otherwise the old selection is cleared, an existing tool is hit-tested at the
				// touch, and only if none is hit is a new tool of the chosen type started.
				if (m_currDrawingTool != null && m_currDrawingTool.isSelected()){
					m_currDrawingTool.clearSelect();
					bRedraw = true;
				}
				m_currDrawingTool = m_mainCanvas.selectDrawingTool(
						event.getX(), event.getY());
				if (m_currDrawingTool == null && m_currToolType != null)
					m_currDrawingTool = m_mainCanvas.drawToolStart(
							m_currToolType, event.getX(), event.getY());
				if(m_currDrawingTool != null)
					bRedraw = true;
					
			}
			
			// Downs at t=1000 and t=1200 give delta 200 and zoom by 0.5 around the tap's x;
			// resetting to -1 makes a third tap at t=1300 give delta 1301, so it starts a new
			// pair.
			long timeNow = System.currentTimeMillis(); // Check for double
														// tap
			long delta = timeNow - lastTouchTime;
			if (delta < 250) {
				if (m_mainCanvas.zoom(event.getX(), 0.5f)) {
					m_mainCanvas.clearCrossValue();
					m_mainCanvas.resetStudyValue();
					bRedraw = true;
				}
				lastTouchTime = -1;

			} else {
				lastTouchTime = timeNow;
			}

			break;

		case MotionEvent.ACTION_POINTER_DOWN:// 5
			// Only x is recorded because zooming is horizontal; the reference is taken when the
			// second finger lands.
			zoomXA0 = event.getX(0);
			zoomXA1 = event.getX(1);
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_MOVE:// 2
			
			if (mode == DRAG) {
				if (m_bShowCrossValue) {
					bRedraw = m_mainCanvas.showCrossValue(event.getX(),
							event.getY());
				}
				if (m_currDrawingTool != null) {
					m_mainCanvas.drawToolEnd(m_currDrawingTool, event.getX(),
							event.getY());
					bRedraw = true;
				}
				// magnifying part
				if(m_currDrawingTool != null){
					if(m_bitmapCanvas != null){
						// Renders the full chart into the off-screen bitmap so the patch shows the
						// tool at its new position.
						super.draw(m_bitmapCanvas);
						m_mainCanvas.draw(m_bitmapCanvas);
						
					}
					if(m_cachedBitmap != null){
						final int zoomValue = 2;
						final int mWidth = 50;
						final int mHeight = 50;
						
						android.graphics.Matrix matrix = new android.graphics.Matrix();
						matrix.postScale(zoomValue, zoomValue);
						// Crops a 50x50 patch centred on the finger and clamped inside the bitmap:
						// on a 300-wide view, x=10 gives -15, clamped to 0, and x=290 gives 265,
						// clamped to 250. Scaled by 2, it is a new 100x100 bitmap on every move.
						int tmpCenterX = (int)event.getX()-mWidth/2;
						int tmpCenterY = (int)event.getY()-mHeight/2;
						if(tmpCenterX < 0)
							tmpCenterX = 0;
						if(tmpCenterX > m_cachedBitmap.getWidth() - mWidth)
							tmpCenterX = m_cachedBitmap.getWidth() - mWidth;
						if(tmpCenterY < 0)
							tmpCenterY = 0;
						if(tmpCenterY > m_cachedBitmap.getHeight() - mHeight)
							tmpCenterY = m_cachedBitmap.getHeight() - mHeight;
					
						m_magnifyingGlassBitmap = android.graphics.Bitmap.createBitmap(m_cachedBitmap,tmpCenterX,tmpCenterY,mWidth,mHeight,matrix,true);
					}
					bRedraw = true;
				}
				
				
			} else if (mode == ZOOM) {
				// A is moved to the current positions only when zoom() applies a change, so small
				// movements add up until the canvas accepts one.
				zoomXB0 = event.getX(0);
				zoomXB1 = event.getX(1);
				// move, zoom xA and xB both
				if (m_mainCanvas.zoom(zoomXA0, zoomXA1, zoomXB0, zoomXB1)) {

					m_mainCanvas.clearCrossValue();
					m_mainCanvas.resetStudyValue();
					zoomXA0 = event.getX(0);
					zoomXA1 = event.getX(1);
					bRedraw = true;
				}
			}

			break;
		// Any finger lifting ends the gesture; mode becomes NONE, so moves by a remaining finger
		// are ignored until the next down.
		case MotionEvent.ACTION_UP:// 1
		case MotionEvent.ACTION_POINTER_UP:// 6
			// remove cross value
			
			if (m_bRemoveCrossValueOnTouchUp) {
				if (m_mainCanvas.clearCrossValue()) {
					bRedraw = true;
					m_mainCanvas.resetStudyValue();
				}
			}
			
			// A tool is completed only by a one-finger drag; after a pinch it stays unfinished,
			// and the next tap sets its end point.
			if(mode == DRAG){
				if (m_currDrawingTool != null) {
					m_currDrawingTool.setCompletedDraw();
					bRedraw = true;
				}
			}
			
			if(m_magnifyingGlassBitmap != null){
				m_magnifyingGlassBitmap = null;
				bRedraw = true;
			}
			mode = NONE;
			break;
		}

		if (bRedraw) {
			invalidate();
		}
		return true;
	}
	
	/**
	 * The bundle shares this MainCanvas instance and gets a new vector holding the same item
	 * references; the current tool and the remove-on-touch-up flag are not stored.
	 */
	public SavedBundle getSavedBundle(){
		SavedBundle savedBundle = new SavedBundle();
		savedBundle.mainCanvas = m_mainCanvas;
		savedBundle.dataset.addAll(m_dataset);
		savedBundle.bShowCrossValue = m_bShowCrossValue;
		savedBundle.currToolType = m_currToolType;
		
		return savedBundle;
	}
	
	/**
	 * Non-static inner class, so every bundle keeps a reference to the view that created it.
	 */
	public class SavedBundle{
		public MainCanvas mainCanvas;
		public java.util.Vector<DataItem> dataset = new java.util.Vector<DataItem>();
		public boolean bShowCrossValue;
		public DRAWINGTOOL_TYPE currToolType;
	}
}
