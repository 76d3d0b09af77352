/*
 * Horizontal compound view that shows a price string split across three TextViews, drawing a slice
 * of characters near the end (by default the last two) larger than the text before and after it.
 * The slice position comes from the tick_offset and tick_length XML attributes, or is passed per
 * call. Bottom gravity is forced so the different text sizes share a bottom edge.
 */
package com.zalrilio.quote;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilio.R;
import com.zalrilio.feapp.ui.RS;

public class PriceText extends LinearLayout {
    private TextView tvPrice;
    private TextView tvPriceTick;
    private TextView tvPriceRight;
    private int nTickOffset;
    private int nTickLength;
    
    public PriceText(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setOrientation(LinearLayout.HORIZONTAL);
        setWeightSum(1);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.price_text, this, true);
        tvPrice = ((TextView)findViewById(R.id.tvPrice));
        tvPriceTick = ((TextView)findViewById(R.id.tvPriceTick));
        tvPriceRight = ((TextView)findViewById(R.id.tvPriceRight));
        tvPrice.setTextColor(getResources().getColor(R.color.textColor));
        tvPriceTick.setTextColor(getResources().getColor(R.color.textColor));
        tvPriceRight.setTextColor(getResources().getColor(R.color.textColor));
        
        // XML defaults are scale 1, offset 0 and length 2; the TypedArray is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.price, 0, 0);
        setScale(a.getFloat(R.styleable.price_scale, 1));
        nTickOffset = a.getInt(R.styleable.price_tick_offset, 0);
        nTickLength = a.getInt(R.styleable.price_tick_length, 2);
        a.recycle();
    }
    
    public void setPriceColor(int color) {
        tvPrice.setTextColor(color);
        tvPriceTick.setTextColor(color);
        tvPriceRight.setTextColor(color);
    }
    
    public void setPriceColor(QuoteColor qColor) {
        if (qColor == null) {
            qColor = QuoteColor.TEXT;
        }
        setPriceColor(qColor.color());
    }
    
    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity|Gravity.BOTTOM);
    }
    
    public void setPrice(CharSequence price) {
        setPrice(price, nTickOffset, nTickLength);
    }
    
    public void setPrice(CharSequence price, int offset, int length) {
        // Empty input and the literal text 'null' show N/A and hide the other two parts.
        if (!TextUtils.isEmpty(price) && !"null".equalsIgnoreCase(price.toString())) {
            int len = price.length();
            // offset counts characters from the right end and length is the slice width, e.g.
            // '1.23456' with offset 1 and length 2 splits into '1.23', '45', '6'.
            int end = len - offset;
            int start = end - length;
            
            if (start > 0 && end > 0) {
                
                // A decimal point at or after end shifts the whole slice left by one. A point
                // inside the slice widens it left by one so it still holds length digits, e.g.
                // '123.45' with offset 1 splits into '12', '3.4', '5'.
                if (TextUtils.indexOf(price, '.') >= end) {
                    start--;
                    end--;
                } else if (TextUtils.indexOf(price, '.') >= start) {
                    start--;
                }
            }
            // Clamps prices shorter than offset plus length so substring never gets a negative
            // index.
            start = Math.max(start, 0);
            end = Math.max(end, 0);
            tvPrice.setText(TextUtils.substring(price, 0, start));
            tvPriceTick.setText(TextUtils.substring(price, start, end));
            tvPriceTick.setVisibility(VISIBLE);
            tvPriceRight.setText(TextUtils.substring(price, end, len));
            tvPriceRight.setVisibility(VISIBLE);
        } else {
            tvPrice.setText(RS.T("N/A"));
            tvPriceTick.setText(null);
            tvPriceTick.setVisibility(GONE);
            tvPriceRight.setVisibility(GONE);
        }
    }
    
    public void setScale(float scale) {
        // At any scale the slice text is 25/15 the size of the rest.
        tvPrice.setTextSize(15 * scale);
        tvPriceTick.setTextSize(25 * scale);
        tvPriceRight.setTextSize(15 * scale);
    }

}
