/*
 * Numeric stepper made of a minus button, a text field and a plus button, keeping a BigDecimal on
 * the grid numMin + k * numStep and clamped to [numMin, numMax]. A tap steps once. A long press
 * starts a Handler loop that keeps stepping until the touch listener sees up or cancel and clears
 * the shared autoIncrement/autoDecrement flag. Typing recolours the field through the same
 * isInvalidRange check that getValue uses, and getValue reports rejected input as -1. Both range
 * bounds start at zero, so setRange and setStep must be called before use.
 */
package com.zalrilio.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalrilio.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NumberSpinner extends LinearLayout {
	// Keys Handler
	private long REPEAT_DELAY = 50;
	private boolean autoIncrement = false;
	private boolean autoDecrement = false;
	/**
	 * When true, minus may drop to zero below a positive minimum, and isInvalidRange stops
	 * rejecting values under numMin.
	 */
	private boolean allowZero = false;

	// Objects
	private Handler repeatUpdateHandler = new Handler();

	// Initialization
	private BigDecimal numMin = BigDecimal.ZERO;
	private BigDecimal numStep = BigDecimal.ONE;
	private BigDecimal numMax = BigDecimal.ZERO;
	/**
	 * Inner band that isInvalidRange rejects even inside the valid range; it applies only when
	 * both ends are non-null.
	 */
	private BigDecimal numInvalidMin;
	private BigDecimal numInvalidMax;
	private int nDecimal = 2;
	private ImageButton btnMinus, btnPlus;
	private EditText etLotSize;
	private final DecimalDigitsInputFilter decimalDigitsInputFilter;
	/**
	 * Exact values getValue rejects; matching uses compareTo, so 1.0 and 1.00 count as equal.
	 */
	private ArrayList<BigDecimal> invalidNumList;
	public boolean clearTextOnClick;

	public void setPrice(CharSequence text, int start, int count) {
	}

	public void setPrice(CharSequence text) {
	}

	public NumberSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearTextOnClick = false;
		// --- inflate layout ---
		setOrientation(LinearLayout.HORIZONTAL);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.number_spinner, this, true);

		// --- get controls ID ---
		btnMinus = (ImageButton) findViewById(R.id.btnMinus);
		btnPlus = (ImageButton) findViewById(R.id.btnPlus);
		etLotSize = (EditText) findViewById(R.id.etLotSize);
		UIHelper.localizeTextView(etLotSize);
		// The filter starts with the default two decimal places; setDecimalPlaces later writes the
		// new count into this same instance so typing and formatting agree.
		decimalDigitsInputFilter = new DecimalDigitsInputFilter(nDecimal,
				etLotSize);
		etLotSize.setFilters(new InputFilter[] { decimalDigitsInputFilter });
		setPlusBtnImage();
		setMinusBtnImage();
		initListeners();
	}

	/**
	 * Snaps to the next grid point above the current text by adding a step, dividing the offset
	 * from numMin by the step and dropping the fraction. With min 0.1, step 0.5 and text 0.7: 1.2
	 * - 0.1 = 1.1, and 1.1 / 0.5 = 2.2 truncates to 2, so the result is 2 * 0.5 + 0.1 = 1.1.
	 */
	public void btnPlus_OnClick() {
		// With an empty field, start one step below the minimum so the increment lands exactly on
		// numMin.
		String temp = numMin.subtract(numStep).toString();
		if (!"".equals(etLotSize.getText().toString())) {
			temp = etLotSize.getText().toString();
		}
		BigDecimal newValue = new BigDecimal(temp);
		newValue = newValue.add(numStep);
		newValue = newValue.subtract(numMin);
		// A zero step makes this divide throw ArithmeticException, so numStep must be non-zero.
		newValue = newValue.divide(numStep,0,BigDecimal.ROUND_DOWN);
		newValue = newValue.multiply(numStep);
		newValue = newValue.add(numMin);
		if (newValue.compareTo(numMax) > 0) {
			newValue = numMax;
		} else if (newValue.compareTo(numMin) < 0) {
			newValue = numMin;
		}
		newValue = Helper.formatDecimal(newValue, nDecimal);
		etLotSize.setText(newValue.toString());
	}

	/**
	 * Mirror of the plus step that rounds the step count up, landing on the highest grid point
	 * below the text. With min 0.1, step 0.5 and text 1.0: 0.5 - 0.1 = 0.4, and 0.4 / 0.5 = 0.8
	 * rounds up to 1, giving 0.6.
	 */
	public void btnMinus_OnClick() {
		String temp = numMin.add(numStep).toString();
		if (!"".equals(etLotSize.getText().toString())) {
			temp = etLotSize.getText().toString();
		}
		BigDecimal newValue = new BigDecimal(temp);
		newValue = newValue.subtract(numStep);
		newValue = newValue.subtract(numMin);
		newValue = newValue.divide(numStep,0,BigDecimal.ROUND_UP);
		newValue = newValue.multiply(numStep);
		newValue = newValue.add(numMin);
		if (newValue.compareTo(numMin) < 0) {
			// Below the minimum, allowZero lets the value fall to zero, but only when the minimum
			// itself is positive.
			if (allowZero && numMin.compareTo(BigDecimal.ZERO) > 0) {
				newValue = BigDecimal.ZERO;
			} else {
				newValue = numMin;
			}
		} else if (newValue.compareTo(numMax) > 0) {
			newValue = numMax;
		}
		newValue = Helper.formatDecimal(newValue, nDecimal);
		etLotSize.setText(newValue.toString());
	}

	public void setStep(BigDecimal n) {
		numStep = n;
	}

	public void setDecimalPlaces(int d) {
		nDecimal = d;
		decimalDigitsInputFilter.nDecimal = nDecimal;
	}

	public void setRange(BigDecimal min, BigDecimal max) {
		numMin = min;
		numMax = max;
	}

	public void setInvalidRange(BigDecimal min, BigDecimal max) {
		numInvalidMin = min;
		numInvalidMax = max;
	}

	public BigDecimal getRangeMin() {
		return numMin;
	}

	public BigDecimal getRangeMax() {
		return numMax;
	}

	public BigDecimal getStep() {
		return numStep;
	}

	public int getDecimal() {
		return nDecimal;
	}

	public void addTextChangedListener(TextWatcher tw) {
		etLotSize.addTextChangedListener(tw);
	}

	public void removeTextChangedListener(TextWatcher tw) {
		etLotSize.removeTextChangedListener(tw);
	}

	public Editable getText() {
		return etLotSize.getText();
	}

	public void setValue(BigDecimal val) {
		BigDecimal temp = Helper.formatDecimal(val, nDecimal);
		etLotSize.setText(temp.toString());
		etLotSize.setSelection(etLotSize.getText().length());
	}

	/**
	 * Empty text reads as zero and is checked like typed input; values that are out of range, off
	 * the grid, in the banned band or in the list come back as -1, which callers must treat as
	 * rejected.
	 */
	public BigDecimal getValue() {
		BigDecimal tmp;
		String str = etLotSize.getText().toString();

		if ("".equalsIgnoreCase(str)) {
			tmp = BigDecimal.ZERO;
		} else {
			tmp = new BigDecimal(str);
		}
		if (isInvalidRange(tmp)) {
			tmp = new BigDecimal("-1");
		} else if (isInvalidNum(tmp)) {
			tmp = new BigDecimal("-1");
		}

		// setScale without a rounding mode succeeds only when no digits are dropped, so text with
		// more than nDecimal fraction digits throws ArithmeticException here.
		return tmp.setScale(nDecimal);
	}

	public void addInvalidNumbers(ArrayList<BigDecimal> invalidNumbers) {
		invalidNumList = invalidNumbers;
	}

	public void setEditTextPadding(int left, int top, int right, int bottom) {
		left = left < 0 ? etLotSize.getPaddingLeft() : left;
		top = top < 0 ? etLotSize.getPaddingTop() : top;
		right = right < 0 ? etLotSize.getPaddingRight() : right;
		bottom = bottom < 0 ? etLotSize.getPaddingBottom() : bottom;
		etLotSize.setPadding(left, top, right, bottom);
	}

	public void setBtnPadding(int left, int top, int right, int bottom) {
		btnPlus.setPadding(left < 0 ? btnPlus.getPaddingLeft() : left,
				top < 0 ? btnPlus.getPaddingTop() : top,
				right < 0 ? btnPlus.getPaddingRight() : right,
				bottom < 0 ? btnPlus.getPaddingBottom() : bottom);

		btnMinus.setPadding(left < 0 ? btnMinus.getPaddingLeft() : left,
				top < 0 ? btnMinus.getPaddingTop() : top,
				right < 0 ? btnMinus.getPaddingRight() : right,
				bottom < 0 ? btnMinus.getPaddingBottom() : bottom);
	}

	@Override
	public void setGravity(int gravity) {
		// gravity is intentionally ignored
	}

	public void setEditTextWeight(float weight) {
		LayoutParams lParams = (LayoutParams) etLotSize.getLayoutParams();
		lParams.weight = weight;
		etLotSize.setLayoutParams(lParams);
	}

	public void setBtnWeight(float weight) {
		LayoutParams lParams = (LayoutParams) btnPlus.getLayoutParams();
		lParams.weight = weight;
		btnPlus.setLayoutParams(lParams);
		lParams = (LayoutParams) btnMinus.getLayoutParams();
		lParams.weight = weight;
		btnMinus.setLayoutParams(lParams);
	}

	public void setAllowZero(boolean flag) {
		allowZero = flag;
	}

	private void initListeners() {
		btnMinus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnMinus_OnClick();
			}
		});
		btnPlus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnPlus_OnClick();
			}
		});
		btnMinus.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				startDecrement();
				return true;
			}
		});
		// Any event other than up or cancel shows the pressed image. Returning false keeps the
		// button's own click and long-click handling.
		btnMinus.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean bSetPressedImage = true;
				if (event.getAction() == MotionEvent.ACTION_UP
						&& isDecrement()) {
					stopDecrement();
					bSetPressedImage = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bSetPressedImage = false;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopDecrement();
					bSetPressedImage = false;
				}
				if (bSetPressedImage)
					setMinusBtnPressedImage();
				else
					setMinusBtnImage();
				return false;
			}
		});
		// Returning false lets the framework still deliver a click on release, so letting go of a
		// held plus also runs btnPlus_OnClick once.
		btnPlus.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				startIncrement();
				return false;
			}
		});
		btnPlus.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean bSetPressedImage = true;
				if (event.getAction() == MotionEvent.ACTION_UP
						&& isIncrement()) {
					stopIncrement();
					bSetPressedImage = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bSetPressedImage = false;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopIncrement();
					bSetPressedImage = false;
				}
				if (bSetPressedImage)
					setPlusBtnPressedImage();
				else
					setPlusBtnImage();
				return false;
			}
		});
		etLotSize.addTextChangedListener(new TextWatcher() {
			// Set when the text is a lone dot; afterTextChanged clears the field, since the text
			// must not be changed inside onTextChanged.
			private boolean bClearInvalidInput = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String value = s.toString();
				// A lone dot or minus sign cannot be parsed by new BigDecimal, so those are
				// screened out first.
				if (value.length() > 0
						&& (".".compareToIgnoreCase(value) != 0)
						&& (!"-".equals(value))) {
					BigDecimal tmp = new BigDecimal(s.toString());
					if (isInvalidRange(tmp)) {
						etLotSize.setTextColor(getResources().getColor(
								R.color.invalidLotSize));
					} else {
						etLotSize.setTextColor(getResources().getColor(
								android.R.color.black));
					}
				} else if (value.length() == 1
						&& ".".compareToIgnoreCase(value) == 0) {
					// remove the empty input, otherwise
					// java.lang.NumberFormatException: Invalid BigDecimal
					// literal
					bClearInvalidInput = true;
				} else {
					etLotSize.setTextColor(getResources().getColor(
							android.R.color.black));

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (bClearInvalidInput == true) {
					s.clear();
					bClearInvalidInput = false;
				}
			}
		});
		// On the lift that gives an unfocused field focus, empty it if clearTextOnClick is set;
		// returning false still lets the EditText place the cursor.
		etLotSize.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_UP == event.getAction()) {
					if (clearTextOnClick && !v.hasFocus()) {
						etLotSize.setText("");
					}
				}
				return false;
			}
		});
	}

	private void setPlusBtnImage() {
		Drawable image = getResources().getDrawable(R.drawable.button_plus);
		btnPlus.setImageDrawable(image);
	}

	private void setPlusBtnPressedImage() {
		Drawable image = getResources().getDrawable(R.drawable.button_plus_pressed);
		btnPlus.setImageDrawable(image);
	}

	private void setMinusBtnImage() {
		Drawable image = getResources().getDrawable(R.drawable.button_minus);
		btnMinus.setImageDrawable(image);
	}

	private void setMinusBtnPressedImage() {
		Drawable image = getResources().getDrawable(R.drawable.button_minus_pressed);
		btnMinus.setImageDrawable(image);
	}

	private void startIncrement() {
		autoIncrement = true;
		repeatUpdateHandler.post(new RepetetiveUpdater());
	}

	private void stopIncrement() {
		autoIncrement = false;
	}

	private boolean isIncrement() {
		return autoIncrement;
	}

	private void startDecrement() {
		autoDecrement = true;
		repeatUpdateHandler.post(new RepetetiveUpdater());
	}

	private void stopDecrement() {
		autoDecrement = false;
	}

	private boolean isDecrement() {
		return autoDecrement;
	}

	/**
	 * Each run steps once and posts a fresh instance after REPEAT_DELAY while a flag is set; once
	 * the flag is cleared, the next run posts nothing and the chain ends. Increment is checked
	 * first.
	 */
	class RepetetiveUpdater implements Runnable {
		@Override
		public void run() {
			if (isIncrement()) {
				btnPlus_OnClick();
				repeatUpdateHandler.postDelayed(new RepetetiveUpdater(),
						REPEAT_DELAY);
			} else if (isDecrement()) {
				btnMinus_OnClick();
				repeatUpdateHandler.postDelayed(new RepetetiveUpdater(),
						REPEAT_DELAY);
			}
		}
	}

	private boolean isInvalidNum(BigDecimal inputNum) {

		if (invalidNumList != null && invalidNumList.size() > 0) {
			for (BigDecimal num : invalidNumList) {
				if (inputNum.compareTo(num) == 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when the value is above numMax, below numMin without allowZero, or leaves a positive
	 * remainder off the step grid, or when it lies in the invalid band. With min 0.1 and step 0.5,
	 * 0.6 leaves remainder 0 and passes, while 0.8 leaves 0.2 and is rejected.
	 */
	private boolean isInvalidRange(BigDecimal inputNum) {
		if ((inputNum.compareTo(numMin) >= 0 || allowZero)
				&& inputNum.compareTo(numMax) <= 0
				&& inputNum.subtract(numMin).remainder(numStep)
						.compareTo(BigDecimal.ZERO) <= 0) {
			// within min max range
			if (numInvalidMin != null && numInvalidMax != null) {
				if (inputNum.compareTo(numInvalidMin) >= 0
						&& inputNum.compareTo(numInvalidMax) <= 0) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return true;
		}
		return false;
	}

	public void setHint(String hint) {
		etLotSize.setHint(hint);
	}
}
