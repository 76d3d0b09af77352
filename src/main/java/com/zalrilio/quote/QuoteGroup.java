/*
 * Hosts the quote screen inside a tab group: once created, it starts Quote as its first child
 * activity.
 */
package com.zalrilio.quote;

import android.content.Intent;
import android.os.Bundle;

import com.zalrilio.ui.util.TabGroupActivity;

public class QuoteGroup extends TabGroupActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		startChildActivity(Quote.class.getName(), new Intent(this, Quote.class));					
	}

}
