/*
 * An Android list screen that edits the parameters of one technical-analysis study, or sets up one
 * to three new copies of it, and passes the result to a study manager. onCreate reads the manager,
 * the study and an edit flag from the launching intent, builds an adapter over a flat row list,
 * then calls getStudies to add the first study. Each study adds a title row (a parameter with a
 * null value) followed by its own parameters, and mList and mValidList grow and shrink together so
 * index i means the same row in both. Numeric fields are checked when they lose focus, colors come
 * from a picker dialog, and Apply hands the studies to the manager and finishes.
 */
package com.zalrilio.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.R;
import com.zalrilio.chart.ta.TAParameter;
import com.zalrilio.chart.ta.TAStudy;
import com.zalrilio.chart.ta.TAStudyADX;
import com.zalrilio.chart.ta.TAStudyATR;
import com.zalrilio.chart.ta.TAStudyBOL;
import com.zalrilio.chart.ta.TAStudyCV;
import com.zalrilio.chart.ta.TAStudyDPO;
import com.zalrilio.chart.ta.TAStudyDeMarker;
import com.zalrilio.chart.ta.TAStudyEMA;
import com.zalrilio.chart.ta.TAStudyFSTO;
import com.zalrilio.chart.ta.TAStudyIKH;
import com.zalrilio.chart.ta.TAStudyMACD;
import com.zalrilio.chart.ta.TAStudyMI;
import com.zalrilio.chart.ta.TAStudyMOM;
import com.zalrilio.chart.ta.TAStudyPO;
import com.zalrilio.chart.ta.TAStudyROC;
import com.zalrilio.chart.ta.TAStudyRSI;
import com.zalrilio.chart.ta.TAStudySAR;
import com.zalrilio.chart.ta.TAStudySD;
import com.zalrilio.chart.ta.TAStudySMA;
import com.zalrilio.chart.ta.TAStudySSTO;
import com.zalrilio.chart.ta.TAStudyWAD;
import com.zalrilio.chart.ta.TAStudyWC;
import com.zalrilio.chart.ta.TAStudyWMA;
import com.zalrilio.chart.ta.TAStudyWR;
import com.zalrilio.ui.util.BaseListActivity;
import com.zalrilio.ui.util.ColorPickerDialog;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.TabGroupActivity;
import com.zalrilio.ui.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TAStudySetting extends BaseListActivity {
	@InjectView(R.id.btnAdd)
	private Button btnAdd;
	@InjectView(R.id.btnDelete)
	private Button btnDelete;
	@InjectView(R.id.btnApply)
	private Button btnApply;

	/**
	 * Backed directly by mList, so rows added or removed there show up after notifyDataSetChanged.
	 */
	private ArrayAdapter<TAParameter> mAdapter;
	/**
	 * True when an existing study is edited in place; this disables Add and Delete, skips
	 * automatic color assignment, and makes Apply pass mStudy itself.
	 */
	private boolean mEdit;
	private TabGroupActivity parent;
	/**
	 * Starts as the manager's used colors and grows as new copies are given colors, shrinking
	 * again when copies are deleted, so getAvailableColor avoids handing out the same color twice.
	 */
	private Set<Integer> usedColorSet;
	private TAStudyManager mStudyManager;
	/**
	 * In edit mode this object is edited directly; otherwise it is the template cloned for each
	 * added copy and the source of the short name used in titles.
	 */
	private TAStudy mStudy;

	// Studies being edited or added
	private final List<TAStudy> mStudyList = new ArrayList<TAStudy>();
	// Title row of each study followed by its parameters
	private final List<TAParameter> mList = new ArrayList<TAParameter>();
	// Validity of each row in mList, used to determine whether apply button
	// should be enabled
	private ArrayList<Boolean> mValidList = new ArrayList<Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ta_study_setting);
		injectViews();
		localizeViews(R.id.btnAdd, R.id.btnDelete, R.id.btnApply);

		// The activity must be hosted inside a TabGroupActivity; that parent is the context for
		// the color picker dialog.
		parent = (TabGroupActivity) getParent();
		mStudyManager = (TAStudyManager) getIntent().getSerializableExtra("com.zalrilio.TAStudyManager");
		mStudy = (TAStudy) getIntent().getSerializableExtra("com.zalrilio.TAStudy");
		mEdit = getIntent().getBooleanExtra("com.zalrilio.Edit", false);
		// Needs both extras read first; the set is then modified locally as colors are assigned
		// and freed.
		usedColorSet = mStudyManager.getUsedColorSet(mStudy);

		// Clear list view background color and padding
		if (getListView().getParent() instanceof LinearLayout) {
			((LinearLayout) getListView().getParent()).setBackgroundColor(Color.TRANSPARENT);
			((LinearLayout) getListView().getParent()).setPadding(0, 0, 0, 0);
		}

		// The adapter must exist before getStudies, because addParameter calls
		// mAdapter.notifyDataSetChanged.
		initAdapter();
		setAddDeleteButtonState();

		// If cloning fails, nothing is added and the list stays empty.
		try {
			getStudies();
		} catch (CloneNotSupportedException e) {
		}
	}

	/**
	 * Ordinals serve as adapter view type ids, and getViewTypeCount returns 2 so the ListView
	 * recycles title rows and parameter rows separately.
	 */
	private enum ViewType {
		TITLE, // TAStudy
		TA_PARAMETER
	};

	private void initAdapter() {
		mAdapter = new ArrayAdapter<TAParameter>(this, -1, mList) {
			// Stored in the row's tag so a recycled row reuses the injected views.
			class ViewHolder {
				@InjectView(android.R.id.title)
				TextView tvTitle;
				@InjectView(R.id.tvField)
				TextView tvField;
				@InjectView(R.id.tvValue)
				TextView tvValue;
				@InjectView(R.id.etValue)
				EditText etValue;
			}

			// Reports false because title rows are disabled.
			@Override
			public boolean areAllItemsEnabled() {
				return false;
			}

			@Override
			public boolean isEnabled(int position) {
				// Disable title rows
				return getItemViewType(position) == ViewType.TA_PARAMETER.ordinal();
			}

			@Override
			public int getItemViewType(int position) {
				// Rows without a value are study titles
				return (getItem(position).getValue() != null ? ViewType.TA_PARAMETER : ViewType.TITLE).ordinal();
			}

			@Override
			public int getViewTypeCount() {
				return ViewType.values().length;
			}

			// A recycled itemRow always has the same view type as index, so its holder matches the
			// layout chosen here.
			@Override
			public View getView(final int index, View itemRow, ViewGroup parent) {
				int viewType = getItemViewType(index);
				boolean isTitle = viewType == ViewType.TITLE.ordinal();
				int resId = isTitle ? R.layout.ges_preference_category : R.layout.setting_field_value_itemrow;
				ViewHolder holder;
				if (itemRow == null) {
					itemRow = getLayoutInflater().inflate(resId, parent, false);
					holder = new ViewHolder();
					UIHelper.injectViews(holder, itemRow);
					itemRow.setTag(holder);
				} else {
					holder = (ViewHolder) itemRow.getTag();
				}

				final TAParameter param = getItem(index);
				if (isTitle) {
					itemRow.setBackgroundResource(0);
					holder.tvTitle.setText(t(param.getName()));
				} else {
					itemRow.setBackgroundResource(R.drawable.round_corner_layout);

					holder.tvField.setText(t(param.getName()));

					switch (param.getType()) {
					case FACTOR:
					case INTERVAL:
						holder.etValue.setVisibility(View.VISIBLE);
						holder.tvValue.setVisibility(View.GONE);
						// An invalid row shows empty text instead of the parameter's old value, so
						// redrawing does not make a rejected entry look accepted.
						if (!mValidList.get(index)) {
							holder.etValue.setText("");
						} else {
							holder.etValue.setText(param.getValue().toString());
						}
						holder.etValue.setWidth((int) UIHelper.dp2px(60, getResources()));
						// FACTOR rows accept decimals and INTERVAL rows only whole numbers.
						final boolean bDecimal = param.getType() == TAParameter.Type.FACTOR;
						int type = InputType.TYPE_CLASS_NUMBER;
						if (bDecimal)
							type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
						holder.etValue.setInputType(type);
						// The listener is attached again on each bind and captures this row's
						// index and parameter.
						holder.etValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								// Validate and store the value when leaving the field
								if (!hasFocus) {
									String s = ((EditText) v).getText().toString();
									if (!s.equals("")) {
										try {
											if (bDecimal) {
												float f = Float.parseFloat(s);
												// Zero or negative values are sent to the same catch
												// block as unparsable text.
												if (f <= 0)
													throw new NumberFormatException("Factor should be positive.");
												param.setFactor(f);
												mValidList.set(index, true);
											} else {
												int i = Integer.parseInt(s);
												if (i <= 0)
													throw new NumberFormatException("Interval should be positive.");
												param.setInterval(i);
												mValidList.set(index, true);
											}
											// Apply is enabled only when every row is valid; with
											// mValidList [true, true, false, true] the scan stops
											// at 2, which is less than 4, so Apply is disabled.
											int i = 0;
											while (i < mValidList.size() && mValidList.get(i))
												i++;
											if (i < mValidList.size())
												btnApply.setEnabled(false);
											else
												btnApply.setEnabled(true);
										} catch (NumberFormatException e) {
											// A non-blank entry is appended, so "abc" gives
											// "Invalid decimal number: abc"; the same text is
											// shown for interval rows.
											String error = s == null
													|| s.trim().length() == 0 ? "" : ": " + s;
											Toast.makeText(TAStudySetting.this,
													t("Invalid decimal number") + error, Toast.LENGTH_SHORT)
													.show();
											mValidList.set(index, false);
											btnApply.setEnabled(false);
										}
									} else {
										// An empty field makes the row invalid without a toast.
										mValidList.set(index, false);
										btnApply.setEnabled(false);
									}
								}
							}
						});
						break;
					case COLOR:
						holder.tvValue.setVisibility(View.VISIBLE);
						holder.etValue.setVisibility(View.GONE);
						// The swatch only shows the color; clicks reach onListItemClick, which
						// opens the picker.
						holder.tvValue.setBackgroundColor(param.getColor());
						holder.tvValue.setText(null);
						holder.tvValue.setWidth((int) UIHelper.dp2px(60, getResources()));
						// disable TextView touch event
						holder.tvValue.setEnabled(false);
						break;
					default:
						break;
					}
				}

				return itemRow;
			}
		};
		setListAdapter(mAdapter);
	}

	private void getStudies() throws CloneNotSupportedException {
		// Each added copy is a new clone of mStudy, so copies get their own study object.
		TAStudy study = mEdit ? mStudy : mStudy.clone();
		mStudyList.add(study);
		// With short name "X", the first study is titled "X", the second "X 2" and the third "X
		// 3".
		String title = mStudyList.size() > 1 ? String.format("%s %d", mStudy.getShortName(), mStudyList.size())
				: mStudy.getShortName();
		mList.add(new TAParameter(title, null, null));
		// Title rows have nothing to check, so they count as valid.
		mValidList.add(true);
		addParameter(study);
		setAddDeleteButtonState();
	}

	/**
	 * Returns the first entry of ALL_COLORS that is not taken; once all are taken it falls back to
	 * a random color, which may repeat one in use.
	 */
	private int getAvailableColor() {
		for (int color : TAStudyManager.ALL_COLORS)
			if (!usedColorSet.contains(color))
				return color;
		return TAStudyManager.getRandomColor();
	}

	private void addParameter(TAStudy study) {
		int colorCount = 0;
		for (TAParameter param : study.getParameters()) {
			if (param.getType() == TAParameter.Type.COLOR)
				colorCount++;
		}
		// A new study with a single color parameter gets an unused color
		boolean assignColor = !mEdit && colorCount == 1;
		// For example, a new study with exactly one color parameter gets a fresh color, while a
		// study with two or more keeps the colors it was cloned with.
		for (TAParameter param : study.getParameters()) {
			if (param.getType() == TAParameter.Type.COLOR && assignColor) {
				Integer availableColor = getAvailableColor();
				param.setColor(availableColor);
				usedColorSet.add(availableColor);
			}
			mList.add(param);
			mValidList.add(true);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Studies are only appended and removed at the tail, so the last study's title and parameter
	 * rows are always the last entries in mList and mValidList.
	 */
	private void deleteLastParameter() {
		TAStudy study = mStudyList.remove(mStudyList.size() - 1);
		int numParam = study.getParameters().length + 1; // + 1 for title row
		for (int i = 0; i < numParam; i++) {
			mList.remove(mList.size() - 1);
			mValidList.remove(mValidList.size() - 1);
		}
		// Frees this study's colors so later copies can reuse them.
		for (TAParameter param : study.getParameters()) {
			if (param.getType() == TAParameter.Type.COLOR)
				usedColorSet.remove(param.getColor());
		}
		mAdapter.notifyDataSetChanged();
		setAddDeleteButtonState();
	}

	/**
	 * The picked color is written straight into the parameter and the list is redrawn;
	 * usedColorSet is left as it is.
	 */
	private void editColorParameter(final TAParameter param) {
		ColorPickerDialog.OnColorChangedListener listener = new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
				param.setColor(color);
				mAdapter.notifyDataSetChanged();
			}
		};
		new ColorPickerDialog(parent, listener, param.getColor()).show();
	}

	/**
	 * In edit mode mStudy itself is sent to the manager. Otherwise each staged study is rebuilt as
	 * a new instance of its own subclass from its parameters, and a subclass not listed is skipped
	 * through continue.
	 */
	private void applyStudies() {
		if (mEdit)
			mStudyManager.addUpdateTAStudy(mStudy);
		else {
			for (int i = 0; i < mStudyList.size(); i++) {
				TAStudy ori = mStudyList.get(i), copy = null;
				if (ori instanceof TAStudySMA)
					copy = new TAStudySMA(ori.getParameters());
				else if (ori instanceof TAStudyEMA)
					copy = new TAStudyEMA(ori.getParameters());
				else if (ori instanceof TAStudyRSI)
					copy = new TAStudyRSI(ori.getParameters());
				else if (ori instanceof TAStudyMACD)
					copy = new TAStudyMACD(ori.getParameters());
				else if (ori instanceof TAStudyMOM)
					copy = new TAStudyMOM(ori.getParameters());
				else if (ori instanceof TAStudyROC)
					copy = new TAStudyROC(ori.getParameters());
				else if (ori instanceof TAStudyATR)
					copy = new TAStudyATR(ori.getParameters());
				else if (ori instanceof TAStudySSTO)
					copy = new TAStudySSTO(ori.getParameters());
				else if (ori instanceof TAStudyBOL)
					copy = new TAStudyBOL(ori.getParameters());
				else if (ori instanceof TAStudyWC)
					copy = new TAStudyWC(ori.getParameters());
				else if (ori instanceof TAStudyWMA)
					copy = new TAStudyWMA(ori.getParameters());
				else if (ori instanceof TAStudyWAD)
					copy = new TAStudyWAD(ori.getParameters());
				else if (ori instanceof TAStudySD)
					copy = new TAStudySD(ori.getParameters());
				else if (ori instanceof TAStudyFSTO)
					copy = new TAStudyFSTO(ori.getParameters());
				else if (ori instanceof TAStudyCV)
					copy = new TAStudyCV(ori.getParameters());
				else if (ori instanceof TAStudyDPO)
					copy = new TAStudyDPO(ori.getParameters());
				else if (ori instanceof TAStudySAR)
					copy = new TAStudySAR(ori.getParameters());
				else if (ori instanceof TAStudyPO)
					copy = new TAStudyPO(ori.getParameters());
				else if (ori instanceof TAStudyWR)
					copy = new TAStudyWR(ori.getParameters());
				else if (ori instanceof TAStudyMI)
					copy = new TAStudyMI(ori.getParameters());
				else if (ori instanceof TAStudyADX)
					copy = new TAStudyADX(ori.getParameters());
				else if (ori instanceof TAStudyDeMarker)
					copy = new TAStudyDeMarker(ori.getParameters());
				else if (ori instanceof TAStudyIKH)
					copy = new TAStudyIKH(ori.getParameters());
				else
					continue;
				// Each copy is added to the manager in list order.
				mStudyManager.addUpdateTAStudy(copy);
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Title rows are disabled, so clicks come only from parameter rows, and only COLOR rows
		// react; numeric rows are edited in their EditText.
		final TAParameter param = (TAParameter) l.getItemAtPosition(position);
		switch (param.getType()) {
		case COLOR:
			editColorParameter(param);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing the menu leaves this screen with no option items.
		menu.clear();
		return super.onPrepareOptionsMenu(menu);
	}

	private void setAddDeleteButtonState() {
		// Up to 3 copies of a new main panel study can be added at once
		btnAdd.setEnabled(!mStudy.isShowInExtraPanel() && !mEdit && mStudyList.size() < 3);
		// Delete needs at least two studies so the first can never be removed; extra-panel studies
		// and edits stay limited to one study.
		btnDelete.setEnabled(!mStudy.isShowInExtraPanel() && !mEdit && mStudyList.size() > 1);
	}

	public void btnAdd_onClick(View view) {
		try {
			getStudies();
		} catch (CloneNotSupportedException e) {
		}
	}

	public void btnDelete_onClick(View view) {
		deleteLastParameter();
	}

	public void btnApply_onClick(View view) {
		// Leaving the focused field stores and validates any value still being typed
		View focused = getWindow().getCurrentFocus();
		if (focused != null)
			focused.clearFocus();
		// If the focus change just rejected the typed value, Apply is now disabled and nothing is
		// saved.
		if (!btnApply.isEnabled())
			return;
		applyStudies();
		// Before finishing, a success flag is stored on this activity's own intent.
		getIntent().putExtra("com.zalrilio.isSuccess", true);
		finish();
	}
}
