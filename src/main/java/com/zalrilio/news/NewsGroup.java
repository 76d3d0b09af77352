/*
 * Hosts the news tab and starts News as its first child, keyed by its class name.
 */
package com.zalrilio.news;

import android.content.Intent;
import android.os.Bundle;

import com.zalrilio.ui.util.TabGroupActivity;

public class NewsGroup extends TabGroupActivity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		startChildActivity(News.class.getName(), new Intent(this, News.class));
	}
}
