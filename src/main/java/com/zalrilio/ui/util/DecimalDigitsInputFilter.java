package com.zalrilio.ui.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Limits typed digits: nDecimal after the '.', and nDigitsBeforeZero before it unless that is -1,
 * as the two-argument constructor leaves it.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    int nDecimal;
    int nDigitsBeforeZero = -1;
    EditText et;

    public DecimalDigitsInputFilter(int nDecimal, EditText et) {
        this.nDecimal = nDecimal;
        this.et = et;
    }

    public DecimalDigitsInputFilter(int nDigitsBeforeZero, int nDecimal, EditText et) {
        this.nDigitsBeforeZero = nDigitsBeforeZero;
        this.nDecimal = nDecimal;
        this.et = et;
    }

    /**
     * Reads the EditText's current text, not dest, and checks only its length, not how many
     * characters src adds. Returning "" drops the edit and null keeps it.
     */
    @Override
    public CharSequence filter(CharSequence src, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Current et text content, before this edit is applied
        String sValue = et.getText().toString();
        System.out.println("sValue: " + sValue);

        // Find the position of "."
        int dotPlaces = sValue.indexOf('.');

        // Limit the digits after the ".", if any
        if (sValue.contains(".")) {
            System.out.println("Contain '.'");
            System.out.println("dotPlaces: " + dotPlaces + ", dstart: " + dstart);
            // Adding value affect after "."
            if (dstart > dotPlaces) {
                // Example: nDecimal 2 and "1.23" give dot 1 and 4 - 1 - 1 = 2 decimals, so a third
                // is refused.
                int decimalPlaces = sValue.length() - dotPlaces - 1;
                System.out.println("decimalPlaces: " + decimalPlaces +
                        ", nDecimal: " + this.nDecimal);
                // Check no of places after decimal for valid range
                if (decimalPlaces > this.nDecimal-1) {
                    return "";
                }
            }
        }

        if (nDigitsBeforeZero != -1) {

            // With no '.', dotPlaces is -1, so this branch is skipped and the length check below
            // applies.
            if (dstart < dotPlaces) {

                // Once the no of digits before "." reaches "this.nDigitsBeforeZero",
                // not allow to insert any more
                System.out.println("dotPlaces: " + dotPlaces + ", nDigitsBeforeZero: " + this.nDigitsBeforeZero);
                if (dotPlaces > this.nDigitsBeforeZero-1) {
                    return "";
                }
            } else {

                // If no "." to be found, check length of sValue unless a "." is being typed
                if (dotPlaces == -1 && sValue.length() > this.nDigitsBeforeZero-1
                        && !".".contentEquals(src.subSequence(start, end))) {
                    return "";
                }
            }

        }

        return null;
    }
}
